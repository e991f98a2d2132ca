/*
 * Holds one caption view together with the two colours that ElasticBarManager blends between as
 * the dashboard bar collapses.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager;

import android.widget.TextView;

public final class CaptionAndItsColors {
    private TextView textView;
    /**
     * Colour shown at ratio 0; finalColor is the other end of the blend.
     */
    private int originalColor;
    private int finalColor;

    public CaptionAndItsColors(TextView textView, int originalColor, int finalColor) {
        this.textView = textView;
        this.originalColor = originalColor;
        this.finalColor = finalColor;
        }

    public TextView getTextView() {
        return textView;
    }

    public int getOriginalColor() {
        return originalColor;
    }

    public int getFinalColor() {
        return finalColor;
    }
}
