/*
 * Chat entry in the notification list, with avatar, path, unread count, image URL and key mapped
 * from JSON. The Notification overrides return those values and track the unread count locally.
 * Muting is a no-op here, and the notification always reports itself as unmuted.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import retrofit.Callback;

public class ChatNotification extends Notification {
    @JsonProperty("PartnerAvatar")
    protected Avatar avatar;

    @JsonProperty("ChatPath")
    protected String chatPath;

    @JsonProperty("UnreadMessagesCount")
    protected int unreadMessagesCount;

    @JsonProperty("HootImageUrl")
    protected String hootImageUrl;

    @JsonProperty("Key")
    protected String key;

    public ChatNotification() {
    }

    /**
     * Two notifications are equal when their chatPath strings match, whatever their counts or
     * avatars. hashCode uses the same field, so a hash set holds one entry per chat, and a null
     * chatPath throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatNotification that = (ChatNotification) o;

        return chatPath.equals(that.chatPath);
    }

    @Override
    public int hashCode() {
        return chatPath.hashCode();
    }

    /**
     * Only delegates to coreService. This instance's fields are neither read nor changed.
     */
    public void fetch(Callback<ArrayList<ChatNotification>> chatNotificationsResponseCallback) {
        coreService.fetchChatNotifications(chatNotificationsResponseCallback);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void mute() {
    }

    @Override
    public void unMute() {

    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public String getHootImageUrl() {
        return hootImageUrl;
    }

    @Override
    public int getCount() {
        return unreadMessagesCount;
    }

    @Override
    public void increaseCount() {
        // The count changes only on this object. For example, 2 unread becomes 3 here and 0 after
        // markAsRead.
        unreadMessagesCount++;
    }

    @Override
    public Avatar getAvatar() {
        return avatar;
    }

    @Override
    public void markAsRead() {
        unreadMessagesCount = 0;
    }

    public String getChatPath() {
        return chatPath;
    }

}
