// Stand-in for the Answers analytics of Crashlytics (not served by the registries): a named event; Answers drops it, so its details are not kept.
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        return this;
    }
}
