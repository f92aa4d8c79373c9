/*
 * A sticker that the user can drag, rotate, resize and close. It wraps a content view supplied by
 * a subclass inside a shared layout that has a toolbar and handles. init inflates that layout,
 * binds the fields through ButterKnife, adds getContentView() to the container and starts in view
 * mode. Focus on the root switches between edit mode, which shows the border and toolbar, and view
 * mode. The drag, rotate and resize handlers share lastX and lastY as the previous pointer
 * position. Resizing and centring read the LayoutParams that setSize installs.
 */
package com.branelia.unseen.editor.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.util.DisplayMetricsUtil;

public abstract class StickerView extends RelativeLayout {

    public RelativeLayout toolbar;

    protected RelativeLayout stickerContainerLayout;

    protected ImageView rotateView;

    protected ImageView resizeView;

    public boolean editMode;

    /**
     * Previous pointer position shared by all three gesture handlers: raw screen coordinates for
     * drag and resize, and a touch offset from the handle's centre for rotate.
     */
    private int lastX, lastY;
    /**
     * Pixel lower bounds for resizing, set through setMinSize; they stay zero until a subclass
     * calls it.
     */
    protected int minWidth, minHeight;
    private boolean dragVerticalDisabled, dragHorizontalDisabled;
    protected boolean isBlackMode;

    public StickerView(Context context) {
        super(context);
        // isInEditMode is true in the layout editor preview, where inflation and binding are
        // skipped.
        if (!isInEditMode()) init();
        // A ViewGroup skips onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
        setWillNotDraw(false);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init();
        setWillNotDraw(false);
    }

    protected void init() {
        inflate(getContext(), R.layout.sticker_view, this);
        // Binding must follow inflation so the sticker_view ids exist; it fills toolbar,
        // container, rotate and resize and attaches the listeners.
        ButterKnife.inject(this, this);

        View sticker = getContentView();

        // getContentView runs from the constructor path, so a subclass's own field initialisers
        // have not run yet when it is called.
        stickerContainerLayout.addView(sticker);

        setViewMode();
    }

    protected void setMinSize(int size) {
        minWidth = DisplayMetricsUtil.dpToPx(size);
        minHeight = DisplayMetricsUtil.dpToPx(size);
    }

    protected void setSizeInDp(int size) {
        int initialSize = DisplayMetricsUtil.dpToPx(size);
        setSize(initialSize, initialSize);
    }

    protected void setSize(int width, int height) {
        // Installs fresh RelativeLayout params, which drops any earlier margins or rules;
        // onResizeTouched casts them back to RelativeLayout.LayoutParams.
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    public void centerAndResizeView() {
        centerInParent();
    }

    protected void centerInParent() {
        // Needs an attached parent and explicit pixel sizes in the params; e.g. a parent 1080 wide
        // and a width of 400 give x = 340.
        View parentView = (View) getParent();
        setX((parentView.getWidth() - getLayoutParams().width) / 2);
        setY((parentView.getHeight() - getLayoutParams().height) / 2);
    }

    public boolean onDraggableAreaTouched(View view, MotionEvent event){
        // With both axes locked the gesture is declined and lastX/lastY are left unchanged.
        if (dragHorizontalDisabled && dragVerticalDisabled) return false;

        // Raw screen coordinates are used because the view moves under the finger, so view-local
        // coordinates would shift with each setX.
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus fires onFocusChange and so enters edit mode; bringToFront raises
                // the sticker above its siblings.
                requestFocus();
                bringToFront();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // multi touch
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves by the change since the previous event; e.g. lastX 200, X 215 and x 100
                // give a new x of 115.
                if (!dragHorizontalDisabled) setX(X - lastX + getX());
                if (!dragVerticalDisabled) setY(Y - lastY + getY());

                break;
        }

        // Saved for every action, including DOWN, so the first MOVE measures from the touch-down
        // point.
        lastX = X;
        lastY = Y;

        return false;
    }

