/*
 * A text sticker in a condensed black face that forces all caps, allows up to five lines and
 * starts in black mode. It spans the full parent width and 70% of its height. Editing, color
 * toggling and truncation all come from the base text sticker.
 */
package com.branelia.unseen.editor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.branelia.unseen.R;

public class StickerTextStatementView extends StickerTextView {

    public StickerTextStatementView(Context context) {
        super(context);
    }

    public StickerTextStatementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextStatementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        isBlackMode = true;
    }

    @Override
    public void centerAndResizeView() {
        View parentView = (View) this.getParent();
        int width = parentView.getWidth();
        // For example, a 1000×600 parent gives a 1000×420 sticker.
        int height = (int) (parentView.getHeight() * 0.7);

        setSize(width, height);
        centerInParent();
    }


    @Override
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.sticker_text_statement_view, null);

        stickerText = (EditText) view.findViewById(R.id.sticker_text);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/FrutigerLTStd-BlackCn.otf");
        stickerText.setTypeface(tf);
        setTextLineCountLimit(getMaxNumberOfLines());
        setTextToAllCaps();
        return view;
    }

    @Override
    protected int getMaxNumberOfLines() {
        return 5;
    }
}
