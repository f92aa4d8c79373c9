// Stand-in for the Google Play services library, which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package com.google.android.gms.common;

/**
 * Thrown when Google Play services is not on the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
