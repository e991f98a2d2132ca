/*
 * Persists baby picture metadata with ORMLite and serializes it with Jackson, leaving the local
 * file path out of JSON. Each row is keyed by a file name built from a random UUID, linked to a
 * baby by UUID, and carries a profile picture flag and a local upload-pending flag; BabyPictureDao
 * queries those flags through the column name constants, and the upload service clears the upload
 * flag once the server accepts the file.
 */
package veltarex.sollania.BabyPicture;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class BabyPicture implements Serializable {

    /**
     * Queries in BabyPictureDao refer to these column names, so renaming a constant changes both
     * the schema and those queries; the file name field is stored in the column named
     * "PictureUuid".
     */
    public static final String COLUMN_FILE_NAME = "PictureUuid";
    public static final String COLUMN_BABY_UUID = "BabyUuid";
    public static final String COLUMN_IS_PROFILE_PICTURE = "isProfilePicture";
    public static final String COLUMN_PICTURE_TYPE = "PictureType";
    public static final String COLUMN_DATED_ADDED = "DateAdded";
    public static final String PICTURE_TYPE_BABY_PROFILE = "Profile picture";
    /**
     * Column name of the upload flag, matched by getAllPicturesThatRequireUploading.
     */
    public static final String OBJECT_REQUIRES_UPLOAD = "objectRequiresUpload";

    // PictureUuid: the file name is built from a random UUID, so it is unique.
    @DatabaseField(id = true, columnName = COLUMN_FILE_NAME)
    private String fileName;

    /**
     * Lookups of a baby's profile picture combine this column with the profile flag.
     */
    @DatabaseField(columnName = COLUMN_BABY_UUID)
    private String babyUuid;

    /**
     * Read as epoch milliseconds by toString through java.util.Date.
     */
    @DatabaseField(columnName = COLUMN_DATED_ADDED)
    private long dateAdded;

    /**
     * Local path, possibly with a "file:" prefix that the upload service strips before reading the
     * file; stored in the database but kept out of JSON.
     */
    @JsonIgnore
    @DatabaseField
    private String pictureLocation;

    @DatabaseField(columnName = COLUMN_PICTURE_TYPE)
    private String pictureType;

    /**
     * No column name is given, so ORMLite uses the field name.
     */
    @DatabaseField
    private long fileSize;

    /**
     * The DAO clears this flag on the active baby's pictures before flagging a new one, and
     * lookups take the first flagged row.
     */
    @DatabaseField(columnName = COLUMN_IS_PROFILE_PICTURE)
    private boolean pictureIsProfilePicture;

    /**
     * This is local meta data that is used to determine whether we need to upload the picture
     * to the server.
     */
    @DatabaseField(columnName = OBJECT_REQUIRES_UPLOAD)
    private boolean objectRequiresUpload;

    public BabyPicture() {
        // This is used by ORM to create the object.
    }

    /**
     * Produces a name of the form "<random uuid>.jpg". Since this is the primary key, calling it
     * again on a saved object makes the next createOrUpdate insert a new row instead of updating
     * the old one.
     */
    public void makePictureNameFromRandomUuid() {
        this.fileName = UUID.randomUUID().toString() + ".jpg";
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public boolean isPictureIsProfilePicture() {
        return pictureIsProfilePicture;
    }

    public void setPictureIsProfilePicture(boolean pictureIsProfilePicture) {
        this.pictureIsProfilePicture = pictureIsProfilePicture;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getPictureLocation() {
        return pictureLocation;
    }

    public void setPictureLocation(String pictureLocation) {
        this.pictureLocation = pictureLocation;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isObjectRequiresUpload() {
        return objectRequiresUpload;
    }

    public void setObjectRequiresUpload(boolean objectRequiresUpload) {
        this.objectRequiresUpload = objectRequiresUpload;
    }

    /**
     * Shows only the added date; for example, a dateAdded of 0 prints the epoch start in the
     * device's default time zone.
     */
    @Override
    public String toString() {
        return new Date(dateAdded).toString();
    }
}
