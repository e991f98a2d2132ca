// Stand-in for the Crashlytics crash reporter (not served by the registries): accepts the user details and drops them.
package com.crashlytics.android;

public class Crashlytics {

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }
}
