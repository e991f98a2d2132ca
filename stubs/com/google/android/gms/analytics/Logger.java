// Stand-in for Google Play services analytics (not served by the registries): the analytics logger, which has nothing to log.
package com.google.android.gms.analytics;

public class Logger {

    public void setLogLevel(int level) {
    }
}
