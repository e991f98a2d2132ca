/*
 * Stores one crash or bug report as an ORMLite table row, filled through setters with the time,
 * stack trace, device, OS, app version, locale, baby uuid and upload flag. The three constants
 * hold the names of the columns whose names are set explicitly, so queries and schema upgrades
 * elsewhere can refer to them by name.
 */
package veltarex.sollania.CrashOrBug;

import com.j256.ormlite.field.DatabaseField;

/**
 * A crash or bug report: saved locally first, then sent to the server by the upload service.
 */
public class CrashOrBug {

    /**
     * These values are the stored column names; changing one changes the schema ORMLite expects,
     * and existing tables would no longer match.
     */
    public static final String COLUMN_OBJECT_REQUIRES_UPLOADING = "ObjectRequiresUploading";
    public static final String COLUMN_ISSUE_TYPE = "issueType";
    public static final String COLUMN_EXCEPTION_DESCRIPTION = "exceptionDescription";

    /**
     * Stays 0 on a new report until ORMLite inserts the row and writes the generated key back into
     * the object.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private long timeStamp;

    @DatabaseField
    private String stackTrace;

    @DatabaseField
    private String versionOs;

    @DatabaseField
    private String appVersionCode;

    @DatabaseField
    private String language;

    @DatabaseField
    private String country;

    @DatabaseField
    private String deviceType;

    @DatabaseField
    private String device;

    @DatabaseField
    private String babyUuid;

    /**
     * Added to the table by the upgrade to version 7.
     */
    @DatabaseField(columnName = COLUMN_ISSUE_TYPE)
    private IssueType issueType;

    /**
     * Added to the table by the upgrade to version 9.
     */
    @DatabaseField(columnName = COLUMN_EXCEPTION_DESCRIPTION)
    private String exceptionDescription;

    /**
     * Cleared once the server has accepted the report.
     */
    @DatabaseField(columnName = COLUMN_OBJECT_REQUIRES_UPLOADING)
    private boolean objectRequiresUploading;

    public CrashOrBug() {
        // Used by ORMLite and Gson.
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setVersionOs(String versionOs) {
        this.versionOs = versionOs;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * The only getter here; every other field is only written, then read back by ORMLite and Gson
     * through the fields themselves.
     */
    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public void setIssueType(IssueType issueType) {
        this.issueType = issueType;
    }

    public void setExceptionDescription(String exceptionDescription) {
        this.exceptionDescription = exceptionDescription;
    }

    /**
     * A new report starts with this flag false, the Java default, so it has to be set true before
     * saving if it is to be marked as waiting for upload.
     */
    public void setObjectRequiresUploading(boolean objectRequiresUploading) {
        this.objectRequiresUploading = objectRequiresUploading;
    }
}
