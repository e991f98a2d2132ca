package veltarex.sollania.Feedback;

import com.j256.ormlite.field.DatabaseField;

/**
 * Feedback written by the user: saved locally first, then sent to the server by the upload
 * service.
 */
public class Feedback {

    /**
     * These names must match the columns the upgrade steps add and the queries use; renaming one
     * breaks existing tables.
     */
    public static final String COLUMN_FEEDBACK_REQUIRES_UPLOADING = "feedbackRequiresUploading";
    public static final String COLUMN_EXTRA_USER_INFO = "extraUserInfo";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_BABY_UUID = "babyUuid";

    /**
     * Assigned by ORMLite when the row is created, and zero until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Fields without a columnName are stored under the field's own name, so renaming the field
     * renames the column.
     */
    @DatabaseField
    private String feedback;

    /**
     * Added to the table by the upgrade to version 13.
     */
    @DatabaseField(columnName = COLUMN_EMAIL)
    private String email;

    /**
     * Whether the user asked for an answer, which needs the email above to be reachable.
     */
    @DatabaseField
    private boolean responseRequested;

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

    /**
     * Added to the table by the upgrade to version 24.
     */
    @DatabaseField(columnName = COLUMN_BABY_UUID)
    private String babyUuid;

    /**
     * Added to the table by the upgrade to version 10.
     */
    @DatabaseField(columnName = COLUMN_EXTRA_USER_INFO)
    private String extraUserInfo;

    /**
     * Cleared once the server has accepted the feedback.
     */
    @DatabaseField(columnName = COLUMN_FEEDBACK_REQUIRES_UPLOADING)
    private boolean feedbackRequiresUploading;

    public Feedback() {
        // Used by ORMLite and Gson.
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setResponseRequested(boolean responseRequested) {
        this.responseRequested = responseRequested;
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

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public void setExtraUserInfo(String extraUserInfo) {
        this.extraUserInfo = extraUserInfo;
    }

    /**
     * Sets feedbackRequiresUploading, despite the Is in its name.
     */
    public void setIsFeedbackRequiresUploading(boolean feedbackRequiresUploading) {
        this.feedbackRequiresUploading = feedbackRequiresUploading;
    }
}
