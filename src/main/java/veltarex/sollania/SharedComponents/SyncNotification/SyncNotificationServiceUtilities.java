/*
 * Builds the Android notifications that report synced baby events: one per event, one bundled
 * summary of events whose sync notification has not been seen, and a prompt that opens the
 * settings screen. Per-event notifications pick their icon, title and text through parallel
 * switches on the event type, and on the feed type for feedings. The baby is looked up in a map
 * keyed by unique identifier from makeBabyHashMap. Per-event and bundled notifications put a set
 * of event UUIDs under SYNC_NOTIFICATION_BABY_EVENT_IDS in both their tap intent and a delete
 * intent aimed at SyncNotificationDismissReceiver. The class keeps no state of its own.
 */
package veltarex.sollania.SharedComponents.SyncNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;

import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Settings.SettingsMainActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.FeedType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.Notifications.NotificationUtilities;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingEventNotificationUtilities;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LabelUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SyncNotificationServiceUtilities {

    /**
     * Extra key for the HashSet of event UUIDs, used in the MainActivity intent, the event
     * activity intent and the dismiss receiver intent alike, so code reading any of them can share
     * this one key.
     */
    public static final String SYNC_NOTIFICATION_BABY_EVENT_IDS = "SyncNotificationBabyEventIds";
    /**
     * Prepended to the event UUID before hashing, so the resulting id is the hash of "sync-<uuid>"
     * rather than of the bare UUID.
     */
    private static final String SYNC_NOTIFICATION_ID_PREFIX = "sync-";

    /**
     * The same event gives the same int on every call, since String.hashCode is deterministic;
     * different UUIDs can still collide because the result is only 32 bits.
     */
    public static int makeSyncNotificationIdentifier(BabyEvent babyEvent) {
        String textValue = SYNC_NOTIFICATION_ID_PREFIX + babyEvent.getUuid();
        return textValue.hashCode();
    }

    /**
     * Events point at their baby through getBabyId, which this map resolves by the baby's unique
     * identifier; if two babies share an identifier, the one read last wins.
     */
    public static HashMap<String, Baby> makeBabyHashMap(SollaNiaApplication application) {
        List<Baby> allBabies = application.getBabyDao().getAllBabies();
        HashMap<String, Baby> babyHashMap = new HashMap<>();

        for (Baby baby : allBabies) {
            babyHashMap.put(baby.getBabyUniqueIdentifier(), baby);
        }

        return babyHashMap;
    }

    /**
     * Counts each unseen event per baby and turns the counts into the content text. Tapping opens
     * MainActivity and dismissing reaches the dismiss receiver, both carrying the UUIDs of every
     * unseen event. Events without a known baby are among them even though they are not counted.
     * The title is the single-baby title string whatever the number of babies.
     */
    public static Notification makeBundledNotification(SollaNiaApplication application) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application);

        List<BabyEvent> babyEvents = application.getBabyEventDao().findAllByNotSyncNotificationSeen();
        HashMap<String, Baby> babyHashMap = makeBabyHashMap(application);

        // Each identifier maps to one Baby instance in babyHashMap, so events of the same baby
        // land under the same key even if Baby does not override equals.
        Map<Baby, Integer> notificationCountPerBaby = new HashMap<>();

        for (BabyEvent babyEvent : babyEvents) {
            if (babyEvent != null && babyHashMap.get(babyEvent.getBabyId()) != null) {
                Baby baby = babyHashMap.get(babyEvent.getBabyId());
                // Events whose baby id is missing from the map are not counted.
                Integer count = notificationCountPerBaby.get(baby);
                // The first event seen for a baby starts its count at 1. Three events for one baby
                // therefore end at 3.
                if (count == null) {
                    count = 1;
                }
                else {
                    count++;
                }
                notificationCountPerBaby.put(baby, count);
            }
        }

        String content = makeBundledNotificationContentText(notificationCountPerBaby, application);

        builder.setLargeIcon(NotificationUtilities.getDefaultNotificationIcon(application))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setContentTitle(application.getString(R.string.notification_syncing_bundled_single_baby_title))
                .setContentText(content)
                .setContentIntent(makeMainActivityPendingIntentWithBabyEventIds(application, babyEvents))
                .setDeleteIntent(makeOnNotificationDeletePendingIntent(application, babyEvents));

        // With only-alert-once set, posting this notification again while it is still showing
        // updates it without sound or vibration.
        builder.setOnlyAlertOnce(true);

        return builder.build();
    }

    /**
     * Request code 0 and an intent that differs only in extras mean every call targets the same
     * PendingIntent. FLAG_UPDATE_CURRENT then replaces its UUID set with the newest one.
     */
    private static PendingIntent makeMainActivityPendingIntentWithBabyEventIds(SollaNiaApplication application, Collection<BabyEvent> babyEvents) {
        Intent resultIntent = MainActivity.makeIntentPlainVanilla(application);
        // The intent is started from the application context rather than from an activity, which
        // is why the new-task flag is needed.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        HashSet<String> babyEventStrings = makeBabyEventUuidStringCollection(babyEvents);

        resultIntent.putExtra(SYNC_NOTIFICATION_BABY_EVENT_IDS, babyEventStrings);

        PendingIntent pendingIntent = PendingIntent.getActivity(application, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * The single-baby template gets the baby name in its first "{}" and the count in the next.
     * With a template like "{}: {} synced", Anna and 3 give "Anna: 3 synced". Any other map size,
     * including zero, takes the list branch.
     */
    public static String makeBundledNotificationContentText(Map<Baby, Integer> notificationCountPerBaby, Context context) {
        String content;
        StringBuilder stringBuilder = new StringBuilder();

        if (notificationCountPerBaby.size() == 1) {
            String baseTextWhenSingleBaby = context.getString(R.string.notification_syncing_bundled_single_baby_content);
            // The order of these two replacements matters: each replaceFirst consumes the leftmost
            // remaining "{}", so swapping them would put the count where the name belongs.
            baseTextWhenSingleBaby = baseTextWhenSingleBaby.replaceFirst("\\{\\}", notificationCountPerBaby.keySet().iterator().next().getBabyName());
            baseTextWhenSingleBaby = baseTextWhenSingleBaby.replaceFirst("\\{\\}", notificationCountPerBaby.values().iterator().next().toString());
            content = baseTextWhenSingleBaby;
        }
        else {
            // With several babies this builds, for example, "Anna: 2,  Ben: 1". The order follows
            // HashMap iteration and is unspecified. An empty map also reaches this branch and
            // yields an empty string.
            for (Map.Entry<Baby, Integer> entry : notificationCountPerBaby.entrySet()) {
                // This branch reads the babyName field directly, while the single-baby branch goes
                // through getBabyName.
                stringBuilder.append(entry.getKey().babyName + ": " + entry.getValue());
                stringBuilder.append(",  ");
            }
            content = stringBuilder.toString();
            //Removes the last ",  "
            if (!content.isEmpty()) {
                // Trims the separator added after the last entry, so "Anna: 2,  Ben: 1,  " becomes
                // "Anna: 2,  Ben: 1".
                content = content.substring(0, content.length() - ",  ".length());
            }
        }
        return content;
    }

    /**
     * Requires babyHashMap to hold the event's baby id, because the baby's name and sex are read
     * here. Tapping cancels the notification through auto-cancel, and dismissing sends just this
     * event's UUID to the dismiss receiver.
     */
    public static Notification makeNotification(HashMap<String, Baby> babyHashMap, BabyEvent babyEvent, SollaNiaApplication application) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application);

        Baby baby = babyHashMap.get(babyEvent.getBabyId());

        builder.setLargeIcon(getLargeIcon(baby, babyEvent, application))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setContentTitle(makeNotificationContentTitle(baby, application, babyEvent))
                .setContentText(makeContentText(babyEvent, application))
                .setContentIntent(makeNotificationBodyClickPendingIntent(babyEvent, application, baby.getSex()))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setDeleteIntent(makeOnNotificationDeletePendingIntent(application, Collections.singleton(babyEvent)));

        // On API 20 and above, the sort key orders these notifications by the event UUID string,
        // compared lexicographically.
        if (HardwareUtilities.isApiTwentyOrAbove()) {
            builder.setSortKey(babyEvent.getUuid());
        }

        return builder.build();
    }

    /**
     * The tracking category and action ride inside NotificationContent into the PendingIntent that
     * opens SettingsMainActivity. Unlike the sync notifications, this one has no delete intent and
     * carries no event UUIDs.
     */
    public static Notification makeSyncNotificationSettingsPromptNotification(SollaNiaApplication application) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application);

        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Notification Click");
        trackingHelper.setTrackingAction("Modify Sync Notification Settings From Sync Notification Prompt");

        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setTrackingHelper(trackingHelper);

        builder.setLargeIcon(NotificationUtilities.getDefaultNotificationIcon(application))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setContentTitle(application.getString(R.string.notification_syncing_settings_prompt_title))
                .setContentText(application.getString(R.string.notification_syncing_settings_prompt_content))
                .setContentIntent(NotificationPendingIntentUtilities.makePendingIntent(application, SettingsMainActivity.class, "irrelevant", notificationContent))
                .setOnlyAlertOnce(true);

        return builder.build();
    }

    /**
     * The bitmap comes from the drawable that resolveDrawableResource picks for the event's type.
     */
    protected static Bitmap getLargeIcon(Baby baby, BabyEvent babyEvent, SollaNiaApplication application) {
        Bitmap bitmap = NotificationUtilities.getBitmap(application, resolveDrawableResource(baby, babyEvent));

        return bitmap;
    }

    @DrawableRes
    private static int resolveDrawableResource(Baby baby, BabyEvent babyEvent) {
        // Only the sleep icon depends on the baby, choosing the girl or boy variant through
        // isBabyFemale. Unknown types throw Error rather than Exception, so a catch (Exception)
        // block around a caller will not stop it.
        switch (EventType.convertEncodedEventTypeToEnum(babyEvent)) {
            case Feeding:
                switch (FeedType.convertToFeedType(babyEvent)) {
                    case LeftBreast:
                        return R.drawable.ic_list_left_breast;
                    case RightBreast:
                        return R.drawable.ic_list_right_breast;
                    case Bottle:
                        return R.drawable.ic_list_feed_bottle;
                    case Pumping:
                        return R.drawable.ic_list_feed_pump_small;
                    case Solids:
                        return R.drawable.ic_list_feed_meal;
                }
            case Sleep:
                return baby.isBabyFemale() ? R.drawable.ic_list_sleep_girl : R.drawable.ic_list_sleep_boy;
            case Diaper:
                return R.drawable.ic_list_diaper;
            case Temperature:
                return R.drawable.ic_special_event_temp_circle_small;
            case Bath:
                return R.drawable.ic_special_event_bath_circle_small;
            case Play:
                return R.drawable.ic_special_event_play;
            case Mood:
                return R.drawable.ic_special_event_moods_circle_small;
            case Note:
                return R.drawable.ic_special_event_notes_circle_small;
            case Medication:
                return R.drawable.ic_special_event_medicine_circle_small;
            case Walk:
                return R.drawable.ic_special_event_walk_circle_small;
            case Measure:
                return R.drawable.ic_list_measure;
            case Tummy:
                return R.drawable.ic_special_event_tummy_circle_small;
            default:
                // The message names the raw encoded type, for example "Unrecognized event type: "
                // followed by getEventType's text.
                throw new Error("Unrecognized event type: {}".replace("{}", babyEvent.getEventType().toString()));
        }

    }

    /**
     * A HashSet's hashCode is the sum of its element hashes, so {a, b} and {b, a} give the same
     * request code. Two notifications with the same UUID set therefore share one delete
     * PendingIntent.
     */
    private static PendingIntent makeOnNotificationDeletePendingIntent(SollaNiaApplication application, Collection<BabyEvent> babyEvents) {
        HashSet<String> babyEventsStrings = makeBabyEventUuidStringCollection(babyEvents);

        Intent onNotificationDeleteIntent = makeSyncNotificationDismissReceiverIntent(application, babyEventsStrings);
        // Extras are ignored when Android matches PendingIntents, so the request code comes from
        // the UUID set: each notification keeps its own delete intent and events.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(application, babyEventsStrings.hashCode(), onNotificationDeleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * An explicit intent to SyncNotificationDismissReceiver; the UUID set is its only payload.
     */
    private static Intent makeSyncNotificationDismissReceiverIntent(SollaNiaApplication application, HashSet<String> babyEventsStrings) {
        Intent onNotificationDeleteIntent = new Intent(application, SyncNotificationDismissReceiver.class);
        onNotificationDeleteIntent.putExtra(SYNC_NOTIFICATION_BABY_EVENT_IDS, babyEventsStrings);
        return onNotificationDeleteIntent;
    }

    /**
     * Duplicate UUIDs collapse into one entry, and an empty collection yields an empty set.
     */
    private static HashSet<String> makeBabyEventUuidStringCollection(Collection<BabyEvent> babyEvents) {
        HashSet<String> babyEventSet = new HashSet<>();
        for (BabyEvent babyEvent : babyEvents) {
            babyEventSet.add(babyEvent.getUuid());
        }
        return babyEventSet;
    }

    /**
     * The request code comes from OngoingEventNotificationUtilities.getNotificationId, so the
     * PendingIntent is tied to this event. The task stack is built from the event activity intent
     * together with the plain MainActivity intent.
     */
    private static PendingIntent makeNotificationBodyClickPendingIntent(BabyEvent babyEvent, SollaNiaApplication application, String babySex) {
        Intent eventActivityVanillaIntent = EventActivityUtilities.makeVanillaIntent(babyEvent, application);

        // A single UUID is still wrapped in a HashSet, so whatever reads this extra gets the same
        // type as from the bundled notification.
        HashSet<String> babyEventIds = new HashSet<>(1);
        babyEventIds.add(babyEvent.getUuid());
        eventActivityVanillaIntent.putExtra(SYNC_NOTIFICATION_BABY_EVENT_IDS, babyEventIds);

        TaskStackBuilder taskStackBuilder =
                NotificationPendingIntentUtilities.makeStackBuilder(application, eventActivityVanillaIntent, MainActivity.makeIntentPlainVanilla(application));
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(OngoingEventNotificationUtilities.getNotificationId(babyEvent), PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * Most types show a label followed by the time text from makeEventTimeText. Sleep, Bath, Play,
     * Walk and Tummy use an elapsed-duration label instead of a LabelUtilities call. A Note shows
     * only its text, with no time.
     */
    private static CharSequence makeContentText(BabyEvent babyEvent, SollaNiaApplication application) {
        Resources resources = application.getResources();

        switch (EventType.convertEncodedEventTypeToEnum(babyEvent)) {
            case Feeding:
                switch (FeedType.convertToFeedType(babyEvent)) {
                    case LeftBreast:
                        return LabelUtilities.makeLabelLongLeftBreast(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case RightBreast:
                        return LabelUtilities.makeLabelLongRightBreast(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case Bottle:
                        return LabelUtilities.makeLabelLongBottle(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case Pumping:
                        return LabelUtilities.makeLabelLongPumping(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case Solids:
                        return LabelUtilities.makeLabelLongSolids(babyEvent, resources) + makeEventTimeText(babyEvent, application);
                }
            case Sleep:
                return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Diaper:
                return LabelUtilities.makeLabelLongDiaper(babyEvent, resources) + makeEventTimeText(babyEvent, application);
            case Temperature:
                // The temperature label is converted with toString before concatenation, as are
                // the mood and medication labels below.
                return LabelUtilities.makeLabelShortTemperature(babyEvent, application).toString() + makeEventTimeText(babyEvent, application);
            case Bath:
                return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Play:
                return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Mood:
                return LabelUtilities.makeLabelShortMood(babyEvent, application, new Gson()).toString() + makeEventTimeText(babyEvent, application);
            case Note:
                // A null note yields an empty string rather than the text "null".
                return (babyEvent.getNote() != null) ? babyEvent.getNote() : "";
            case Medication:
                return LabelUtilities.makeLabelShortMedication(babyEvent, application, new Gson()).toString() + makeEventTimeText(babyEvent, application);
            case Walk:
                return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Measure:
                return LabelUtilities.makeLabelLongMeasure(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Tummy:
                return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            default:
                throw new Error("Unrecognized event type: {}".replace("{}", babyEvent.getEventType().toString()));
        }
    }

    /**
     * An event with no end time is treated as a point in time. Otherwise "{}" in the duration
     * template takes the start time and "[]" the end time, both in the user's preferred time
     * format. The leading space separates the result from the label in front of it.
     */
    private static String makeEventTimeText(BabyEvent babyEvent, SollaNiaApplication application) {
        String eventTimeText;
        if (babyEvent.getEndTime() == null) {
            eventTimeText = makePonctualEventTimeText(babyEvent, application);
        }
        else {
            String baseText = application.getString(R.string.notification_syncing_duration_event_text);
            // String.replace swaps every literal "{}", unlike the regex-based replaceFirst used
            // for the bundled text.
            baseText = baseText.replace("{}", ViewUtilities.getTimeFormattedString(application.getSharedPreferencesUtilities().getPreferredTimeFormat(), babyEvent.getStartTime()));
            baseText = baseText.replace("[]", ViewUtilities.getTimeFormattedString(application.getSharedPreferencesUtilities().getPreferredTimeFormat(), babyEvent.getEndTime()));

            eventTimeText = " " + baseText;
        }
        return eventTimeText;
    }

    /**
     * Only the start time is used: it fills each "{}" in the point-in-time template, and a space
     * is prefixed just as in the duration case.
     */
    private static String makePonctualEventTimeText(BabyEvent babyEvent, SollaNiaApplication application) {
        long timeToUse = babyEvent.getStartTime();
        String baseText = application.getString(R.string.notification_syncing_ponctual_event_text);
        baseText = baseText.replace("{}", ViewUtilities.getTimeFormattedString(application.getSharedPreferencesUtilities().getPreferredTimeFormat(), timeToUse));

        return " " + baseText;
    }

    private static String makeGenericDurationEventContentText(SollaNiaApplication application, BabyEvent babyEvent) {
        // The duration in milliseconds is divided by the length of one minute, so the formatter
        // receives a minute count rather than milliseconds.
        return application.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm(babyEvent.getDurationMilliseconds() / TimeUnit.Minute.getLongMillis());
    }

    /**
     * Every "{}" in the type-specific title is replaced with the baby's name.
     */
    private static CharSequence makeNotificationContentTitle(Baby baby, SollaNiaApplication application, BabyEvent babyEvent) {
        String baseString = getEventSyncedStringFromResources(application, babyEvent);
        return baseString.replace("{}", baby.getBabyName());
    }

    /**
     * Feedings return straight from the inner switch: pumping gets its own title and every other
     * feed type shares the feeding title. All other types break out of the switch and return
     * baseString.
     */
    private static String getEventSyncedStringFromResources(SollaNiaApplication application, BabyEvent babyEvent) {
        String baseString;
        Resources resources = application.getResources();

        switch (EventType.convertEncodedEventTypeToEnum(babyEvent)) {
            case Feeding:
                switch (FeedType.convertToFeedType(babyEvent)) {
                    case Pumping:
                        return resources.getString(R.string.notification_syncing_title_pumping);
                    default:
                        return resources.getString(R.string.notification_syncing_title_feeding);
                }
            case Sleep:
                baseString = resources.getString(R.string.notification_syncing_title_sleep);
                break;
            case Diaper:
                baseString = resources.getString(R.string.notification_syncing_title_diaper);
                break;
            case Temperature:
                baseString = resources.getString(R.string.notification_syncing_title_temperature);
                break;
            case Bath:
                baseString = resources.getString(R.string.notification_syncing_title_bath);
                break;
            case Play:
                baseString = resources.getString(R.string.notification_syncing_title_play);
                break;
            case Mood:
                baseString = resources.getString(R.string.notification_syncing_title_mood);
                break;
            case Note:
                baseString = resources.getString(R.string.notification_syncing_title_note);
                break;
            case Medication:
                baseString = resources.getString(R.string.notification_syncing_title_medication);
                break;
            case Walk:
                baseString = resources.getString(R.string.notification_syncing_title_walk);
                break;
            case Measure:
                baseString = resources.getString(R.string.notification_syncing_title_measure);
                break;
            case Tummy:
                baseString = resources.getString(R.string.notification_syncing_title_tummy);
                break;
            default:
                // As in the other switches, an unrecognized type throws Error with the raw type in
                // its message.
                throw new Error("Unrecognized event type: {}".replace("{}", babyEvent.getEventType().toString()));
        }
        return baseString;
    }

}
