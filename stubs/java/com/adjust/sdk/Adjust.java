// Stand-in for the Adjust library: the version with trackEvent(String, Map) is served by no
// reachable registry. It has only the members the app calls, so the app's code runs.
package com.adjust.sdk;

import android.util.Log;

import java.util.Map;

/**
 * Attribution tracking: here each event goes to the Android log with its callback parameters.
 */
public class Adjust {

    /**
     * Records one event with its callback parameters; never throws.
     */
    public static void trackEvent(String eventToken, Map<String, String> parameters) {
        Log.i("Adjust", "Event " + eventToken + " " + parameters);
    }
}
