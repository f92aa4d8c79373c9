/*
 * Swipe-menu comment list that stops rows the user owns from being swiped sideways. A down event
 * on a row records whether that comment is the user's own. While that flag is set, move events are
 * pinned to x = 0 before reaching the swipe list, and an up event clears the flag.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.branelia.unseen.models.Comment;
import com.branelia.unseen.swipemenulistview.SwipeMenuListView;

public class CommentsListView extends SwipeMenuListView {
    private boolean blockingOwnCell = false;

    public CommentsListView(Context context, AttributeSet attributeSet)  {
        super(context, attributeSet);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!handleActionDown(ev)) {
            handleActionMove(ev);
            handleActionUp(ev);

            if (!blockingOwnCell) {
                super.onTouchEvent(ev);
            }
        }

        // Every event is reported as consumed, including swallowed downs, so later events of the
        // same gesture still arrive here.
        return true;
    }

    private void handleActionMove(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_MOVE) return;

        if (blockingOwnCell) {
            ev.setLocation(0, ev.getY());
            super.onTouchEvent(ev);
        }
    }

    // Returns true when the touch went down outside of a comment row, so it is swallowed
    private boolean handleActionDown(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) return false;

        int position = pointToPosition((int)ev.getX(), (int) ev.getY());

        // Position 0, as well as -1 when no row is hit, swallows the down event. As a result,
        // getItem is only called for positions 1 and up.
        if (position <= 0) {
            blockingOwnCell = false;
            return true;
        }

        Comment comment = (Comment) this.getAdapter().getItem(position);
        blockingOwnCell = comment.isOwn;

        return false;
    }

    private void handleActionUp(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP) return;

        blockingOwnCell = false;
    }
}
