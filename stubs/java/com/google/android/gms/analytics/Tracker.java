// Stand-in for the Google Play services library (Analytics), which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits to one property. Values set on the tracker go with every later hit.
 */
public class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private final Logger logger;

    Tracker(String trackingId, Logger logger) {
        this.logger = logger;
        params.put("&tid", trackingId);
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("&aip", anonymize ? "1" : "0");
    }

    /**
     * Sets a value sent with every later hit.
     */
    public void set(String key, String value) {
        params.put(key, value);
    }

    /**
     * Sends one hit made of the tracker's values and the given ones (which win).
     */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        logger.info("Hit: " + sent);
    }
}
