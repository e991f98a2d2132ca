package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood;

/**
 * Extra data of a mood event, stored as JSON in the event. The mood is the BabyMood constant name,
 * or the raw label when it matched none.
 */
public class MoodData {
    /**
     * There is no setter, so the mood is fixed once the object is built.
     */
    private String mood;

    public MoodData(String mood) {
        this.mood = mood;
    }

    public String getMood() {
        return mood;
    }
}
