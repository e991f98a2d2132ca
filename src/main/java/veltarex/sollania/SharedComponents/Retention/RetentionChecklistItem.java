/*
 * Mutable holder for one checklist row: its label, completion flag and click Intent, plus a
 * preferences key and optional tracking fields. OnboardingRetentionUtilities fills the label, flag
 * and Intent, and RetentionChecklistAdapter reads them. The setters for the label, key and
 * completion flag return this, so they can be chained. The other setters return void.
 */
package veltarex.sollania.SharedComponents.Retention;

import android.content.Intent;

public class RetentionChecklistItem {
    private String label;
    private String itemSharedPreferencesKey;
    private boolean itemCompleted;

    private String trackingCategory;
    private String trackingAction;
    private String trackingLabel;
    /**
     * Boxed Long, so the value stays null until it is set.
     */
    private Long trackingValue;

    /**
     * When null, the adapter ignores taps on a pending row.
     */
    private Intent intentWhenRowIsClicked;

    public String getLabel() {
        return label;
    }

    public RetentionChecklistItem setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getItemSharedPreferencesKey() {
        return itemSharedPreferencesKey;
    }

    public RetentionChecklistItem setItemSharedPreferencesKey(String itemSharedPreferencesKey) {
        this.itemSharedPreferencesKey = itemSharedPreferencesKey;
        return this;
    }

    public boolean isItemCompleted() {
        return itemCompleted;
    }

    public RetentionChecklistItem setItemCompleted(boolean itemCompleted) {
        this.itemCompleted = itemCompleted;
        return this;
    }

    public Intent getIntentWhenRowIsClicked() {
        return intentWhenRowIsClicked;
    }

    public void setIntentWhenRowIsClicked(Intent intentWhenRowIsClicked) {
        this.intentWhenRowIsClicked = intentWhenRowIsClicked;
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
