// Stand-in for the Fabric library, which no reachable registry serves.
// It has only the members the app calls, so the app's code runs.
package io.fabric.sdk.android;

/**
 * A library that Fabric starts, named by its identifier.
 */
public abstract class Kit {
    public abstract String getIdentifier();
}
