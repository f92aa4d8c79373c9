// Stand-in for the Crashlytics library, which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Crash reporting: here errors, breadcrumbs and keys go to the Android log. The static calls work
 * whether or not Fabric has started the kit.
 */
public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    /**
     * Records a non-fatal error.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal", throwable);
    }

    /**
     * Records a breadcrumb.
     */
    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void setInt(String key, int value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
