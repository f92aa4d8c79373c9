/*
 * Unread messages from the server, together with the UnreadMessagesPath value sent alongside them.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class UnreadMessages extends Model {
    @JsonProperty("UnreadMessagesPath") public String UnreadMessagesPath;
    @JsonProperty("Messages") public ArrayList<Message> messages;
}
