// Stand-in for the Answers analytics of Crashlytics (not served by the registries): a content view; Answers drops it, so its details are not kept.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    public ContentViewEvent putContentName(String contentName) {
        return this;
    }
}
