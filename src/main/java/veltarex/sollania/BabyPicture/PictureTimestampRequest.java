/*
 * Pairs a picture type with a baby UUID as a request for a picture timestamp.
 */
package veltarex.sollania.BabyPicture;

public class PictureTimestampRequest {

    private PictureType pictureType;
    private String babyUuid;

    /**
     * Leaves both fields null until the setters are called.
     */
    public PictureTimestampRequest() {

    }

    /**
     * Both values are stored as given, with no check for null.
     */
    public PictureTimestampRequest(PictureType pictureType, String babyUuid) {
        this.pictureType = pictureType;
        this.babyUuid = babyUuid;
    }

    public PictureType getPictureType() {
        return pictureType;
    }

    public void setPictureType(PictureType pictureType) {
        this.pictureType = pictureType;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }
}
