/*
 * Holds the unread chat and hoot counts mapped from a JSON response, fetches them through the
 * inherited core service, and reports whether either count is positive.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import retrofit.Callback;

public class UnreadNotificationCount extends Model {

    @JsonProperty("NumberOfChatNotifications")
    public int unreadChatCount;
    @JsonProperty("NumberOfHootNotifications")
    public int unreadHootCount;

    public UnreadNotificationCount(int chatNotificationCount, int hootNotificationCount) {
        this.unreadChatCount = chatNotificationCount;
        this.unreadHootCount = hootNotificationCount;
    }

    public UnreadNotificationCount() {}

    /**
     * The request is asynchronous and the result arrives in the callback as a separate instance,
     * so this object's counts are not updated.
     */
    public void fetchNotifications(Callback<UnreadNotificationCount> callback) {
        coreService.numberOfAllNotifications(callback);
    }

    public boolean hasUnreadNotifications() {
        return unreadHootCount > 0 || unreadChatCount > 0;
    }

}
