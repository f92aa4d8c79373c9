// Stand-in for the Google Play services library (Analytics), which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Entry point of analytics: makes trackers and holds the dispatch settings.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();
    private int localDispatchPeriod = 1800;

    /**
     * Returns the one instance for the process.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Sets how often, in seconds, stored hits are sent.
     */
    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Makes a tracker that sends hits to the given property.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, logger);
    }
}
