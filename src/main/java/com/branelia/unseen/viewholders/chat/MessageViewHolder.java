/*
 * Common call by which each chat cell fills its views from a message.
 */
package com.branelia.unseen.viewholders.chat;

import com.branelia.unseen.models.Message;

public interface MessageViewHolder {
    void setValues(Message message, boolean timeStampNeeded);
}
