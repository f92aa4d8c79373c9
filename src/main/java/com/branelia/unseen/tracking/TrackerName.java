/*
 * Google Analytics property ids; GoogleAnalyticsTracker compares them to choose debug settings.
 */
package com.branelia.unseen.tracking;

enum TrackerName {
    DEBUG_TRACKER("UA-00000000-1"),
    USER_TRACKER("UA-00000000-2");

    public String id;

    TrackerName(String trackingId) {
        this.id = trackingId;
    }
}
