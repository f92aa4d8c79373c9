/*
 * A square sticker whose content is one solid color that toggles between black and white. It
 * starts in black mode. When centered it is sized to 150 dp with a 100 dp floor, and it keeps the
 * inflated SolidColorView so invertColor can recolor it.
 */
package com.branelia.unseen.editor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.branelia.unseen.R;

public class StickerSquareView extends StickerView {
    private SolidColorView stickerContent;

    public StickerSquareView(Context context) {
        super(context);
    }

    public StickerSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // With the flag starting true, the first invertColor call flips it to false and paints the
        // square white.
        isBlackMode = true;
    }

    @Override
    public void centerAndResizeView() {
        setMinSize(100);
        setSizeInDp(150);
        centerInParent();
    }

    @Override
    public void invertColor() {
        // The flag flips before the branch, so the color chosen matches the new mode.
        isBlackMode = !isBlackMode;
        if (isBlackMode) {
            stickerContent.setColor(Color.BLACK);
        } else {
            stickerContent.setColor(Color.WHITE);
        }

    }

    @Override
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.sticker_square_view, null);
        // invertColor dereferences this field, so the content view must be inflated before any
        // color toggle.
        stickerContent = (SolidColorView) view.findViewById(R.id.sticker_content);
        return view;
    }
}
