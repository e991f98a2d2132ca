/*
 * Holds the configuration for one ActivityType as an ORMLite row: active flag, list position,
 * custom settings as JSON, and sync bookkeeping. BabyActivityDao builds its queries from the
 * COLUMN_ constants and uses lastUpdateTimestamp and objectRequiresUpload to decide when to
 * overwrite local rows and which to upload. Setters return this, so calls chain.
 */
package veltarex.sollania.BabyEvent.BabyActivity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.UUID;

/**
 * this object contains type of activity, whether or not it is active, its position in the list, its custom settings, etc (ie all the user's own custom config)
 */
public class BabyActivity {
    /**
     * These strings are both the database column names and the keys BabyActivityDao filters on;
     * changing one renames the column for both.
     */
    public static final String COLUMN_ACTIVITY_IS_ACTIVE = "isActive";
    public static final String COLUMN_POSITION_IN_LIST = "positionInList";
    public static final String COLUMN_ACTIVITY_CUSTOM_SETTINGS_AS_JSON = "customActivitySettingsAsJson";
    public static final String COLUMN_ACTIVITY_CATEGORY = "activityCategory";
    public static final String COLUMN_ACTIVITY_TYPE = "activityType";
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_LAST_UPDATE_TIMESTAMP = "lastUpdateTimestamp";
    public static final String COLUMN_OBJECT_REQUIRES_UPLOAD = "requiresUpload";


    /**
     * ENUM_STRING stores the constant's name, so renaming an ActivityType or ActivityCategory
     * constant leaves existing rows holding a name that no longer matches.
     */
    @DatabaseField(
            columnName = COLUMN_ACTIVITY_TYPE,
            dataType = DataType.ENUM_STRING
    )
    ActivityType activityType;
    @DatabaseField(
            columnName = COLUMN_ACTIVITY_CATEGORY,
            dataType = DataType.ENUM_STRING
    )
    ActivityCategory activityCategory;

    @DatabaseField(columnName = COLUMN_ACTIVITY_IS_ACTIVE,
    dataType = DataType.BOOLEAN)
    boolean isActive;

    /**
     * Sorted ascending by BabyActivityPositionComparator; activateAndPutInLastPosition sets it to
     * the highest active position plus one, so values can have gaps and exceed the row count.
     */
    @DatabaseField(columnName = COLUMN_POSITION_IN_LIST)
    int positionInList;

    @DatabaseField(
            columnName = COLUMN_ACTIVITY_CUSTOM_SETTINGS_AS_JSON,
            dataType = DataType.LONG_STRING
    )
    String customActivitySettingsAsJson;
    /**
     * Primary key: each new instance gets a random UUID unless setUuid replaces it, and
     * setEventAsUploadedAndSaveIfItIsStillMostUpToDate looks rows up by it.
     */
    @DatabaseField(
            columnName = COLUMN_UUID,
            dataType = DataType.STRING,
            id = true
    )
    private String uuid = UUID.randomUUID().toString();

    /**
     * A stored row is overwritten only when the incoming value is strictly greater; e.g. stored
     * 100 and incoming 100 keeps the stored row.
     */
    @DatabaseField(
            columnName = COLUMN_LAST_UPDATE_TIMESTAMP
    )
    long lastUpdateTimestamp;

    /**
     * The Dao sets this true on each local change and clears it after upload;
     * getAllBabyActivitiesThatRequireUploading selects rows by it.
     */
    @DatabaseField(columnName = COLUMN_OBJECT_REQUIRES_UPLOAD, dataType = DataType.BOOLEAN)
    boolean objectRequiresUpload;

    public BabyActivity(){}

    public String getUuid() {
        return uuid;
    }

    public BabyActivity setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public BabyActivity setActivityType(ActivityType activityType) {
        this.activityType = activityType;
        return this;
    }

    public ActivityCategory getActivityCategory() {
        return activityCategory;
    }

    public BabyActivity setActivityCategory(ActivityCategory activityCategory) {
        this.activityCategory = activityCategory;
        return this;
    }

    public boolean isActive() {
        return isActive;
    }

    public BabyActivity setActive(boolean active) {
        isActive = active;
        return this;
    }

    public String getCustomActivitySettingsAsJson() {
        return customActivitySettingsAsJson;
    }

    public BabyActivity setCustomActivitySettingsAsJson(String customActivitySettingsAsJson) {
        this.customActivitySettingsAsJson = customActivitySettingsAsJson;

        return this;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public BabyActivity setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
        return this;
    }

    public boolean isObjectRequiresUpload() {
        return objectRequiresUpload;
    }

    public BabyActivity setObjectRequiresUpload(boolean objectRequiresUpload) {
        this.objectRequiresUpload = objectRequiresUpload;
        return this;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public BabyActivity setPositionInList(int positionInList) {
        this.positionInList = positionInList;
        return this;
    }
}
