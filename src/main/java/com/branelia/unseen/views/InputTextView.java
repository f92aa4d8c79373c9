/*
 * A compound input bar made of a text field, a send button and an optional left image button. Each
 * constructor inflates the layout, binds the children and then applies the XML attributes for the
 * two hints and the left image. Typing recolours the send button. Sending trims the text, clears
 * the field, disables the send button and hands the text to the InputTextListener. Sending stays
 * off until enable() is called. appendWord adds words so that neighbouring words are separated by
 * a single space.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class InputTextView extends RelativeLayout {

    protected ImageView leftButton;
    protected EditText editText;
    protected Button sendButton;
    private InputTextListener listener;

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs);
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context, attrs);
    }

    private void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.input_text_view, this);
        // Binding must follow inflation, because the child ids exist only once the layout is
        // attached to this view. setupLeftActionButton then relies on the bound fields.
        ButterKnife.inject(this, this);
        setupLeftActionButton(context, attrs);
    }

    private void setupLeftActionButton(Context context, AttributeSet attrs) {
        // Attributes come from the XML attrs with no default style. The array is recycled in the
        // finally block so that it is released even if a setter throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InputTextView, 0, 0);
        try {
            // Attribute indices: 0 = hint, 1 = send button text, 2 = left action image
            String hint = a.getString(0);
            editText.setHint(hint);
            String sendButtonText = a.getString(1);
            sendButton.setHint(sendButtonText);
            Drawable leftButtonImage = a.getDrawable(2);
            // Without an image attribute the left button is GONE, so it takes no space in the
            // RelativeLayout, rather than being merely invisible.
            if (leftButtonImage != null) {
                this.leftButton.setVisibility(VISIBLE);
                this.leftButton.setImageDrawable(leftButtonImage);
            } else {
                this.leftButton.setVisibility(GONE);
            }
        } finally {
            a.recycle();
        }
    }

    @SuppressWarnings("unused")
    public void onTextChanged() {
        Editable editableText = editText.getText();
        sendButton.setTextColor(sendButtonColor(editableText));
    }

    private int sendButtonColor(Editable editableText) {
        // Only the length decides the colour, so a field holding just spaces shows dark_gray even
        // though onSendButtonClick would reject it.
        return getResources().getColor(editableText.length() > 0 ? R.color.dark_gray : R.color.header_bar_grey);
    }

    @SuppressWarnings("unused")
    public void onSendButtonClick() {
        // Because the text is trimmed, input such as "   " counts as empty and triggers the toast.
        // The listener always receives the trimmed text.
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getContext(), getContext().getString(R.string.we_cant_read_your_mind), Toast.LENGTH_SHORT).show();
        } else {
            editText.setText("");
            // The send button stays disabled until enable() is called. A listener must be set
            // before any click, since it is called without a null check.
            sendButton.setEnabled(false);
            listener.sendButtonClicked(text);
        }
    }

    @SuppressWarnings("unused")
    public void onLeftButtonClick() {
        listener.leftButtonClicked();
    }

    public void enable() {
        editText.setEnabled(true);
        sendButton.setEnabled(true);
    }

    /**
     * Example: with "hi" in the field, appendWord("there") gives "hi there ". With an empty field,
     * appendWord("go") gives "go ". The trailing space means the next word needs no separator.
     */
    public void appendWord(String word) {
        if(!endsWithWhiteSpace()) {
            editText.append(" ");
        }
        editText.append(word + " ");
    }

    private boolean endsWithWhiteSpace() {
        String text = editText.getText().toString();
        // An empty field is treated as ending in whitespace, so the first word gets no leading
        // space.
        if(text.isEmpty()){ return true; }
        return Character.isWhitespace(text.charAt(text.length() - 1));
    }

    public void setListener(InputTextListener listener) { this.listener = listener; }

    public interface InputTextListener {
        void sendButtonClicked(String text);
        void leftButtonClicked();
    }


}
