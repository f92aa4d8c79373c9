/*
 * Shows a screenshot notice in a chat: the cell binds only its timestamp, which setValues fills
 * with the message's creation date and hides when no timestamp is needed.
 */
package com.branelia.unseen.viewholders.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Message;

public class ScreenShotMessageViewHolder implements MessageViewHolder {

    @InjectView(R.id.cell_chat_timestamp) public TextView timestamp;

    public ScreenShotMessageViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void setValues(Message message, boolean timeStampNeeded) {
        timestamp.setVisibility(timeStampNeeded ? View.VISIBLE : View.GONE);
        timestamp.setText(message.getCreatedDateAsString());
    }

}
