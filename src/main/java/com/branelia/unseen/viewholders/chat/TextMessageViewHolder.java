/*
 * Shows one text message in a chat: setValues toggles the timestamp, shows the own or partner
 * avatar with the matching text gravity, then picks the text by content: decrypted text in black,
 * a decryption-failed notice in red italics, or else the encrypted text in gray. The adapter
 * supplies the context; the chat supplies both avatars.
 */
package com.branelia.unseen.viewholders.chat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.ChatAdapter;
import com.branelia.unseen.models.Avatar;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.squareup.picasso.Picasso;

public class TextMessageViewHolder implements MessageViewHolder {

    @InjectView(R.id.cell_chat_timestamp) public TextView timestamp;
    @InjectView(R.id.cell_chat_partner_avatar) public ImageView partnerAvatar;
    @InjectView(R.id.cell_chat_mine_avatar) public ImageView mineAvatar;
    @InjectView(R.id.cell_chat_message) public TextView messageTextView;
    private ChatAdapter adapter;
    private Chat chat;

    public TextMessageViewHolder(ChatAdapter adapter, Chat chat, View view) {
        this.adapter = adapter;
        this.chat = chat;
        ButterKnife.inject(this, view);
    }

    @Override
    public void setValues(Message message, boolean timeStampNeeded) {
        timestamp.setVisibility(timeStampNeeded ? View.VISIBLE : View.GONE);
        timestamp.setText(message.getCreatedDateAsString());

        // INVISIBLE keeps both avatar slots in the layout; showAvatar then makes one visible
        // again.
        partnerAvatar.setVisibility(View.INVISIBLE);
        mineAvatar.setVisibility(View.INVISIBLE);

        // 40 dp converted to pixels for this screen, used as both width and height of the avatar
        // image.
        int dimension = DisplayMetricsUtil.dpToPx(40);

        if (message.isOwn) {
            showAvatar(dimension, chat.accountAvatar, mineAvatar);
            messageTextView.setGravity(Gravity.RIGHT);
        } else {
            showAvatar(dimension, chat.partnerAvatar, partnerAvatar);
            messageTextView.setGravity(Gravity.LEFT);
        }

        if (message.rawTextContent != null && !message.rawTextContent.isEmpty()) {
            // Resets the style to normal, because the failed-decryption branch sets italic on this
            // view and a reused cell would keep it.
            messageTextView.setTypeface(Typeface.create(messageTextView.getTypeface(), Typeface.NORMAL));
            messageTextView.setText(message.rawTextContent);
            messageTextView.setTextColor(Color.BLACK);

            // hasAnimated is stored on the message, so the flip runs once per message, not on each
            // rebind of its row.
            if(!message.hasAnimated) {
                messageTextView.animate().rotationXBy(360);
                message.hasAnimated = true;
            }

        } else if (message.failDecryption) {
            messageTextView.setText(adapter.getContext().getString(R.string.decryption_failed));
            messageTextView.setTypeface(messageTextView.getTypeface(), Typeface.ITALIC);
            messageTextView.setTextColor(Color.RED);
        } else {
            // Reached when there is no raw text and decryption did not fail; encryptedTextContent
            // must then be non-null.
            messageTextView.setTypeface(Typeface.create(messageTextView.getTypeface(), Typeface.NORMAL));
            messageTextView.setText(message.encryptedTextContent.toString());
            messageTextView.setTextColor(Color.parseColor("#B3B3B3"));
        }


    }

    private void showAvatar(int dimension, Avatar avatar, ImageView avatarImageView) {
        Picasso.with(adapter.getContext())
                .load(avatar.getImageResource())
                .resize(dimension, dimension)
                .placeholder(R.drawable.un_icon)
                .into(avatarImageView);

        avatarImageView.setBackgroundColor(avatar.getColor());
        avatarImageView.setVisibility(View.VISIBLE);
    }

}
