/*
 * A bar of mute, unmute and delete buttons that relays each click to a
 * NotificationEditBarViewListener. In the layout editor preview (isInEditMode), inflation and
 * binding are skipped, so the button fields stay null there. setEnabled passes the enabled state
 * on to all three buttons, and allowMute sets their visibility.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.listeners.NotificationEditBarViewListener;

public class NotificationEditBarView extends RelativeLayout {

    protected Button muteButton;
    protected Button unmuteButton;
    protected Button deleteButton;
    private NotificationEditBarViewListener listener;

    /**
     * The listener must be set before any button is clicked, because the handlers call it without
     * a null check.
     */
    public void setListener(NotificationEditBarViewListener listener) { this.listener = listener; }

    public NotificationEditBarView(Context context) {
        super(context);
        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    public NotificationEditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    public NotificationEditBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.notification_edit_bar_view, this);
        ButterKnife.inject(this, this);
    }

    @SuppressWarnings("unused")
    protected void onMuteButtonClicked(){
        listener.onMuteButtonClicked();
    }

    @SuppressWarnings("unused")
    protected void onUnMuteButtonClicked(){
        listener.onUnMuteButtonClicked();
    }

    @SuppressWarnings("unused")
    protected void onDeleteButtonClicked(){
        listener.onDeleteButtonClicked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling a ViewGroup does not propagate to its children, so each button is
        // updated explicitly.
        muteButton.setEnabled(enabled);
        unmuteButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
    }

    public void allowMute(boolean allowed) {
        // GONE, rather than INVISIBLE, lets a hidden button free its space in the RelativeLayout.
        muteButton.setVisibility(allowed ? View.VISIBLE : View.GONE);
        unmuteButton.setVisibility(!allowed ? View.GONE : View.VISIBLE);
    }

}
