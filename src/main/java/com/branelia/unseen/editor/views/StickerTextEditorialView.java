/*
 * A text sticker in a light italic face with a separate underlined capital letter that mirrors the
 * first letter of the text. A TextWatcher keeps the capital in sync while typing, and an empty
 * field shows the hint's first letter instead. setText runs its input through capitalizeWords
 * first. The color toggle extends the base behavior to the capital's color and the text shadow.
 * The sticker spans the full parent width and 70% of its height.
 */
package com.branelia.unseen.editor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branelia.unseen.R;

public class StickerTextEditorialView extends StickerTextView {
    private TextView stickerCapital;

    public StickerTextEditorialView(Context context) {
        super(context);
    }

    public StickerTextEditorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextEditorialView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        View view = inflate(getContext(), R.layout.sticker_text_editorial_view, null);

        stickerText = (EditText) view.findViewById(R.id.sticker_text);
        stickerCapital = (TextView) view.findViewById(R.id.sticker_capital);

        setTextLineCountLimit(getMaxNumberOfLines());
        // setupCapitalText reads both stickerText and stickerCapital, so both lookups must come
        // before it.
        setupCapitalText();

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Pitch-LightItalic.otf");
        stickerText.setTypeface(tf);
        return view;
    }

    @Override
    public void setText(String text) {
        // For example, "hello. WORLD" is stored as "Hello. World", because capitalizeWords
        // lowercases all of it and then raises the first letter and the first letter after each
        // period.
        super.setText(capitalizeWords(text));
    }

    @Override
    public void invertColor() {
        super.invertColor();
        // The capital takes the same color as the text after the flip.
        stickerCapital.setTextColor((isBlackMode ? Color.BLACK : Color.WHITE));
        // The offset of 2,2 with a near-zero radius gives a hard-edged shadow. Its color comes
        // from a color resource in black mode and is black in white mode.
        stickerText.setShadowLayer(0.01f, 2, 2,
                (isBlackMode ? getResources().getColor(R.color.text_shadow_white_color) : Color.BLACK));
    }

    @Override
    protected int getMaxNumberOfLines() {
        return 4;
    }

    private void setupCapitalText() {
        stickerCapital.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        stickerCapital.getPaint().setAntiAlias(true);
        // This seeds the capital from the current content before the watcher exists, so it is
        // correct before the first edit.
        setStickerCapitalText(stickerText.getText().toString());

        stickerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps leading spaces from becoming the capital, and whitespace-only
                // text counts as empty, so the hint letter shows.
                String str = s.toString().trim();
                setStickerCapitalText(str);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Shows the first letter of the text, or of the hint when the text is empty
    private void setStickerCapitalText(String str) {
        String s = str.length() == 0 ? getContext().getString(R.string.sticker_text_hint) : str;
        stickerCapital.setText(s.substring(0, 1));
    }
}
