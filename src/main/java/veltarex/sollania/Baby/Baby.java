/*
 * Persists a baby record through ORMLite annotations, keyed by a UUID string, and marks some
 * fields @JsonIgnore so that Jackson leaves them out of JSON. Creation and birth dates are each
 * kept twice, as epoch milliseconds and as Date objects. generateDateTypeFieldsFromMillis rebuilds
 * the Date fields from the millisecond ones, and only the five-argument constructor calls it.
 * Boolean flags and long timestamps hold upload, server, binding, active, deletion and update
 * state, and the column-name constants match the columnName values used in the annotations.
 */
package veltarex.sollania.Baby;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class Baby implements Serializable {

    /**
     * Each of these names is the columnName of one annotated field below, so code can name those
     * columns through these constants.
     */
    public static final String LAST_BABY_UPDATE = "lastBabyUpdate";
    public static final String LAST_BABY_EVENT_UPDATE = "lastBabyEventUpdate";
    public static final String LAST_BABY_PROFILE_PICTURE_CHECK_TIMESTAMP = "lastBabyProfilePictureUpdateTimeStamp";
    public static final String LAST_BABY_ACTIVITY_UPDATE = "lastBabyActivityUpdate";
    public static final String COLUMN_IS_DEVICE_BOUND_TO_THIS_BABY = "isDeviceBoundToThisBaby";
    public static final String COLUMN_SERVER_AWARE_BABY_EXISTENCE = "isServerAwareOfThisBabysExistence";
    public static final String COLUMN_BABY_IS_DELETED = "babyIsDeleted";
    public static final String COLUMN_BABY_REQUIRES_UPLOADING = "babyRequiresUploading";
    public static final String COLUMN_BABY_DUE_DATE = "dueDateMillis";
    public static final String BABY_UUID = "babyUuid";
    public static final String BABY_IS_ACTIVE = "isActive";

    /**
     * Primary key: id = true makes this string the row identifier, and canBeNull = false rejects
     * null. Both generating constructors fill it with a random UUID, while the no-argument
     * constructor leaves it null.
     */
    @DatabaseField(canBeNull = false, id = true, columnName = BABY_UUID)
    public String babyUniqueIdentifier;

    @DatabaseField
    public String babyName;

    /**
     * Compared with MALE ("M") and FEMALE ("F"); isBabyFemale reads it.
     */
    @DatabaseField
    String sex;

    @DatabaseField
    public long dateOfBirthMillis;
    /**
     * Rebuilds both Date fields from their millisecond fields. Call it after changing either
     * millisecond field, or the Date fields keep their old values. A value of 0 gives the epoch
     * start as a Date, not null.
     */
    public void generateDateTypeFieldsFromMillis() {
        creationDateOnUserDevice = new Date(creationDateOnUserDeviceMillis);
        dateOfBirth = new Date(dateOfBirthMillis);
    }

    @DatabaseField
    long creationDateOnUserDeviceMillis;

    /**
     * The boolean constructor sets this to true; the five-argument constructor copies the caller's
     * value.
     */
    @DatabaseField(columnName = COLUMN_BABY_REQUIRES_UPLOADING)
    boolean babyRequiresUploading;

    @JsonIgnore
    @DatabaseField
    Date creationDateOnUserDevice;

    @JsonIgnore
    @DatabaseField
    Date dateOfBirth;

    @DatabaseField(columnName = COLUMN_IS_DEVICE_BOUND_TO_THIS_BABY)
    boolean isDeviceBoundToThisBaby;

    @JsonIgnore
    @DatabaseField(columnName = BABY_IS_ACTIVE)
    boolean isActiveBaby;

    @DatabaseField(columnName = COLUMN_SERVER_AWARE_BABY_EXISTENCE)
    boolean isServerAwareOfThisBabysExistence;

    @DatabaseField
    String babyUserName;

    @DatabaseField
    String password;

    @DatabaseField
    String tokenOauth;

    @DatabaseField(columnName = LAST_BABY_UPDATE)
    long lastBabyUpdate;

    /**
     * Also printed by toString as the "LastSync" date, and excluded from JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = LAST_BABY_EVENT_UPDATE)
    long lastBabyEventUpdate;

    @DatabaseField(columnName = LAST_BABY_PROFILE_PICTURE_CHECK_TIMESTAMP)
    long lastBabyProfilePictureUpdateTimeStamp;

    @DatabaseField(columnName = COLUMN_BABY_IS_DELETED)
    boolean babyIsDeleted;

    @JsonIgnore
    @DatabaseField(columnName = LAST_BABY_ACTIVITY_UPDATE)
    long lastBabyActivityUpdate;

    /**
     * Epoch milliseconds stored under COLUMN_BABY_DUE_DATE; no Date field is derived from it.
     */
    @DatabaseField(columnName = COLUMN_BABY_DUE_DATE)
    public long dueDateMillis;

    public static final String MALE = "M";
    public static final String FEMALE = "F";

    public Baby(){}

    /**
     * Passing false throws an Error, so no object is built. With true, both creation fields come
     * from one clock read and therefore agree, a random UUID is assigned, and
     * babyRequiresUploading is set. Name, sex and both birth fields stay unset, so dateOfBirth
     * remains null.
     */
    public Baby(boolean autoGenerateFields){
        if(!autoGenerateFields){
            throw new Error("You should use an empty constructor instead of this constructor.");
        }
        long now = System.currentTimeMillis();
        this.creationDateOnUserDevice = new Date(now);
        this.creationDateOnUserDeviceMillis = now;
        this.babyUniqueIdentifier = UUID.randomUUID().toString();
        this.babyRequiresUploading = true;
    }

    /**
     * The Boolean argument is unboxed on assignment, so passing null throws NullPointerException.
     * A fresh UUID is generated, and the Date fields are derived from the millisecond values
     * passed in.
     */
    public Baby(String babyName, String sex, long dateOfBirthMillis, long creationDateOnUserDeviceMillis, Boolean babyRequiresUploading) {
        this.babyUniqueIdentifier = UUID.randomUUID().toString();
        this.babyName = babyName;
        this.sex = sex;
        this.dateOfBirthMillis = dateOfBirthMillis;
        this.creationDateOnUserDeviceMillis = creationDateOnUserDeviceMillis;
        this.babyRequiresUploading = babyRequiresUploading;
        generateDateTypeFieldsFromMillis();
    }

    public long getDateOfBirthMillis() {
        return dateOfBirthMillis;
    }

    /**
     * Changes only the millisecond field; dateOfBirth keeps its old value until
     * generateDateTypeFieldsFromMillis runs.
     */
    public void setDateOfBirthMillis(long dateOfBirthMillis) {
        this.dateOfBirthMillis = dateOfBirthMillis;
    }

    public long getLastBabyUpdate() {
        return lastBabyUpdate;
    }

    public void setLastBabyUpdate(long lastBabyUpdate) {
        this.lastBabyUpdate = lastBabyUpdate;
    }

    public long getCreationDateOnUserDeviceMillis() {
        return creationDateOnUserDeviceMillis;
    }

    public void setCreationDateOnUserDeviceMillis(long creationDateOnUserDeviceMillis) {
        this.creationDateOnUserDeviceMillis = creationDateOnUserDeviceMillis;
    }

    public Date getCreationDateOnUserDevice() {
        return creationDateOnUserDevice;
    }

    public void setCreationDateOnUserDevice(Date creationDateOnUserDevice) {
        this.creationDateOnUserDevice = creationDateOnUserDevice;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Changes only the Date; dateOfBirthMillis is not updated from it.
     */
    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getBabyUniqueIdentifier() {
        return babyUniqueIdentifier;
    }

    public void setBabyUniqueIdentifier(String babyUniqueIdentifier) {
        this.babyUniqueIdentifier = babyUniqueIdentifier;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Throws NullPointerException when sex is null. Any value other than exactly "F", including
     * "f", counts as not female.
     */
    public boolean isBabyFemale() {
        return sex.equals(FEMALE);
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isBabyRequiresUploading() {
        return babyRequiresUploading;
    }

    public void setBabyRequiresUploading(boolean babyRequiresUploading) {
        this.babyRequiresUploading = babyRequiresUploading;
    }

    public boolean isDeviceBoundToThisBaby() {
        return isDeviceBoundToThisBaby;
    }

    public void setIsDeviceBoundToThisBaby(boolean isDeviceBoundToThisBaby) {
        this.isDeviceBoundToThisBaby = isDeviceBoundToThisBaby;
    }

    public boolean isActiveBaby() {
        return isActiveBaby;
    }

    public void setIsActiveBaby(boolean isActiveBaby) {
        this.isActiveBaby = isActiveBaby;
    }

    public String getBabyUserName() {
        return babyUserName;
    }

    public void setBabyUserName(String babyUserName) {
        this.babyUserName = babyUserName;
    }

    public String getTokenOauth() {
        return tokenOauth;
    }

    public void setTokenOauth(String tokenOauth) {
        this.tokenOauth = tokenOauth;
    }

    public long getLastBabyEventUpdate() {
        return lastBabyEventUpdate;
    }

    public void setLastBabyEventUpdate(long lastBabyEventUpdate) {
        this.lastBabyEventUpdate = lastBabyEventUpdate;
    }

    public long getLastBabyProfilePictureUpdateTimeStamp() {
        return lastBabyProfilePictureUpdateTimeStamp;
    }

    public void setLastBabyProfilePictureUpdateTimeStamp(long lastBabyProfilePictureUpdateTimeStamp) {
        this.lastBabyProfilePictureUpdateTimeStamp = lastBabyProfilePictureUpdateTimeStamp;
    }

    public boolean isServerAwareOfThisBabysExistence() {
        return isServerAwareOfThisBabysExistence;
    }

    public void setIsServerAwareOfThisBabysExistence(boolean isServerAwareOfThisBabysExistence) {
        this.isServerAwareOfThisBabysExistence = isServerAwareOfThisBabysExistence;
    }

    public boolean isBabyIsDeleted() {
        return babyIsDeleted;
    }

    public void setBabyIsDeleted(boolean babyIsDeleted) {
        this.babyIsDeleted = babyIsDeleted;
    }

    public long getLastBabyActivityUpdate() {
        return lastBabyActivityUpdate;
    }

    public void setLastBabyActivityUpdate(long lastBabyActivityUpdate) {
        this.lastBabyActivityUpdate = lastBabyActivityUpdate;
    }

    @Override
    public String toString() {
        // lastBabyEventUpdate is printed as a Date in the default time zone, so a value of 0 shows
        // the epoch start.
        return "(" + babyName +
                ", UUID: " + babyUniqueIdentifier +
                " is deleted: " + String.valueOf(babyIsDeleted) +
                " LastSync : " + new Date(lastBabyEventUpdate) +
                " )";
    }

    public long getDueDateMillis() {
        return dueDateMillis;
    }

    public void setDueDateMillis(long dueDateMillis) {
        this.dueDateMillis = dueDateMillis;
    }
}
