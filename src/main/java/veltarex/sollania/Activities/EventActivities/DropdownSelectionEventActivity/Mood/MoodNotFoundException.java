package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood;

/**
 * Checked exception that carries, through getMoodName, the label or name that matched no mood;
 * nothing is passed to super.
 */
public class MoodNotFoundException extends Exception {

    String moodName;

    public MoodNotFoundException(final String moodName) {
        this.moodName = moodName;
    }

    public String getMoodName() {
        return moodName;
    }
}
