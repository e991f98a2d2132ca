package veltarex.sollania.BabyEvent.Exporting;

import veltarex.sollania.Constants.Language;

/**
 * Asks the server to e-mail the baby's events as a CSV file, with dates and times written the way
 * the user reads them.
 */
public class BabyEventDataExportRequest {
    String babyUuid;
    String email;
    /**
     * The date and time patterns, the language and the time zone together decide how each event
     * stamp reads in the CSV.
     */
    String dateFormat;
    String timeFormat;
    Language language;
    String timezoneId;

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
