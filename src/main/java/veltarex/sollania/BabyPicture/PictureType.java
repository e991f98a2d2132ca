/*
 * Enum of picture kinds whose one constant is PROFILE_PICTURE.
 */
package veltarex.sollania.BabyPicture;

public enum PictureType {
    PROFILE_PICTURE
}
