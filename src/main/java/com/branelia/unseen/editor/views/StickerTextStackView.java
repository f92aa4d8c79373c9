/*
 * A text sticker in a regular Pitch face with capitalized words, up to three lines, and one
 * SolidColorView underline per line. After the first layout and after every edit, it recounts the
 * EditText's lines into numberOfLines, fades in that many underlines and fades out the rest. The
 * color toggle paints the underlines in the color opposite to the text.
 */
package com.branelia.unseen.editor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.branelia.unseen.R;

import java.util.ArrayList;
import java.util.List;

public class StickerTextStackView extends StickerTextView {
    /**
     * Underlines are kept in layout order, and index i stays visible only while the text has more
     * than i lines.
     */
    private List<SolidColorView> stickerLines;
    /**
     * This stays 0 until the first configureLines call. It is the state shared between the line
     * counting and the fade logic.
     */
    int numberOfLines;

    public StickerTextStackView(Context context) {
        super(context);
    }

    public StickerTextStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void centerAndResizeView() {
        View parentView = (View) this.getParent();
        int width = parentView.getWidth();
        int height = (int) (parentView.getHeight() * 0.7);

        setSize(width, height);
        centerInParent();
    }

    @Override
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.sticker_text_stack_view, null);

        stickerText = (EditText) view.findViewById(R.id.sticker_text);
        // The add order sets which underline belongs to the first, second and third text line.
        stickerLines = new ArrayList<SolidColorView>() {{
            add((SolidColorView) view.findViewById(R.id.sticker_line_01));
            add((SolidColorView) view.findViewById(R.id.sticker_line_02));
            add((SolidColorView) view.findViewById(R.id.sticker_line_03));
        }};

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Pitch-Regular.ttf");
        stickerText.setTypeface(tf);
        setTextLineCountLimit(getMaxNumberOfLines());
        // setupLines needs stickerLines, so it must run after the list is built.
        setupLines();
        return view;
    }

    @Override
    public void setText(String text) {
        super.setText(capitalizeWords(text));
    }

    private void setupLines() {
        // Posting defers the first count until the EditText has been laid out, when getLineCount
        // reflects the real wrapping.
        stickerText.post(new Runnable() {
            @Override
            public void run() {
                configureLines();
            }
        });

        stickerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounting after every edit lets the underlines follow both wrapping and
                // explicit new lines.
                configureLines();
            }
        });
    }

    private void configureLines() {
        updateNumberOfLines();
        updateLinesVisibility();
    }

    public void updateNumberOfLines() {
        // Empty text still counts as one line, so one underline stays under the empty field. For
        // example, text that wraps to two lines shows underlines 0 and 1 and fades out 2.
        if (stickerText.getText().toString().isEmpty()) {
            numberOfLines = 1;
        } else if (numberOfLines != stickerText.getLineCount()) {
            numberOfLines = stickerText.getLineCount();
        }
    }

    // Fades in one underline per text line and fades out the rest
    private void updateLinesVisibility() {
        for (int index = 0; index < stickerLines.size(); index++) {
            View view = stickerLines.get(index);
            view.getBackground();
            if (index < numberOfLines) {
                // Fading alpha over 100 ms keeps every view in the layout, so hidden underlines
                // never shift the visible ones.
                view.animate().setDuration(100).alpha(1f);
            } else {
                view.animate().setDuration(100).alpha(0f);
            }
        }
    }

    @Override
    public void invertColor() {
        super.invertColor();
        for (SolidColorView view : stickerLines) {
            // The base call already flipped the flag and set black text in black mode, so the
            // underlines come out white on black text and black on white text.
            view.setColor(isBlackMode ? Color.WHITE : Color.BLACK);
        }
    }

    @Override
    protected int getMaxNumberOfLines() {
        return 3;
    }
}
