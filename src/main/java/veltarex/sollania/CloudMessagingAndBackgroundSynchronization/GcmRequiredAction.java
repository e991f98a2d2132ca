/*
 * Maps the action strings carried in push payloads to constants. Several wire strings differ from
 * the constant names; for example, UpdateApp travels as AppUpdateAvailable. Lookups must therefore
 * go through getValue and convertStringToEnum rather than valueOf.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

public enum GcmRequiredAction {
    SynchronizeBabyEvents("SyncBabyEvents"),
    SynchronizeBabyPicture("SyncBabyPicture"),
    SynchronizeBaby("SyncBaby"),
    SynchronizeBabyAndEventsAndPictures("SyncBabyAndItsEventsAndPictures"),
    AddBaby("AddBaby"),
    SyncBabyActivities("SyncBabyActivities"),
    ForumTopicNotification("ForumTopicNotification"),
    ForumTagNotification("ForumTagNotification"),
    UpdateApp("AppUpdateAvailable"),
    UpdateAppForVersionRange("AppUpdateForVersionRange"),
    DisplayMessageAskingFeedback("DisplayMessageAskingFeedback"),
    DisplayMessageAsIs("DisplayMessageAsIs"),
    DisplayMessageExpectingEmail("DisplayMessagePromptingForEmail");

    String value;
    GcmRequiredAction(String value){
        this.value = value;
    }
    public String getValue(){
        return this.value;
    }
    /**
     * Scans all constants in order and compares wire strings. Unknown input returns null, and so
     * does null input, because equals(null) is false for every constant.
     */
    public static GcmRequiredAction convertStringToEnum(String stringValue) {
        for(GcmRequiredAction gcmRequiredAction : GcmRequiredAction.values()){
            if(gcmRequiredAction.getValue().equals(stringValue)){
                return gcmRequiredAction;
            }
        }
        return null;
    }

}
