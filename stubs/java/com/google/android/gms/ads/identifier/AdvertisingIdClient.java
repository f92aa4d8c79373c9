// Stand-in for the Google Play services library (advertising id), which no reachable registry
// serves. It has only the members the app calls, so the app's code runs.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Gives the device's advertising id: a random UUID made on first use and kept in the device's
 * storage, the same for every later call, as a device keeps its id.
 */
public class AdvertisingIdClient {

    /**
     * Returns the advertising id info of this device.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.ads.identifier", 0);
        if (!store.contains("id")) {
            store.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return new Info(store.getString("id", null), false);
    }

    /**
     * The advertising id and whether the user limited ad tracking.
     */
    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
