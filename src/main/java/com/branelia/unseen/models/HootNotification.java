/*
 * Notification about a hoot, parsed from JSON, with mute state and unread count kept on the
 * object. fetch() loads the list of hoot notifications, and the overrides work with these local
 * fields.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import retrofit.Callback;

public class HootNotification extends Notification {
    @JsonProperty("Key") protected String key;
    @JsonProperty("IsMuted") public boolean isMuted;
    @JsonProperty("UnreadCount") protected Integer unreadCount;
    @JsonProperty("Media") public UnseenMedia media;
    @JsonProperty("GovSchoolId") public String govSchoolId;
    @JsonProperty("ShareUrl") public UrlPath shareUrl;
    @JsonProperty("HootPathUrl") protected UrlPath hootPathUrl;

    public void fetch(Callback<ArrayList<HootNotification>> callback) {
        coreService.fetchHootNotifications(callback);
    }

    @Override
    public void markAsRead() {
        // Sets the unread count to zero locally; no server call is made.
        unreadCount = 0;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void mute() {
        // Muting also clears the unread count, and unMute() does not bring it back.
        isMuted = true;
        markAsRead();
    }

    @Override
    public void unMute() {
        isMuted = false;
    }

    @Override
    public boolean isMuted() {
        return isMuted;
    }

    @Override
    public String getHootImageUrl() {
        return media.url;
    }

    @Override
    public int getCount() {
        // unreadCount must be non-null here, since it is unboxed from Integer.
        return unreadCount;
    }

    @Override
    public void increaseCount() {
        unreadCount += 1;
    }

    @Override
    public Avatar getAvatar() {
        // Hoot notifications have no avatar, so callers must handle null.
        return null;
    }

    public UrlPath getHootPathUrl() {
        return hootPathUrl;
    }

    public boolean isFromUserSchool() {
        return (govSchoolId == null) || (govSchoolId.equals(UnseenAccount.retrieve().primarySchool.govSchoolId));
    }

}
