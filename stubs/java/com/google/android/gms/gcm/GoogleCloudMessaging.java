// Stand-in for the Google Play services library (GCM), which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Registers the device for pushes. The registration id is made once per process, as a device
 * keeps one registration while the app runs.
 */
public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final String registrationId = "gcm-" + UUID.randomUUID();

    /**
     * Returns the one instance for the process.
     */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * Returns this device's registration id for the given senders; fails with an IOException when
     * no sender is named, as the service refuses such a request.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        return registrationId;
    }
}
