/*
 * Builds the short captions shown on dashboard tiles and on the summary card for an activity's
 * latest event. Two public dispatchers switch on the activity type and send the event to a builder
 * for its kind: feeds, duration activities timed from their end, punctual activities timed from
 * their start, a sleep summary, or a weight for measures. The tile builders generally turn a null
 * event into an "add" prompt, while the summary builders mostly return an empty string. Every
 * time-ago caption is framed by two translatable particle strings, and the weight formatters are
 * public so other code can reuse them.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater;

import android.content.res.Resources;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.List;

public class DashboardTextResolver {

    /**
     * Picks the caption for one dashboard tile; babyEvent may be null when the activity has no
     * recorded event, and each builder handles that itself. The result is never null: unhandled
     * types and EmptyTile both yield an empty string.
     */
    public static String makeLastEventTimeAgoTextForDashboardTiles(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication application)
    {
        String stringBuilder = "";

        // Switching on a null activityType throws a NullPointerException before any case runs.
        switch (activityType)
        {
            case Feed:
                stringBuilder = feedCaptionStringBuilderForDashboardTile(babyEvent, application);
                break;
            case Sleep:
                stringBuilder = durationEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case Diaper:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            // Measure tiles show the last weight instead of a time-ago text.
            case Measure:
                stringBuilder = measureCaptionStringBuilder(babyEvent, application);
                break;
            case Bath:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case Medication:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case Walk:
                stringBuilder = durationEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case Temperature:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case Play:
                stringBuilder = durationEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            // This prompt ignores the event entirely, so it is the same whether or not an event
            // exists.
            case AddActivitySpecialInstruction:
                stringBuilder = application.getResources().getString(R.string.component_event_dashboard_add_activity_special_case);
                break;
            case Note:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case CustomActivity:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case Mood:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case EmptyTile:
                stringBuilder = "";
                break;
            case Tummy:
                stringBuilder = durationEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            // Reports the unexpected type as a flow-breaking bug, then still returns an empty
            // caption so the tile can render.
            default:
                BugReportUtilities.saveBugAndSendIt(application, new Exception("Unexpected event type: {}".replace("{}", activityType.toString())), IssueType.Flowbreaking_bug);
                stringBuilder = "";
                break;
        }

        return stringBuilder;
    }

    /**
     * Same routing as the tile dispatcher, but mostly through summary builders that return "" for
     * a null event. Measure and Bath reuse builders that return an add prompt instead, and a Feed
     * caption here ignores whether the feed is ongoing. The baby is needed only by the Sleep
     * branch.
     */
    public static String makeLastEventTimeAgoTextForSummaryCard(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication application, Baby baby)
    {
        String stringBuilder = "";

        switch (activityType)
        {
            case Feed:
                stringBuilder = feedCaptionStringBuilderForSummaryCard(babyEvent, application);
                break;
            // Sleep gets a two-part sentence that also queries the database for an active sleep.
            case Sleep:
                stringBuilder = sleepCaptionForSummaryCard(babyEvent, activityType, application, baby);
                break;
            case Diaper:
                stringBuilder = ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case Measure:
                stringBuilder = measureCaptionStringBuilder(babyEvent, application);
                break;
            // Bath goes through the tile builder, so a null Bath event yields the add-bath prompt
            // here too.
            case Bath:
                stringBuilder = ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, application);
                break;
            case Medication:
                stringBuilder = ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case Walk:
                stringBuilder = durationEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case Temperature:
                stringBuilder = ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case Play:
                stringBuilder = durationEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case AddActivitySpecialInstruction:
                stringBuilder = application.getResources().getString(R.string.component_event_dashboard_add_activity_special_case);
                break;
            case Note:
                stringBuilder = ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case CustomActivity:
                stringBuilder = ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case Mood:
                stringBuilder = ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            case EmptyTile:
                stringBuilder = "";
                break;
            case Tummy:
                stringBuilder = durationEventStringBuilderForSummaryCard(babyEvent, activityType, application);
                break;
            default:
                BugReportUtilities.saveBugAndSendIt(application, new Exception("Unexpected event type: {}".replace("{}", activityType.toString())), IssueType.Flowbreaking_bug);
                stringBuilder = "";
                break;
        }

        return stringBuilder;
    }

    /**
     * Three outcomes: an add-feed prompt for a null event, an ongoing caption naming the side, or
     * the normal time-ago caption with the feed type abbreviation.
     */
    private static String feedCaptionStringBuilderForDashboardTile(BabyEvent babyEvent, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null)
        {
            caption = application.getResources().getString(R.string.component_event_dashboard_add_feed);
        }
        else if(babyEvent.isEventOngoing())
        {
            String boob = "";
            // Only the exact value "LB" selects the first abbreviation; any other value, including
            // unknown ones, selects the second. A null feed type throws here.
            if(babyEvent.getFeedType().equals("LB"))
            {
                boob = application.getString(R.string.component_event_dashboard_feeding_abbreviation_left_breast);
            }
            else
            {
                boob = application.getString(R.string.component_event_dashboard_feeding_abbreviation_right_breast);
            }

            // The "{}" placeholder in the ongoing caption resource is replaced by the chosen
            // abbreviation.
            caption = application.getString(R.string.widget_summary_ongoing_event_caption_feed).replace("{}", boob);
        }
        else
        {
            caption = makeNonEmptyFeedCaption(babyEvent, application);
        }

        return caption;
    }

    /**
     * Unlike the tile version, there is no add prompt and no ongoing check: a null event gives "",
     * any other event gets the time-ago caption.
     */
    private static String feedCaptionStringBuilderForSummaryCard(BabyEvent babyEvent, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null)
        {
            caption = "";
        }
        else
        {
            caption = makeNonEmptyFeedCaption(babyEvent, application);
        }

        return caption;
    }

    /**
     * Times from the end of the feed only when the user preference is set and an end time exists;
     * otherwise it times from the start. The result is leading particle, relative time, a space,
     * ending particle, then the abbreviation in parentheses. With both particles empty it reads
     * "<relative time> (<abbr>)". The space after the time is always added, so the parenthesis is
     * never glued to the time.
     */
    private static String makeNonEmptyFeedCaption(BabyEvent babyEvent, SollaNiaApplication application){
        return leadingAgoParticleWithSpaceOrNothing(application.getResources()) + application.getTimeUtilities().relativeTimeToNow(application.getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds() && babyEvent.getEndTime() != null? babyEvent.getEndTime(): babyEvent.getStartTime()) + " " + endingAgoParticleWithSpaceOrNothing(application.getResources()) + "(" +  application.getTranslatedStringUtilities().resolveTranslatedFeedingTypeAbbreviation(babyEvent.getFeedType())+ ")";
    }

    /**
     * Shared by Sleep, Walk, Play and Tummy tiles.
     */
    private static String durationEventStringBuilderForDashboardTile(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null)
        {
            caption = makeEmptyEventText(activityType, application);
        }
        else if(babyEvent.isEventOngoing() && babyEvent.getEventType().equals(EventType.Sleep.getEncodedValue()))
        {
            // Only an ongoing Sleep gets this fixed caption.
            caption = application.getString(R.string.widget_summary_ongoing_event_caption_sleep);
        }
        else
        {
            // An ongoing Walk, Play or Tummy event also lands here; with no end time yet,
            // makeNonEmptyDurationCaption logs a tracking entry and returns "".
            caption = makeNonEmptyDurationCaption(babyEvent, application);
        }

        return caption;
    }

    /**
     * Does no ongoing check: an event without an end time reaches the null-end branch of
     * makeNonEmptyDurationCaption and yields "".
     */
    private static String durationEventStringBuilderForSummaryCard(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null)
        {
            caption = "";
        }
        else
        {
            caption = makeNonEmptyDurationCaption(babyEvent, application);
        }

        return caption;
    }

    /**
     * Produces "<how long>, <when>" for the last completed sleep. The "when" part depends on
     * whether another sleep for this baby is active right now.
     */
    private static String sleepCaptionForSummaryCard(BabyEvent lastSleep, ActivityType activityType, SollaNiaApplication application, Baby baby)
    {
        String caption;

        if(lastSleep == null)
        {
            caption = "";
        }
        else
        {
            // A sleep without an end time has no duration to show, so it is logged as a tracking
            // entry and the caption stays empty.
            if(lastSleep == null || lastSleep.getEndTime() == null)
            {
                application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(), "geeze", "end time is null wtf"));
                caption = "";
            }
            else
            {
                // Queries the database on every call, so the cost grows with how often the summary
                // card refreshes.
                List<BabyEvent> activeBabyEventList = application.getBabyEventDao().getLatestActiveEvents(baby.getBabyUniqueIdentifier());

                BabyEvent activeSleep = null;

                // The first active event whose encoded type matches Sleep wins; any later ones are
                // ignored.
                for(BabyEvent activeEvent: activeBabyEventList)
                {
                    if(activeEvent.getEventType().equals(EventType.Sleep.getEncodedValue()))
                    {
                        activeSleep = activeEvent;
                        break;
                    }
                }

                // The duration is converted to whole minutes with truncation before formatting.
                // For example, 5,730,000 ms divided by 60,000 gives 95.5, which the int cast turns
                // into 95.
                String sleepHowLong = application.getResources().getString(R.string.summary_card_sleep_hint_first_caption_text).replace("{}", application.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm((int) (lastSleep.getDurationMilliseconds() / TimeUnit.Minute.getLongMillis())));

                String sleepWhen = "";
                // With no active sleep, the caption says how long ago the last sleep ended, using
                // the female or male resource depending on the baby.
                if(activeSleep == null)
                {
                    String caughtSleeping = "";
                    if(baby.isBabyFemale())
                    {
                        caughtSleeping = application.getResources().getString(R.string.summary_card_sleep_hint_second_caption_text_without_active_sleep_female);
                    }
                    else
                    {
                        caughtSleeping = application.getResources().getString(R.string.summary_card_sleep_hint_second_caption_text_without_active_sleep_male);
                    }

                    // The time is measured from the end of the last sleep, and the
                    // minimum-one-minute variant keeps a sleep that just ended from showing zero.
                    sleepWhen += ", " + caughtSleeping.replace("{}", application.getTimeUtilities().relativeTimeToNowMinimumOneMinute(lastSleep.getEndTime()));
                }
                else
                {
                    sleepWhen += ", " + application.getResources().getString(R.string.summary_card_sleep_hint_second_caption_text_with_active_sleep);
                }

                // The ", " separator was prepended to sleepWhen in both branches, so the halves
                // join directly.
                caption = sleepHowLong + sleepWhen;
            }
        }


        return caption;
    }


    /**
     * Builds a time-ago caption from the end time of a finished duration event. Without an end
     * time it returns "" and records a tracking entry.
     */
    private static String makeNonEmptyDurationCaption(BabyEvent babyEvent, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null || babyEvent.getEndTime() == null)
        {
            // The entry's tag names the tile builder even when the summary builder is the caller.
            application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(), "durationEventStringBuilderForDashboardTile", "end time is null wtf"));
            caption = "";
        }
        else
        {
            // When the ending particle is non-empty the caption ends with a trailing space,
            // because that helper appends one.
            caption = leadingAgoParticleWithSpaceOrNothing(application.getResources()) + application.getTimeUtilities().relativeTimeToNow(babyEvent.getEndTime()) + " " + endingAgoParticleWithSpaceOrNothing(application.getResources());
        }

        return caption;
    }


    /**
     * Used by Diaper, Bath, Medication, Temperature, Note, CustomActivity and Mood tiles: a null
     * event becomes that type's add prompt.
     */
    private static String ponctualEventStringBuilderForDashboardTile(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null)
        {
            caption = makeEmptyEventText(activityType, application);
        }
        else
        {
            caption = makeNonEmptyPonctualCaption(babyEvent, application);
        }

        return caption;
    }

    /**
     * Summary counterpart of the tile builder: a null event gives "" instead of an add prompt.
     */
    private static String ponctualEventStringBuilderForSummaryCard(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null)
        {
            caption = "";
        }
        else
        {
            caption = makeNonEmptyPonctualCaption(babyEvent, application);
        }

        return caption;
    }

    /**
     * Times from the start, since punctual events are read by when they happened. A missing start
     * time is logged and gives "".
     */
    private static String makeNonEmptyPonctualCaption(BabyEvent babyEvent, SollaNiaApplication application)
    {
        String caption;

        if(babyEvent == null || babyEvent.getStartTime() == null)
        {
            application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(), "ponctualEventStringBuilderForDashboardTile", "start time is null wtf"));
            caption = "";
        }
        else
        {
            caption = leadingAgoParticleWithSpaceOrNothing(application.getResources()) + application.getTimeUtilities().relativeTimeToNow(babyEvent.getStartTime()) + " " + endingAgoParticleWithSpaceOrNothing(application.getResources());
        }

        return caption;
    }

    /**
     * Maps each activity type to its "add" prompt resource. EmptyTile gets "", and
     * AddActivitySpecialInstruction reuses the special-case string.
     */
    private static String makeEmptyEventText(ActivityType activityType, SollaNiaApplication application)
    {
        String caption;

        switch (activityType)
        {
            case Feed:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_feed);
                break;
            case Sleep:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_sleep);
                break;
            case Diaper:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_diaper);
                break;
            case Measure:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_measure);
                break;
            case Bath:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_bath);
                break;
            case Medication:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_medication);
                break;
            case Walk:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_walk);
                break;
            case Temperature:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_temperature);
                break;
            case Play:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_play);
                break;
            case AddActivitySpecialInstruction:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_activity_special_case);
                break;
            case Note:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_note);
                break;
            case CustomActivity:
                // CustomActivity uses a fixed English literal rather than a resource, so it is not
                // translated.
                caption = "Add event";
                break;
            case Mood:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_mood);
                break;
            case EmptyTile:
                caption = "";
                break;
            case Tummy:
                caption = application.getResources().getString(R.string.component_event_dashboard_add_tummy);
                break;
            // The bug is reported, but the tile still gets a generic prompt instead of being left
            // blank.
            default:
                BugReportUtilities.saveBugAndSendIt(application, new Exception("Unexpected event type: {}".replace("{}", activityType.toString())), IssueType.Flowbreaking_bug);
                caption = "Add event";
                break;
        }

        return caption;
    }



    /**
     * Prefixes the diaper-changed resource to a time-ago caption from the start time. A null event
     * gives the add-diaper prompt.
     */
    private static String diaperCaptionStringBuilder(BabyEvent babyEvent, SollaNiaApplication application)
    {
        String caption;
        if(babyEvent == null)
        {
            caption = application.getResources().getString(R.string.component_event_dashboard_add_diaper);
        }
        else
        {
            caption = application.getResources().getString(R.string.component_event_dashboard_diaper_changed) + " " + leadingAgoParticleWithSpaceOrNothing(application.getResources()) + application.getTimeUtilities().relativeTimeToNow(babyEvent.getStartTime()) + " " + endingAgoParticleWithSpaceOrNothing(application.getResources());
        }

        return caption;
    }

    /**
     * A null event gives the add-measure prompt; otherwise the caption is the weight formatted in
     * the event's unit.
     */
    private static String measureCaptionStringBuilder(BabyEvent babyEvent, SollaNiaApplication application)
    {
        String caption;
        if(babyEvent == null)
        {
            caption = application.getResources().getString(R.string.component_event_dashboard_add_measure);
        }
        else
        {
            caption = getWeightWithNoMoreThanTwoDecimals(babyEvent.getWeight(), babyEvent.getWeightUnit(), application);
        }

        return caption;
    }



    private static String leadingAgoParticleWithSpaceOrNothing(Resources resources)
    {
        String leadingAgoParticle = resources.getString(R.string.time_ago_preceding_particle_no_capital_letter);
        if(leadingAgoParticle.equals(""))
        {
            return "";
        }
        else
        {
            return leadingAgoParticle + " ";
        }
    }

    private static String endingAgoParticleWithSpaceOrNothing(Resources resources)
    {
        String endingAgoParticle = resources.getString(R.string.time_ago_ending_particle_no_capital_letter);
        if(endingAgoParticle.equals(""))
        {
            return "";
        }
        else
        {
            return endingAgoParticle + " ";
        }
    }

    /**
     * Rounds the digits after the decimal point of String.valueOf(weight) to a single digit.
     * Traces: 3.25 gives "3.3"; 3.96 rounds the fraction to 10, so it gives "4"; 3.0 gives "3". A
     * value whose text has no "." is returned unchanged.
     */
    public static String getWeightWithNoMoreThanOneDecimal(double weight)
    {
        String value = String.valueOf(weight);

        String output = "";

        if(value.contains("."))
        {
            String LHS = value.substring(0, value.lastIndexOf(".") != -1? value.lastIndexOf(".") : value.length());
            String RHS = value.substring(value.lastIndexOf(".") + 1, value.length());

            // Scales the fractional digits to one leading digit and rounds half up. For "05" that
            // is 5 / 10 = 0.5, which rounds to 1, so 3.05 gives "3.1".
            RHS = String.valueOf(Math.round(Double.valueOf(RHS)/Math.pow(10, RHS.length() - 1)));
            // A fraction rounding up to 10 carries into the integer part, so the whole weight is
            // rounded instead. For 3.96 that gives 4.
            if(RHS.equals("10"))
            {
                LHS = String.valueOf(Math.round(weight));
            }

            // Any rounded digit containing "0", namely 0 or the carried 10, drops the decimal
            // part.
            if(!RHS.contains("0"))
            {
                output = LHS + "." + RHS;
            }
            else
            {
                output = LHS;
            }
        }
        else
        {
            return value;
        }

        return output;
    }

    /**
     * Only the exact string "kg" selects kilograms; every other unit is treated as pounds. A null
     * unit throws a NullPointerException.
     */
    public static String getWeightWithNoMoreThanTwoDecimals(double weight, String weightUnit, SollaNiaApplication application)
    {
        String returnedValue = "";
        if(weightUnit.equals("kg"))
        {
            returnedValue = getKilogramWeight(weight);
        }
        else
        {
            returnedValue = getPoundWeight(weight);
        }

        return returnedValue;
    }

    /**
     * Uses Java's default double-to-string conversion with no rounding, so 3.0 shows as "3.0 kg".
     */
    private static String getKilogramWeight(double weight)
    {
        String value = String.valueOf(weight);

        return value + " kg";
    }

    /**
     * Splits a fractional pound value into whole pounds and ounces, with ounces rounded to a
     * tenth. The "lb" suffix is appended with no space, and the ounces part is added only when
     * there is a fraction.
     */
    private static String getPoundWeight(double weight)
    {
        double remainder = weight % 1;

        double pounds = Math.floor(weight);

        String value = StringUtilities.chopOffEmptyDecimal(String.valueOf(pounds)) + "lb";

        if(remainder != 0)
        {
            // Multiplying by 160 before rounding keeps one decimal of ounces. For 7.3 lb the
            // remainder is about 0.3, which times 160 is about 48, divided by 10 gives 4.8 oz.
            double ounces = Math.round(remainder * 16 * 10) / 10.0;

            value += " " + StringUtilities.chopOffEmptyDecimal(String.valueOf(ounces)) + "oz";
        }


        return value;
    }


    /**
     * Returns the tutorial instruction text for a tile's activity type. Play, CustomActivity and
     * AddActivitySpecialInstruction have no instruction and get "".
     */
    public static String resolveTextToDisplay(ActivityType activityType, Resources resources)
    {
        String text = "";

        switch(activityType){
            case Feed:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_feed);
            }break;

            case Tummy:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_tummy);
            }break;

            case Medication:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_medication);
            }break;

            case Temperature:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_temperature);
            }break;

            case Measure:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_measure);
            }break;

            case Diaper:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_diaper);
            }break;

            case Sleep:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_sleep);
            }break;

            case Walk:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_walk);
            }break;

            case Note:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_note);
            }break;

            case Bath:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_bath);
            }break;

            case Mood:
            {
                text = resources.getString(R.string.intro_tutorial_tile_summary_instruction_mood);
            }break;

            case Play:
            {
                text = "";
            }break;

            case CustomActivity:
            {
                text = "";
            }break;

            case AddActivitySpecialInstruction:
            {
                text = "";
            }break;

            // Any other type, including EmptyTile, throws an Error. It is not an Exception, so
            // catch (Exception) blocks do not stop it.
            default:  throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }

        return text;
    }
}
