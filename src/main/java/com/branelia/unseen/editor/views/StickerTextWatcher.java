/*
 * Enforces a line limit on one EditText. Before each change it snapshots the text and the change
 * position, and after the change it restores that snapshot if the field wraps past maxLines or
 * ends in two spaces. It holds the EditText through a weak reference and does nothing once the
 * view is gone.
 */
package com.branelia.unseen.editor.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class StickerTextWatcher implements TextWatcher {
    private int maxLines;
    private WeakReference<EditText> weakEditText;
    private int textCursor;
    private String text;

    public StickerTextWatcher(EditText editText, int maxLines) {
        weakEditText = new WeakReference<>(editText);
        this.maxLines = maxLines;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // start is where the edit begins, and that is where the cursor returns on a revert.
        cacheText(s, start);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Reverts edits that exceed the line limit or end with a double space
    @Override
    public void afterTextChanged(Editable s) {
        EditText et = weakEditText.get();
        if (et != null) {
            String changedText = et.getText().toString();
            if (et.getLineCount() > maxLines || endsWithSpaces(changedText)) {
                // Detaching during the revert stops setText from firing this watcher again and
                // reverting in a loop.
                et.removeTextChangedListener(this);
                revertText(et);
                et.addTextChangedListener(this);
            }
        }
    }

    private boolean endsWithSpaces(String inputString) {
        // For example, "A  " matches but "A " does not, so a single trailing space is allowed.
        return inputString != null && inputString.endsWith("  ");
    }

    private void cacheText(CharSequence s, int start) {
        text = s.toString();
        textCursor = start;
    }

    private void revertText(EditText et) {
        et.setText(text);
        et.setSelection(textCursor);
    }
}
