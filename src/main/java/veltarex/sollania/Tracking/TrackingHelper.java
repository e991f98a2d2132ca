/*
 * A Serializable holder for one analytics event: its category, action, optional label and optional
 * numeric value. Because it is Serializable, it can be placed in an Intent or Bundle extra, and
 * KEY_TRACKING_ITEM_AS_EXTRA is provided as a key string for that.
 */
package veltarex.sollania.Tracking;

import java.io.Serializable;

public class TrackingHelper implements Serializable {

    public static final String KEY_TRACKING_ITEM_AS_EXTRA = "TrackingHelper";

    private String trackingCategory;
    private String trackingAction;
    private String trackingLabel;

    /**
     * The boxed Long lets null mean that no value was set.
     */
    private Long trackingValue;

    public TrackingHelper(){
    }

    /**
     * Leaves the label and value null.
     */
    public TrackingHelper(String trackingCategory, String trackingAction){
        this.trackingCategory = trackingCategory;
        this.trackingAction = trackingAction;
    }

    public String getTrackingCategory() {
        return trackingCategory;
    }

    public void setTrackingCategory(String trackingCategory) {
        this.trackingCategory = trackingCategory;
    }

    public String getTrackingAction() {
        return trackingAction;
    }

    public void setTrackingAction(String trackingAction) {
        this.trackingAction = trackingAction;
    }

    public String getTrackingLabel() {
        return trackingLabel;
    }

    public void setTrackingLabel(String trackingLabel) {
        this.trackingLabel = trackingLabel;
    }

    public Long getTrackingValue() {
        return trackingValue;
    }

    public void setTrackingValue(Long trackingValue) {
        this.trackingValue = trackingValue;
    }
}
