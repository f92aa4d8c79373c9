/*
 * Shows a chat's messages in a list with three row kinds: text, media and screenshot notices.
 * setChat replaces the whole data set with the chat's messages. getView asks getItemViewType for
 * the row kind, inflates the matching layout only when no recycled row is given, and keeps the
 * holder in the view tag. It then binds the message and a timestamp flag. The view type constants,
 * getViewTypeCount and the switch in getView must stay in step.
 */
package com.branelia.unseen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.MessageKind;
import com.branelia.unseen.viewholders.chat.MediaMessageViewHolder;
import com.branelia.unseen.viewholders.chat.MessageViewHolder;
import com.branelia.unseen.viewholders.chat.ScreenShotMessageViewHolder;
import com.branelia.unseen.viewholders.chat.TextMessageViewHolder;

import java.util.ArrayList;

public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * Public so holders given this adapter can report taps on media messages.
     */
    public OnMediaMessageClickListener onMediaMessageClickListener;
    /**
     * Passed to the text and media holders when they are created.
     */
    private Chat chat;

    private static final int TEXT_MESSAGE = 0;
    private static final int MEDIA_MESSAGE = 1;
    private static final int SCREEN_SHOT_MESSAGE = 2;

    /**
     * Initialised from getContext(), which is available because field initialisers run after the
     * super constructor has set the context.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());

    public ChatAdapter(Context context, OnMediaMessageClickListener onMediaMessageClickListener) {
        // The layout id is 0 because getView inflates its own layout for each view type; the list
        // starts empty and is filled by setChat.
        super(context, 0, new ArrayList<Message>());
        this.onMediaMessageClickListener = onMediaMessageClickListener;
    }

    /**
     * Sets the underlying chat displayed in the adapter.
     * The entire data set will be replaced by the chats messages.
     * @param chat The {@link com.branelia.unseen.models.Chat} currently displayed.
     */
    public void setChat(Chat chat) {
        this.chat = chat;
        // Clearing first means messages from an earlier chat never stay in the list.
        this.clear();
        this.addAll(chat.getMessages());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        boolean showTimestamp = shouldShowTimestamp(position);

        // Android only offers a recycled row of the same view type, so a non-null convertView
        // already carries the right holder class.
        if (convertView == null) {

            switch (viewType) {
                case TEXT_MESSAGE:
                    convertView = inflater.inflate(R.layout.cell_chat_message, parent, false);
                    MessageViewHolder textMessageViewHolder = new TextMessageViewHolder(this, chat, convertView);
                    convertView.setTag(textMessageViewHolder);
                    break;
                case MEDIA_MESSAGE:
                    convertView = inflater.inflate(R.layout.cell_chat_media, parent, false);
                    MessageViewHolder mediaMessageViewHolder = new MediaMessageViewHolder(this, chat, convertView);
                    convertView.setTag(mediaMessageViewHolder);
                    break;
                case SCREEN_SHOT_MESSAGE:
                    convertView = inflater.inflate(R.layout.cell_chat_screenshot, parent, false);
                    // Screenshot rows get neither the adapter nor the chat, since they carry no
                    // media to tap.
                    MessageViewHolder screenShotMessageViewHolder = new ScreenShotMessageViewHolder(convertView);
                    convertView.setTag(screenShotMessageViewHolder);
                    break;

            }
        }

        // Works for both fresh and recycled rows, because every branch above sets the tag.
        MessageViewHolder viewHolder = (MessageViewHolder) convertView.getTag();
        viewHolder.setValues(getItem(position), showTimestamp);
        return convertView;

    }
    /**
     * Shows a timestamp on every third row by adapter position: rows 0, 3 and 6 do, rows 1, 2, 4
     * and 5 don't.
     */
    private boolean shouldShowTimestamp(int position) {
        return position % 3 == 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three constants above, since Android sizes its recycle bins from this
        // count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        Message message = getItem(position);

        int viewType;

        // Screenshot notices are checked first, so they are never treated as text, whatever
        // isTextMessage returns.
        if (message.is(MessageKind.SCREEN_SHOT_TAKEN)) {
            viewType = SCREEN_SHOT_MESSAGE;
        } else if (message.isTextMessage()) {
            viewType = TEXT_MESSAGE;
        } else  {
            viewType = MEDIA_MESSAGE;
        }

        return viewType;

    }

    /**
     * Implemented by the screen that owns the adapter to react when a media message is tapped.
     */
    public interface OnMediaMessageClickListener {
        public void onMediaMessageClick(final Message message);
    }

}
