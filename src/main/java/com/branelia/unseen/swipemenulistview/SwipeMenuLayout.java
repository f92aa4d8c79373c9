package com.branelia.unseen.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One list row: the wrapped adapter's view with its swipe menu beside it, off the right edge.
 * The row slides left by an offset between 0 (closed) and the menu width (open), which pulls the
 * menu in.
 */
class SwipeMenuLayout extends FrameLayout {
    private final View contentView;
    private final SwipeMenuView menuView;
    private int position;
    private int offset;

    SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        moveTo(0);
    }

    View getContentView() {
        return contentView;
    }

    /**
     * The row's position in the wrapped adapter.
     */
    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getOffset() {
        return offset;
    }

    int getMenuWidth() {
        return menuView.getMenuWidth();
    }

    boolean isOpen() {
        return offset > 0;
    }

    /**
     * Slides the row to the offset at once, kept within 0 and the menu width.
     */
    void moveTo(int newOffset) {
        contentView.animate().cancel();
        menuView.animate().cancel();
        offset = Math.max(0, Math.min(newOffset, getMenuWidth()));
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(getMenuWidth() - offset);
    }

    void smoothOpen() {
        smoothMoveTo(getMenuWidth());
    }

    void smoothClose() {
        smoothMoveTo(0);
    }

    private void smoothMoveTo(int newOffset) {
        offset = newOffset;
        contentView.animate().translationX(-offset);
        menuView.animate().translationX(getMenuWidth() - offset);
    }
}
