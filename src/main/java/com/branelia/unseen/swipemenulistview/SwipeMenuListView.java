package com.branelia.unseen.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows slide left to show a menu of buttons. The menu of each row comes from the menu
 * creator; one row is open at a time. A drag further sideways than up or down swipes the row under
 * the finger, and on release the row opens if it was dragged past half its menu, or closes.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Told when a menu item is tapped, with the row's position in the adapter set on the list
     * (headers not counted), the row's menu and the item's index in that menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeMenuLayout openRow;
    private SwipeMenuLayout touchedRow;
    private float downX;
    private float downY;
    private int startOffset;
    /**
     * The current gesture has moved past the touch slop, so it is either a swipe or the list's.
     */
    private boolean decided;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the adapter's rows, each wrapped with its swipe menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuAdapter(this, adapter));
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    /**
     * Sets what fills the menus of rows made from now on.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Opens the menu of the row at this list position (headers counted) if the row is on screen,
     * closing any other open row.
     */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (!(child instanceof SwipeMenuLayout)) return;

        SwipeMenuLayout row = (SwipeMenuLayout) child;
        if (openRow != null && openRow != row) openRow.smoothClose();
        row.smoothOpen();
        openRow = row;
    }

    /**
     * Takes the gesture from the rows once it turns into a sideways drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwipe(ev)) {
                    touchedRow.moveTo(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    settleTouchedRow();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Called by a row's menu view when one of its items is tapped: tells the listener, then closes
     * the row.
     */
    void onMenuItemClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) onMenuItemClickListener.onMenuItemClick(row.getPosition(), menu, index);
        row.smoothClose();
        if (openRow == row) openRow = null;
    }

    /**
     * Notes where the finger went down and the row under it; a touch on another row closes the
     * open one. Runs for each down event, possibly twice, with the same result.
     */
    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        decided = false;
        swiping = false;
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        startOffset = touchedRow != null ? touchedRow.getOffset() : 0;

        if (openRow != null && openRow != touchedRow) {
            openRow.smoothClose();
            openRow = null;
        }
    }

    /**
     * Tells whether the gesture is a swipe. That is decided once, when the finger first moves past
     * the touch slop: a swipe if it moved more sideways than up or down over a row that has a
     * menu. The list's own handling of the gesture (scrolling, pressed rows) is cancelled then.
     */
    private boolean isSwipe(MotionEvent ev) {
        if (decided) return swiping;

        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx <= touchSlop && dy <= touchSlop) return false;

        decided = true;
        swiping = dx > dy && touchedRow != null && touchedRow.getMenuWidth() > 0;
        if (swiping) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping;
    }

    private void settleTouchedRow() {
        if (touchedRow.getOffset() > touchedRow.getMenuWidth() / 2) {
            touchedRow.smoothOpen();
            openRow = touchedRow;
        } else {
            touchedRow.smoothClose();
            if (openRow == touchedRow) openRow = null;
        }
    }
}
