/*
 * Reports app events to Adjust. Each method builds a new map of callback parameters that always
 * holds the current session id from UnseenApplication, and for most events the hoot's selfPath as
 * "hootId". It then passes the map with one event token to Adjust.trackEvent. No state is kept
 * beyond the constant tokens, so calls can come in any order. A method that reads its Hoot throws
 * NullPointerException on a null hoot before anything is sent.
 */
package com.branelia.unseen.tracking;

import com.adjust.sdk.Adjust;
import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.Message;

import java.util.HashMap;
import java.util.Map;

class AdjustTracker {
    /**
     * trackHootCreation and didCreateVideo share this token, so both land under the same Adjust
     * event and differ only in their hootId parameter.
     */
    private static final String hootCreatedEventToken = "ADJUST_HOOT_CREATED_TOKEN";
    private static final String commentCreatedEventToken = "ADJUST_COMMENT_CREATED_TOKEN";
    private static final String upVoteEventToken = "ADJUST_UP_VOTE_TOKEN";
    private static final String downVoteEventToken = "ADJUST_DOWN_VOTE_TOKEN";
    private static final String shareAppEventToken = "ADJUST_SHARE_APP_TOKEN";
    private static final String shareHootEventToken = "ADJUST_SHARE_HOOT_TOKEN";
    private static final String textMessageSentEventToken = "ADJUST_TEXT_MESSAGE_SENT_TOKEN";
    private static final String mediaMessageSentEventToken = "ADJUST_MEDIA_MESSAGE_SENT_TOKEN";
    private static final String chatOpenedEventToken = "ADJUST_CHAT_OPENED_TOKEN";
    private static final String postNotificationDeletedEventToken = "ADJUST_POST_NOTIFICATION_DELETED_TOKEN";
    private static final String postNotificationMutedEventToken = "ADJUST_POST_NOTIFICATION_MUTED_TOKEN";

    /**
     * Only the hoot path is reported here; the share channel is not part of this event, and
     * UnseenTracker sends the channel to Google Analytics instead.
     */
    public void trackShareHoot(Hoot hoot) {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("hootId", hoot.selfPath.toString());
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(shareHootEventToken, callBackParameters);
    }

    public void trackShareApp() {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(shareAppEventToken, callBackParameters);
    }

    /**
     * Up and down votes are separate events with identical parameters;
     * UnseenTracker.trackVoteToggle picks one from the sign of the vote change.
     */
    public void trackUpVote(Hoot hoot) {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("hootId", hoot.selfPath.toString());
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(upVoteEventToken, callBackParameters);
    }

    public void trackDownVote(Hoot hoot) {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("hootId", hoot.selfPath.toString());
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(downVoteEventToken, callBackParameters);
    }

    public void trackHootCreation(Hoot hoot) {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("hootId", hoot.selfPath.toString());
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(hootCreatedEventToken, callBackParameters);
    }

    /**
     * Reports a video hoot without a Hoot object, using the fixed value "Video" in place of a path
     * so these events can be told apart from those sent by trackHootCreation.
     */
    public void didCreateVideo() {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("hootId", "Video");
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(hootCreatedEventToken, callBackParameters);
    }

    public void trackCommentCreation(Hoot hoot) {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("hootId", hoot.selfPath.toString());
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(commentCreatedEventToken, callBackParameters);
    }

    public void trackTextMessageCreation(Hoot hoot, Message message) {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("hootId", "");
        callBackParameters.put("session", UnseenApplication.getSessionId());
        // The token follows the message kind: isTextMessage() true sends the text-message event
        // and false sends the media-message event, so one method covers both.
        Adjust.trackEvent(message.isTextMessage() ? textMessageSentEventToken : mediaMessageSentEventToken,
                callBackParameters);
    }

    public void trackChatOpened() {
        Map<String, String> callBackParameters = new HashMap<>();
        callBackParameters.put("session", UnseenApplication.getSessionId());
        Adjust.trackEvent(chatOpenedEventToken, callBackParameters);
    }
}
