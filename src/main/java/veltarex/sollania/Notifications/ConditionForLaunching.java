package veltarex.sollania.Notifications;

/**
 * Decides which check NotificationService runs before it shows a scheduled notification.
 */
public enum ConditionForLaunching {
	/**
	 * Launch a notification if the baby has no weight measure.
	 */
	NO_INITIAL_WEIGHT,

	/**
	 * No recent weight measure.
	 */
	NO_RECENT_WEIGHT,

	/**
	 * Launch a notification if the user didn't use the application "today".
	 */
	NO_APP_USAGE_TODAY,

	/**
	 * Launch a notification if the user didn't open the application for a given amount of time.
	 */
	NO_APP_USAGE_SINCE_MANY_DAYS
}
