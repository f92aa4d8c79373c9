package com.branelia.unseen;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Puts the framework's own TabHost back in place of Robolectric's shadow, which keeps tab specs
 * without adding their indicator views to the TabWidget as a device does. Named in
 * robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * The same for the tab specs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
