// Stand-in for the Fabric library, which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts kits once per process; starting one again is a no-op.
 */
public class Fabric {
    private static final Fabric instance = new Fabric();

    private final Map<String, Kit> kits = new LinkedHashMap<>();

    /**
     * Starts the given kits and returns the one Fabric instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        synchronized (instance) {
            for (Kit kit : kits) {
                if (!instance.kits.containsKey(kit.getIdentifier())) {
                    instance.kits.put(kit.getIdentifier(), kit);
                    Log.i("Fabric", "Started " + kit.getIdentifier());
                }
            }
        }
        return instance;
    }
}
