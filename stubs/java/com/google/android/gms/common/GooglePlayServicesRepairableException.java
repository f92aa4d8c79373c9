// Stand-in for the Google Play services library, which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package com.google.android.gms.common;

/**
 * Thrown when Google Play services is on the device but needs an update or to be enabled; a later
 * attempt may succeed.
 */
public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
