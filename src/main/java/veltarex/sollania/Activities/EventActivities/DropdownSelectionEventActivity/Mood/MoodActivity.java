/*
 * MoodActivity records a mood event on top of DropdownSelectionEventActivity. A dialog lists the
 * localized mood labels, and the choice is written to the displayed event right away as JSON
 * MoodData holding the enum name. When an event is shown, its JSON is read back and the dropdown
 * displays the localized label: a neutral label when no mood is stored, or the raw stored text
 * when it matches no mood. Because the selection is stored directly, validation and fetching data
 * from the UI do nothing. The static factories build Intents that differ only in their extras and
 * action.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class MoodActivity extends DropdownSelectionEventActivity {

    public static Intent makeVanillaIntent(final Context context) {
        return new Intent(context, MoodActivity.class);
    }

    /**
     * Builds on the plain intent and adds the helper under the key "TrackingHelper".
     */
    public static Intent makeVanillaIntent(final Context context, final TrackingHelper trackingHelper) {
        final Intent vanillaIntent = makeVanillaIntent(context);
        vanillaIntent.putExtra("TrackingHelper", trackingHelper);
        return vanillaIntent;
    }

    /**
     * Chains plain intent, then the "expandPanelOnNewIntent" action, then the event under
     * "ongoingBabyEvent".
     */
    public static Intent makeIntentWithPanelExpanded(final Context context, final BabyEvent ongoingBabyEvent) {
        final Intent openOnGoingBabyEventIntent = makeIntentWithPanelExpanded(context);
        openOnGoingBabyEventIntent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return openOnGoingBabyEventIntent;
    }

    public static Intent makeIntentWithPanelExpanded(final Context context) {
        final Intent openOnGoingBabyEventIntent = makeVanillaIntent(context);
        openOnGoingBabyEventIntent.setAction("expandPanelOnNewIntent");
        return openOnGoingBabyEventIntent;
    }

    /**
     * The application serves as the Context, and the baby's UUID is added under "babyUuid".
     */
    public static Intent makeNotificationIntent(final SollaNiaApplication application, final String babyUuid) {
        final Intent notificationIntent = makeVanillaIntent(application);
        notificationIntent.putExtra("babyUuid", babyUuid);
        return notificationIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mood;
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Mood;
    }

    @Override
    protected boolean dataValidationFails() {
        // Returning false means the no-op displayInvalidDataDialog below is the only error
        // handling this screen has.
        return false;
    }

    @Override
    protected void displayInvalidDataDialog() {
        //intentionally blank
    }

    @Override
    protected void fetchDataFromUiAndPersistItOnThisObject(BabyEvent babyEvent) {
        //data from ui is persisted directly so no need to do anything here
    }

    @Override
    protected void populateElasticPanelWithEventData(final BabyEvent babyEvent) {
        // A null result, for example when no extra info is stored, is treated the same as an empty
        // mood.
        final MoodData moodData = getGson().fromJson(babyEvent.getJsonExtraInfo(), MoodData.class);
        final String moodAsString = moodData == null ? "" : moodData.getMood();

        String textToDisplay;
        // Both a missing mood field and an empty string show the neutral label.
        if (moodAsString == null || moodAsString.equals("")) {
            textToDisplay = getString(R.string.activity_mood_selector_neutral);
        } else {
            try {
                textToDisplay = BabyMood.convertEncodedValueToLocalizedString(resources, moodAsString);
            } catch (MoodNotFoundException e) {
                // An encoded value that is not a known name, such as one in different letter case,
                // is displayed exactly as stored.
                textToDisplay = moodAsString;
            }
        }

        dropdownTextview.setText(textToDisplay);
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        return getActivityType().name();
    }

    @Override
    public void handleOnDropdownContainerClick() {
        //base view was clicked
        new MaterialDialog.Builder(activity)
                .items(BabyMood.listAllEnumsAsLocalizedStrings(resources))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String encodedMood;
                        try {
                            encodedMood = BabyMood.convertStringToEncodedValue(resources, text.toString());
                        } catch (MoodNotFoundException e) {
                            // This fallback stores the label text itself, which
                            // convertEncodedValueToLocalizedString later fails to match and so
                            // displays raw.
                            encodedMood = text.toString();
                        }

                        final MoodData moodData = new MoodData(encodedMood);
                        // Serializes a new MoodData holding only this mood and passes it to
                        // setJsonExtraInfo on the displayed event.
                        getCurrentlyDisplayedBabyEvent().setJsonExtraInfo(getGson().toJson(moodData));
                        // Shows the chosen label, not the encoded name that was stored.
                        dropdownTextview.setText(text);
                    }
                })
                .show();
    }
}
