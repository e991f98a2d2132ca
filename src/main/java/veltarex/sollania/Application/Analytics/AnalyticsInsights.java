package veltarex.sollania.Application.Analytics;

/**
 * This class helps provide insights to the calling analytics class to decide whether or not
 * they should trigger specific tracking.
 */
public class AnalyticsInsights {

    public AnalyticsInsights() {

    }

    /**
     * Always allows tracking at present, so every conditional call in the trackers sends its hit.
     */
    public boolean shouldTrack() {
        return true;
    }
}