    public boolean onRotateTouched(View rotateView, MotionEvent event){
        int X = (int) event.getX();
        int Y = (int) event.getY();

        double angle = 0.0;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Records how far the touch is from the handle's centre so later moves can
                // subtract it; X and Y come from getX/getY, not raw coordinates.
                lastX = (int) (X - (rotateView.getX() + (rotateView.getWidth() / 2)));
                lastY = (int) (Y - (rotateView.getY() + (rotateView.getHeight() / 2)));
                break;
            case MotionEvent.ACTION_MOVE:
                // The sticker's centre in its own coordinates; the integer division happens before
                // the widening to double.
                double center_x = getWidth() / 2;
                double center_y = getHeight() / 2;
                // Rotation Calculations
                angle = Math.atan2(Y - lastY - center_y, X - lastX - center_x);
                // Adds the angle of the container's diagonal, atan(h/w); for a square container
                // this adds 45 degrees.
                angle += Math.atan((float) stickerContainerLayout.getHeight() / (float) stickerContainerLayout.getWidth());

                // The angle is added to the current rotation rather than assigned, so each MOVE
                // event turns the sticker further.
                setRotation((float) (Math.toDegrees(angle) + getRotation()));
                break;
        }

        // Returning true keeps the rotate handle as the target for the rest of the gesture.
        return true;
    }

    public boolean onResizeTouched(View view, MotionEvent event){
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();

        double resizeAddingX, resizeAddingY;

        // The current rotation projects the finger's movement onto the sticker's own axes; at 0
        // degrees resizeAddingX is just the horizontal change.
        double angle = Math.toRadians(getRotation());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Resize Calculation
                resizeAddingX = Math.round((X - lastX) * Math.cos(angle)) + (Y - lastY) * Math.sin(angle);
                resizeAddingY = Math.round((Y - lastY) * Math.cos(angle)) + (X - lastX) * Math.sin(-angle);

                // Truncated toward zero. At 90 degrees a move of dx 0, dy 10 gives resizeAddingX
                // 10 and resizeAddingY 0.
                resizeAddingX = (int) resizeAddingX;
                resizeAddingY = (int) resizeAddingY;

                // Limits shrinking so the size never goes below the minimum; e.g. width 300 and
                // minWidth 100 give a bound of -100, so the width falls to 100 at most.
                resizeAddingX = Math.max(resizeAddingX, (minWidth - params.width) / 2);
                resizeAddingY = Math.max(resizeAddingY, (minHeight - params.height) / 2);

                // Each side moves by the delta, so the size changes by twice the delta, and x/y
                // shift back by the delta to keep the centre in place.
                params.width = (int) (params.width + (2 * resizeAddingX));
                params.height = (int) (params.height + (2 * resizeAddingY));
                setX((float) (getX() - resizeAddingX));
                setY((float) (getY() - resizeAddingY));
                params.rightMargin = -(params.width);
                params.bottomMargin = -(params.height);

                setLayoutParams(params);
                break;
        }
        // Also saved on DOWN, so the first MOVE measures from where the handle was pressed.
        lastX = X;
        lastY = Y;

        return true;
    }

    public void onCloseTouched() {
        // Fades out and shrinks to 40% over 100 ms; the sticker is removed from its parent only
        // when the animation ends.
        animate().setDuration(100).alpha(0f).scaleX(0.4f).scaleY(0.4f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    public void onFocusChange(View root, boolean hasFocus) {
        // Gaining focus shows the border and toolbar, and losing it hides them again.
        if(hasFocus) setEditMode();
        else setViewMode();
    }

    protected void setEditMode() {
        editMode = true;
        stickerContainerLayout.setBackground(getResources().getDrawable(R.drawable.square_line));
        toolbar.setVisibility(VISIBLE);
    }

    /**
     * Also called from init, so every sticker starts with no border and its toolbar gone.
     */
    public void setViewMode() {
        editMode = false;

        stickerContainerLayout.setBackground(null);
        toolbar.setVisibility(GONE);
    }

    public abstract void invertColor();

    /**
     * Supplies the view placed inside the bordered container; init calls it once.
     */
    protected abstract View getContentView();

    protected void disableResize() {
        // Hiding the handle is enough, because onResizeTouched only receives touches from that
        // view.
        resizeView.setVisibility(GONE);
    }

    protected void disableRotate() {
        rotateView.setVisibility(GONE);
    }

    protected void disableVerticalDrag() {
        // Read on every drag event; with both axes disabled onDraggableAreaTouched ignores the
        // gesture.
        dragVerticalDisabled = true;
    }

    protected void disableHorizontalDrag() {
        dragHorizontalDisabled = true;
    }
}
