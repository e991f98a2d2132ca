/*
 * Carries a picture's file name and the server timestamp for it; the upload service reads the
 * timestamp from a successful upload response and stores it as the baby's last profile picture
 * sync time.
 */
package veltarex.sollania.BabyPicture;

public class PictureMetaData {

    /**
     * Package-private fields, reachable through the accessors below.
     */
    String fileName;
    long pictureServerTimestamp;

    public PictureMetaData() {

    }

    /**
     * Leaves the file name null.
     */
    public PictureMetaData(long pictureServerTimestamp) {
        this.pictureServerTimestamp = pictureServerTimestamp;
    }

    public long getPictureServerTimestamp() {
        return pictureServerTimestamp;
    }

    public void setPictureServerTimestamp(long pictureServerTimestamp) {
        this.pictureServerTimestamp = pictureServerTimestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
