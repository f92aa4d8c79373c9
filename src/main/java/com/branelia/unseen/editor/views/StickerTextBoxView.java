/*
 * A text sticker of up to four all-caps lines in a condensed black face, set on a colored box that
 * spans 80% of its parent in each direction. It starts in white mode and turns off vertical drag
 * on top of the base class limits, so it cannot be dragged at all. Its color toggle adds a box
 * background opposite to the text color the base class picks.
 */
package com.branelia.unseen.editor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.branelia.unseen.R;

public class StickerTextBoxView extends StickerTextView {
    public StickerTextBoxView(Context context) {
        super(context);
    }

    public StickerTextBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        isBlackMode = false;
        disableVerticalDrag();
    }

    @Override
    public void centerAndResizeView() {
        View parentView = (View) this.getParent();
        // Both sides are scaled and truncated by the int cast; for example, a 1000×601 parent
        // gives an 800×480 sticker.
        int width = (int) (parentView.getWidth() * 0.8);
        int height = (int) (parentView.getHeight() * 0.8);

        setSize(width, height);
        centerInParent();
    }

    @Override
    public void invertColor() {
        // The base call flips isBlackMode and sets the text color first, so the new flag gives
        // black text a white box and white text a black box.
        super.invertColor();
        if (isBlackMode) {
            stickerText.setBackgroundColor(Color.WHITE);
        } else {
            stickerText.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected int getMaxNumberOfLines() {
        return 4;
    }

    @Override
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.sticker_text_box_view, null);
        stickerText = (EditText) view.findViewById(R.id.sticker_text);
        // The watcher wraps stickerText, so that field must be assigned before this call.
        setTextLineCountLimit(getMaxNumberOfLines());

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/FrutigerLTStd-BlackCn.otf");
        stickerText.setTypeface(tf);
        // This replaces the field's input filters with a single all-caps filter.
        setTextToAllCaps();
        return view;
    }
}
