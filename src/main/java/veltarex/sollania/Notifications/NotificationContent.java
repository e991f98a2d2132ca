/*
 * Serializable bundle of what is needed to build and show one notification: texts, styling, target
 * class, priority, id, the condition that triggers it and the intents to fire on tap.
 * NotificationService.makeIntent puts an instance into an intent extra and derives the intent
 * action from its condition. onHandleIntent reads it back, may fill in a pending intent, and hands
 * it on to be shown. Each field is plain state with accessors, and nothing here checks how the
 * fields combine.
 */
package veltarex.sollania.Notifications;

import android.app.PendingIntent;
import android.content.Intent;

import veltarex.sollania.Tracking.TrackingHelper;

import java.io.Serializable;

public class NotificationContent implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances written to intent extras readable after the class
	 * is recompiled, as long as field changes stay compatible; changing the value makes instances
	 * serialized under the old one fail to read back.
	 */
	static final long serialVersionUID = -6779329084444904827L;

	private String babyUuid;
	private String contentTitle;
	private String contentText;
	/**
	 * Expanded text; the daily tip path sets it together with setIsBigStyled(true) and passes the
	 * same string as contentText.
	 */
	private String BigText;
	private boolean isBigStyled;
	private Class clazz;
	private boolean useAppIconForLargeIcon;
	private PendingIntent pendingIntent;
	private int priorityLevel;
	/**
	 * Daily tip notifications built in NotificationService use the fixed id 80.
	 */
	private int notificationId;
	/**
	 * Must be non-null before NotificationService.makeIntent, which calls name() on it, and before
	 * onHandleIntent, which switches on it.
	 */
	private ConditionForLaunching conditionForLaunching;

	/**
	 * Shared preference key that is set to 'true' when the notification is shown.
	 */
	private String sharedPreferencesKeyToToggleTrueWhenShowingNotification;

	private String tickerText;
	private TrackingHelper trackingHelper;
	/**
	 * Set by the daily tip path with FLAG_ACTIVITY_NEW_TASK added, while the gone-user path fills
	 * pendingIntent instead.
	 */
	private Intent conditionallyLaunchedIntent;
	private String iconUrl;

	public String getBabyUuid() {
		return babyUuid;
	}

	public void setBabyUuid(String babyUuid) {
		this.babyUuid = babyUuid;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getBigText() {
		return BigText;
	}

	public void setBigText(String bigText) {
		BigText = bigText;
	}

	public boolean isBigStyled() {
		return isBigStyled;
	}

	/**
	 * setIsBigStyled and setBigStyled both write the same field, so either can be used.
	 */
	public void setIsBigStyled(boolean isBigStyled) {
		this.isBigStyled = isBigStyled;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	public boolean isUseAppIconForLargeIcon() {
		return useAppIconForLargeIcon;
	}

	public void setUseAppIconForLargeIcon(boolean useAppIconForLargeIcon) {
		this.useAppIconForLargeIcon = useAppIconForLargeIcon;
	}

	public PendingIntent getPendingIntent() {
		return pendingIntent;
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public int getPriorityLevel() {
		return priorityLevel;
	}

	public void setPriorityLevel(int priorityLevel) {
		this.priorityLevel = priorityLevel;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public ConditionForLaunching getConditionForLaunching() {
		return conditionForLaunching;
	}

	public void setConditionForLaunching(ConditionForLaunching conditionForLaunching) {
		this.conditionForLaunching = conditionForLaunching;
	}

	public String getSharedPreferencesKeyToToggleTrueWhenShowingNotification() {
		return sharedPreferencesKeyToToggleTrueWhenShowingNotification;
	}

	public void setSharedPreferencesKeyToToggleTrueWhenShowingNotification(String sharedPreferencesKeyToToggleTrueWhenShowingNotification) {
		this.sharedPreferencesKeyToToggleTrueWhenShowingNotification = sharedPreferencesKeyToToggleTrueWhenShowingNotification;
	}

	public String getTickerText() {
		return tickerText;
	}

	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public TrackingHelper getTrackingHelper() {
		return trackingHelper;
	}

	public void setTrackingHelper(TrackingHelper trackingHelper) {
		this.trackingHelper = trackingHelper;
	}

	public Intent getConditionallyLaunchedIntent() {
		return conditionallyLaunchedIntent;
	}

	public void setConditionallyLaunchedIntent(Intent conditionallyLaunchedIntent) {
		this.conditionallyLaunchedIntent = conditionallyLaunchedIntent;
	}

	public void setBigStyled(boolean isBigStyled) {
		this.isBigStyled = isBigStyled;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
