/*
 * Wraps a ViewPager with a swipe flag. While disableSwipe() is in effect, both touch handling and
 * interception return false without reaching the pager, so the user cannot drag between pages.
 * enableSwipe() restores normal paging.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BlockableViewPager extends ViewPager {
    private boolean disableSwipe;

    public BlockableViewPager(Context context) {
        super(context);
    }

    public BlockableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void disableSwipe() {
        disableSwipe = true;
    }

    public void enableSwipe() {
        disableSwipe = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The short-circuit means super never sees the event while swiping is blocked.
        return !disableSwipe && super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return !disableSwipe && super.onInterceptTouchEvent(motionEvent);
    }
}
