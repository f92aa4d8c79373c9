/*
 * A view that inflates its own layout and then serves as the content of a Toast. show(schoolName)
 * writes the name into the bound TextView and displays the toast; cancel dismisses it. In edit
 * mode all setup is skipped, which leaves toast and schoolTextView null. Each instance creates one
 * Toast and reuses it on every show.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

/**
 * View that displays the now viewing toast
 */
public class NowViewingView extends LinearLayout {

    protected TextView schoolTextView;

    private Context context;

    private Toast toast;

    public NowViewingView(Context context) {
        super(context);
        initViews(context);
    }

    public NowViewingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NowViewingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        if (!isInEditMode()) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because attachToRoot is true, the call returns this view, so the binding below
            // searches this view's own children.
            View nowViewingView = inflater.inflate(R.layout.now_viewing_view, this, true);
            // The container draws nothing itself; its children still draw.
            setWillNotDraw(true);
            ButterKnife.inject(this, nowViewingView);
            setupToast();
        }
    }

    private void setupToast() {
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The toast's content is this very instance, so each later show reuses the same view with
        // its updated text.
        toast.setView(this);
    }

    public void show(String schoolName) {
        schoolTextView.setText(schoolName);
        show();
    }

    private void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
