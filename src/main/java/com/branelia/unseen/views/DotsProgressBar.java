/*
 * Row of small dot images, centred in this layout, that marks progress through a fixed number of
 * steps. The dot count is read once from the DotsProgressBar styled attribute at construction, and
 * the dots are built then. Later, update() swaps drawables: position 0 empties every dot, and any
 * other position fills the first that many dots.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branelia.unseen.R;
import com.branelia.unseen.util.DisplayMetricsUtil;

public class DotsProgressBar extends RelativeLayout {
    private int dotsCount;
    private LinearLayout dotsGroup;

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor no attributes are read and no dots are built, so update() must not
        // be called there.
        if (this.isInEditMode()) return;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DotsProgressBar, 0, 0);
        try {
            // This reads index 0 of the styleable; a missing attribute yields 0 dots.
            dotsCount = typedArray.getInt(0, 0);
        } finally {
            typedArray.recycle();
        }

        initLayout(context);
    }

    public void update(int currentPosition) {
        if (currentPosition == 0) {
            updateDotsImage(dotsCount, R.drawable.white_dot_empty);
        } else {
            // For example, update(3) fills dots 0, 1 and 2 and leaves later ones as they were. The
            // position must not exceed the dot count, since each index below it must be an
            // existing child.
            updateDotsImage(currentPosition, R.drawable.white_dot);
        }
    }

    public void reset() {
        update(0);
    }


    private void updateDotsImage(int maxDotsCount, int resource) {
        for (int i = 0; i < maxDotsCount; i++) {
            ImageView dotItemView = (ImageView) dotsGroup.getChildAt(i);
            dotItemView.setImageResource(resource);
        }
    }

    private void initLayout(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        dotsGroup = new LinearLayout(context);
        dotsGroup.setLayoutParams(layoutParams);
        dotsGroup.setOrientation(LinearLayout.HORIZONTAL);
        addView(dotsGroup);

        for (int position = 0; position < dotsCount; position++) {
            ImageView newImageView = getNewDotImage(context, position);
            dotsGroup.addView(newImageView);
        }
    }

    private ImageView getNewDotImage(Context context, int position) {
        ImageView newImageView = new ImageView(context);
        int dimension = DisplayMetricsUtil.dpToPx(12);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(dimension, dimension);
        newImageView.setLayoutParams(imageLayoutParams);
        newImageView.setImageResource(R.drawable.white_dot_empty);
        newImageView.setTag(position);

        return newImageView;
    }
}
