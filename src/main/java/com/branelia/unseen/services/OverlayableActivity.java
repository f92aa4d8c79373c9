/*
 * Hooks an activity gets before an overlay is added and after it is removed.
 */
package com.branelia.unseen.services;

public interface OverlayableActivity {
    void beforeAddOverlay();
    void afterRemoveOverlay();
}
