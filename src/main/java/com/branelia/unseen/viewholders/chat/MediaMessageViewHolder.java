/*
 * Shows one media message in a chat: setValues stores the message, toggles the timestamp and lays
 * the cell out as the user's own message or the partner's, which picks the visible avatar, the
 * side and the avatar image, then loads the media state icon and, for a new incoming message, its
 * expiry time. A tap on the media hands the stored message to the adapter's media click listener
 * and then asks the adapter to redraw. The adapter supplies the context; the chat supplies both
 * avatars.
 */
package com.branelia.unseen.viewholders.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.ChatAdapter;
import com.branelia.unseen.models.Avatar;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.MessageMediaState;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MediaMessageViewHolder implements MessageViewHolder {
    @InjectView(R.id.cell_chat_timestamp) public TextView timestamp;
    @InjectView(R.id.cell_chat_partner_avatar) public ImageView partnerAvatar;
    @InjectView(R.id.cell_chat_media_layout) public RelativeLayout mediaLayout;
    @InjectView(R.id.cell_chat_media) public ImageView mediaImageView;
    @InjectView(R.id.cell_chat_mine_avatar) public ImageView mineAvatar;
    @InjectView(R.id.cell_chat_media_expire_time) public TextView expireDate;
    private ChatAdapter adapter;
    private Chat chat;
    /**
     * Set by setValues and read by setupMedia and the click handler, so a tap reports the message
     * this cell showed last.
     */
    Message message;

    public MediaMessageViewHolder(ChatAdapter adapter, Chat chat, View view) {
        this.adapter = adapter;
        this.chat = chat;
        ButterKnife.inject(this, view);
    }

    @Override
    public void setValues(Message message, boolean timestampNeeded) {
        this.message = message;

        timestamp.setVisibility(timestampNeeded ? View.VISIBLE : View.GONE);
        timestamp.setText(message.getCreatedDateAsString());

        if (message.isOwn) {
            switchToMine();
        } else {
            switchToPartner();
        }
    }

    @OnClick(R.id.cell_chat_media) public void onImageClick() {
        adapter.onMediaMessageClickListener.onMediaMessageClick(message);
        // Makes the list rebind every row after the listener runs, so cells render again from the
        // messages' current values.
        adapter.notifyDataSetChanged();
    }

    private void switchToPartner() {
        switchTo(partnerAvatar, Gravity.LEFT, mineAvatar, chat.partnerAvatar);
    }

    private void switchToMine() {
        switchTo(mineAvatar, Gravity.RIGHT, partnerAvatar, chat.accountAvatar);
    }

    /**
     * setupMedia at the end reads the message field, so setValues must store the message before
     * choosing a side.
     */
    private void switchTo(ImageView avatarToShowImageView, int gravity, ImageView avatarToHideImageView, Avatar avatar) {
        avatarToShowImageView.setVisibility(View.VISIBLE);
        avatarToHideImageView.setVisibility(View.GONE);
        mediaLayout.setGravity(gravity);

        Picasso.with(adapter.getContext())
                .load(avatar.getImageResource())
                .placeholder(R.drawable.un_icon)
                .into(avatarToShowImageView);

        avatarToShowImageView.setBackgroundColor(avatar.getColor());
        setupMedia();
    }

    private void setupMedia() {
        // Hidden first so a reused cell does not keep the expiry time of its previous message.
        expireDate.setVisibility(View.GONE);

        // A message with no media falls back to its state's image icon.
        if (message.media != null && message.media.isVideo()) {
            updateImage(message.state.getVideoMediaResource());
        } else {
            updateImage(message.state.getImageMediaResource());
        }

        // Only incoming messages in the NEW state show when they expire; all others keep the label
        // hidden from above.
        if (!message.isOwn && message.is(MessageMediaState.NEW)) {
            String dateFormatString = adapter.getContext().getString(R.string.message_hours_format);
            // The pattern comes from a string resource and is formatted in the device's default
            // locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatString, Locale.getDefault());

            expireDate.setText(simpleDateFormat.format(message.expiresAt));
            expireDate.setVisibility(View.VISIBLE);
        }
    }

    private void updateImage(int imageResource) {
        Picasso.with(adapter.getContext())
                .load(imageResource)
                .placeholder(R.drawable.hoot_placeholder)
                .into(mediaImageView);
    }

}
