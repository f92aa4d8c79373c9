/*
 * Eight background images, each paired with a Color constant for text shown on it, either black or
 * white. Both values are resource or colour ints read through the two getters, and declaration
 * order gives each constant its ordinal.
 */
package com.branelia.unseen.enums;

import android.graphics.Color;

import com.branelia.unseen.R;

public enum TextHootBackground {
    BG1(R.drawable.share_img_1, Color.BLACK),
    BG2(R.drawable.share_img_2, Color.WHITE),
    BG3(R.drawable.share_img_3, Color.BLACK),
    BG4(R.drawable.share_img_4, Color.BLACK),
    BG5(R.drawable.share_img_5, Color.BLACK),
    BG6(R.drawable.share_img_6, Color.WHITE),
    BG7(R.drawable.share_img_7, Color.WHITE),
    BG8(R.drawable.share_img_8, Color.BLACK);

    private int drawable;
    private int textColor;

    TextHootBackground(int drawable, int textColor) {
        this.drawable = drawable;
        this.textColor = textColor;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getTextColor() {
        return textColor;
    }
}
