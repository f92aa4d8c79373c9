package com.branelia.unseen.editor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills its bounds with one colour: the square sticker and the underlines of the text sticker.
 */
public class SolidColorView extends View {

    public SolidColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
