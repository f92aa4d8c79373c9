/*
 * Callback contract for left and right swipe gestures.
 */
package com.branelia.unseen.interfaces;

public interface SwipeListener {
    void onSwipeLeft();
    void onSwipeRight();
}
