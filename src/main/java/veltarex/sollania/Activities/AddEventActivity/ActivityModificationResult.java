/*
 * Outcome of a request to change whether an activity type is active, returned by the grid's click
 * handler methods.
 */
package veltarex.sollania.Activities.AddEventActivity;

public enum ActivityModificationResult {
    ActivityWasActivated, ActivityWasDeactivated, ActivityWasNotModified, UserHasNoRightToAddOneMoreActivity
}
