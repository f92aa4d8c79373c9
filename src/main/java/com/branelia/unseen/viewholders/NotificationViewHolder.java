/*
 * Renders one notification row from a Notification: the sender's avatar, a selection overlay, the
 * hoot image, an unread badge and a muted icon. The constructor binds the views once. render then
 * updates each part on its own, and each part sets its visibility on every call.
 */
package com.branelia.unseen.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Avatar;
import com.branelia.unseen.models.Notification;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.branelia.unseen.views.SquareImageView;
import com.squareup.picasso.Picasso;

public class NotificationViewHolder {

    @InjectView(R.id.notification_image) SquareImageView imageView;
    @InjectView(R.id.notification_badge) TextView badgeTextView;
    @InjectView(R.id.notification_avatar) ImageView avatarImageView;
    @InjectView(R.id.notification_muted) ImageView mutedImageView;
    @InjectView(R.id.notification_selected_layout) RelativeLayout notificationSelectedLayout;

    public NotificationViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public void render(Context context, Notification accountNotification) {
        updateAvatar(context, accountNotification);
        updateSelectedState(accountNotification);
        updateHootImage(context, accountNotification);
        updateBadge(accountNotification);
        updateMutedImage(accountNotification);
    }

    private void updateMutedImage(Notification notification) {
        mutedImageView.setVisibility(notification.isMuted() ? View.VISIBLE : View.GONE);
    }

    private void updateBadge(Notification notification) {
        // The badge shows only for a count above zero, though its text is always set, so a count
        // of 3 shows "3" and a count of 0 hides the badge.
        badgeTextView.setVisibility(notification.getCount() > 0 ? View.VISIBLE : View.GONE);
        badgeTextView.setText(notification.getCount() + "");
    }

    private void updateHootImage(Context context,Notification notification) {
        int imageSize = DisplayMetricsUtil.dpToPx(90);
        // The hoot image loads at 90 dp square, showing a placeholder until it arrives, and is
        // dimmed to 40% opacity when the count is not above zero.
        Picasso.with(context).load(notification.getHootImageUrl()).resize(imageSize, imageSize).placeholder(R.drawable.hoot_placeholder).into(imageView);
        imageView.setAlpha(notification.getCount() > 0 ? 1.0f : 0.4f);
    }

    private void updateSelectedState(Notification accountNotification) {
        if (accountNotification.isSelected()) {
            notificationSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            notificationSelectedLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateAvatar(Context context, Notification notification) {
        Avatar avatar = notification.getAvatar();

        // Without an avatar the view is removed from the layout; otherwise it loads at 30 dp
        // square over the avatar's colour, transparency included.
        if(avatar == null) {
            avatarImageView.setVisibility(View.GONE);
        } else {
            avatarImageView.setVisibility(View.VISIBLE);
            int imageSize = DisplayMetricsUtil.dpToPx(30);
            Picasso.with(context).load(avatar.getImageResource()).resize(imageSize, imageSize).into(avatarImageView);
            avatarImageView.setBackgroundColor(avatar.getColorWithTransparency());
        }
    }

}
