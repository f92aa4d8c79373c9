/*
 * Feed comment model mapped from JSON. It can report itself as spam or bullying at reportPath,
 * delete itself at selfPath, and answer display checks about chat access and avatars. The text
 * constructor builds a local pending comment marked as own, for use before a server copy exists.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.responses.DeleteCommentResponse;
import com.branelia.unseen.responses.ReportCommentResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import retrofit.Callback;

public class Comment extends Model implements Serializable {
    @JsonProperty("Text")
    public String text;

    @JsonProperty("CommentText")
    public String commentText;

    @JsonProperty("ReportPath")
    public UrlPath reportPath;

    @JsonProperty("IsOwn")
    public Boolean isOwn;

    @JsonProperty("Avatar")
    public Avatar avatar;

    @JsonProperty("SelfPath")
    public String selfPath;

    @JsonProperty("ChatPath")
    public String chatPath;

    public boolean isPending;

    /**
     * Sets text and commentText to the same string and marks the comment pending and own.
     * reportPath and selfPath stay null, so flag and deleteByOp would throw on this instance.
     */
    public Comment(String text) {
        this.text = text;
        this.commentText = text;
        this.isPending = true;
        this.isOwn = true;
    }

    public Comment() {

    }

    public void flagSpam(Callback<ReportCommentResponse> reportCommentCallback) {
        flag("spam", reportCommentCallback);
    }

    public void flagBullying(Callback<ReportCommentResponse> reportCommentCallback) {
        flag("bullying", reportCommentCallback);
    }

    public void flag(String type, Callback<ReportCommentResponse> reportCommentCallback) {
        // reportPath must be set. Its toString supplies the path string sent along with the report
        // type.
        coreService.reportComment(reportPath.toString(), type, reportCommentCallback);
    }

    public void deleteByOp(Callback<DeleteCommentResponse> deleteCommentCallback) {
        coreService.deleteCommentByOp(selfPath.toString(), deleteCommentCallback);
    }

    @Override
    public String toString() {
        return text;
    }

    @JsonIgnore
    public boolean isChatAllowed() {
        // isOwn is a Boolean, so it is unboxed here and a null value throws. Chat is allowed only
        // on comments not marked own that carry a non-empty chatPath.
        return !isOwn && hasChatPath();
    }

    @JsonIgnore
    public boolean isFromCreator() {
        return avatar != null && avatar.isCreator();
    }

    @JsonIgnore
    private boolean hasChatPath() {
        return chatPath != null && !chatPath.isEmpty();
    }

    @JsonIgnore
    public boolean isMissingAvatar() {
        // An avatar without a color counts as missing, even though getHexColor would fall back to
        // white for it.
        return avatar == null || avatar.hexColor == null;
    }

    @JsonIgnore
    public boolean hasValidAvatar() {
        return !isMissingAvatar();
    }

}
