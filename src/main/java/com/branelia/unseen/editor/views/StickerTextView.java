/*
 * Base for stickers built around an EditText that each subclass assigns in getContentView. It
 * wires touch, focus, line limits, truncation and color toggling around that field. init turns off
 * rotation, resizing and horizontal drag, leaving only vertical drag. Subclasses supply
 * getMaxNumberOfLines, which both the typing watcher and programmatic setText truncation enforce.
 */
package com.branelia.unseen.editor.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.branelia.unseen.util.Keyboard;

public abstract class StickerTextView extends StickerView {
    /**
     * A subclass sets this in getContentView, and every method here dereferences it.
     */
    protected EditText stickerText;

    public StickerTextView(Context context) {
        super(context);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // This runs after super.init and uses stickerText, so the field must be set by then.
        addContentViewBehavior();
        disableRotate();
        disableResize();
        disableHorizontalDrag();
    }

    public String getText() {
        return stickerText.getText().toString();
    }

    public void setText(final String text) {
        stickerText.setText(text);
        enqueueTruncateText(text);
    }

    // Drops the last character after layout until the text fits the line limit
    private void enqueueTruncateText(final String text) {
        // The check is posted so the line count is measured after layout. Each pass drops one
        // trailing character and posts again. For example, with a limit of 3, text that wraps to 4
        // lines loses characters one at a time until it fits.
        stickerText.post(new Runnable() {
            @Override
            public void run() {
                if (stickerText.getLineCount() > getMaxNumberOfLines()) {
                    String substring = text.substring(0, text.length() - 1);
                    stickerText.setText(substring);
                    enqueueTruncateText(substring);
                }
            }
        });
    }

    protected void setTextToAllCaps() {
        stickerText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    protected void setTextLineCountLimit(int lines) {
        // Each call adds another watcher, so calling it twice on the same field stacks two limits.
        stickerText.addTextChangedListener(new StickerTextWatcher(stickerText, lines));
    }

    protected void addContentViewBehavior() {
        stickerText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onDraggableAreaTouched(StickerTextView.this, event);
                // Returning false lets the EditText still handle the touch for cursor and focus,
                // while the drag logic also sees the event.
                return false;
            }
        });

        stickerText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setEditMode();
                } else {
                    setViewMode();
                    // Losing focus returns the sticker to view mode and hides the keyboard.
                    // Gaining focus enters edit mode.
                    Keyboard.hide(getContext(), getWindowToken());
                }
            }
        });
    }

    protected abstract int getMaxNumberOfLines();

    public void disableSpellCheck() {
        // NO_SUGGESTIONS turns off suggestions, and MULTI_LINE keeps Enter inserting new lines.
        stickerText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void invertColor() {
        isBlackMode = !isBlackMode;
        if (isBlackMode) {
            stickerText.setTextColor(Color.BLACK);
            // The hint follows the text color, so an empty sticker stays visible in both modes.
            stickerText.setHintTextColor(Color.BLACK);
        } else {
            stickerText.setTextColor(Color.WHITE);
            stickerText.setHintTextColor(Color.WHITE);
        }
    }

    /**
     * Lowercases the whole string, then raises the first non-whitespace character at the start and
     * after each period. For example, "HI there. you" becomes "Hi there. You". Letters after other
     * punctuation such as "!" stay lowercase.
     */
    public String capitalizeWords(String str) {
        boolean capitalize = true;
        StringBuilder sb = new StringBuilder(str.toLowerCase());
        for (int pos = 0; pos < sb.length(); pos++) {
            if (sb.charAt(pos) == '.') {
                capitalize = true;
            } else if (capitalize && !Character.isWhitespace(sb.charAt(pos))) {
                sb.setCharAt(pos, Character.toUpperCase(sb.charAt(pos)));
                capitalize = false;
            }
        }
        return sb.toString();
    }
}
