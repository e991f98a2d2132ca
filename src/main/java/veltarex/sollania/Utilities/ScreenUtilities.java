package veltarex.sollania.Utilities;

import android.content.Context;

import veltarex.sollania.AbstractClasses.BaseActivity;

public class ScreenUtilities {

    /**
     * The pixel count of dp density-independent pixels on this screen, rounded to the nearest
     * pixel: 64 dp on a 3x screen gives 192.
     */
    public static int getPixelsForGivenDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width of the display in pixels; the int widens to a float, so dividing by it is a float
     * division.
     */
    public static float getScreenWidthPixels(BaseActivity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
