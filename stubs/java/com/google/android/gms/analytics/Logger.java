// Stand-in for the Google Play services library (Analytics), which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package com.google.android.gms.analytics;

import android.util.Log;

/**
 * The analytics log: writes to the Android log at or above its level (0 verbose, 1 info,
 * 2 warning, 3 error).
 */
public class Logger {
    private int logLevel = 2;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    void info(String message) {
        if (logLevel <= 1) {
            Log.i("GAv4", message);
        }
    }
}
