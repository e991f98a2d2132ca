/*
 * Callback for displaying the selected baby's picture from a path.
 */
package veltarex.sollania.SharedComponents;

public interface SelectedBabyPictureDisplay {

    void updateBabyPictureDisplay(String picturePath);
}
