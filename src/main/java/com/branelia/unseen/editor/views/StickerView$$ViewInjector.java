/*
 * Binds a StickerView's child views to its fields and sends their touch, click and focus events to
 * the sticker's handler methods, using ButterKnife's Finder to look each id up within the given
 * source. inject must run after the sticker layout has been inflated into the source, because
 * findRequiredView throws for any id it cannot find. reset clears the four field references.
 */
package com.branelia.unseen.editor.views;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class StickerView$$ViewInjector<T extends com.branelia.unseen.editor.views.StickerView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and after each cast the same view object receives
        // that id's listener.
        View view;
        view = finder.findRequiredView(source, R.id.sticker_toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.sticker_toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.sticker_container, "field 'stickerContainerLayout'");
        target.stickerContainerLayout = finder.castView(view, R.id.sticker_container, "field 'stickerContainerLayout'");
        view = finder.findRequiredView(source, R.id.sticker_rotate, "field 'rotateView' and method 'onRotateTouched'");
        target.rotateView = finder.castView(view, R.id.sticker_rotate, "field 'rotateView'");
        // The handler's boolean is passed back so the rotate handle keeps getting the rest of the
        // gesture while StickerView returns true.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(
                    View p0,
                    MotionEvent p1
            ) {
                return target.onRotateTouched(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.sticker_resize, "field 'resizeView' and method 'onResizeTouched'");
        target.resizeView = finder.castView(view, R.id.sticker_resize, "field 'resizeView'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(
                    View p0,
                    MotionEvent p1
            ) {
                return target.onResizeTouched(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.sticker_close, "method 'onCloseTouched'");
        // ButterKnife's debouncing listener ignores clicks that follow one another too quickly, so
        // a rapid double tap starts the close animation only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onCloseTouched();
                    }
                }
        );
        // The root gets no field, only listeners: its focus changes switch the sticker between
        // edit and view mode, and its touches drag it.
        view = finder.findRequiredView(source, R.id.sticker_root, "method 'onFocusChange' and method 'onDraggableAreaTouched'");
        view.setOnFocusChangeListener(
                new android.view.View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(
                            android.view.View p0,
                            boolean p1
                    ) {
                        target.onFocusChange(p0, p1);
                    }
                }
        );
        // onDraggableAreaTouched returns false, so the root's own onTouchEvent still runs after
        // each drag step.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(
                    View p0,
                    MotionEvent p1
            ) {
                return target.onDraggableAreaTouched(p0, p1);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the field references are nulled; the listeners set in inject stay attached to the
        // views.
        target.toolbar = null;
        target.stickerContainerLayout = null;
        target.rotateView = null;
        target.resizeView = null;
    }
}
