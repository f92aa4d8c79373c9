/*
 * Model of one post ("hoot") parsed from JSON. The server supplies a path for each action (detail,
 * comments, flag, votes, delete), and each method turns its path into a coreService call with a
 * callback, so the matching path must be non-null. Upload methods send local files as octet-stream
 * parts. upVoted() and downVoted() change vote flags and counts locally, separate from the toggle
 * calls that reach the server. copyAttributesOf() brings counters and caption over from a fresher
 * copy.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.responses.FullHoot;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class Hoot extends Model {
    public
    @JsonProperty("ShareUrl") String shareUrl;
    @JsonProperty("Views") public int viewCount;
    @JsonProperty("SelfPath") public UrlPath selfPath;
    @JsonProperty("Caption") public String caption;
    @JsonProperty("UpVoteCount") public int upVoteCount;
    @JsonProperty("DownVoteCount") public int downVoteCount;
    @JsonProperty("UpVoted") public boolean isUpVoted;
    @JsonProperty("DownVoted") public boolean isDownVoted;
    @JsonProperty("CommentCount") public int commentCount;
    @JsonProperty("IsOwn") public boolean isOwn;
    @JsonProperty("CommentsPath") public UrlPath commentsPath;
    @JsonProperty("FlagPath") public UrlPath flagPath;
    @JsonProperty("DetailPath") public UrlPath detailPath;
    @JsonProperty("UpVotePath") public UrlPath upVotePath;
    @JsonProperty("DownVotePath") public UrlPath downVotePath;
    @JsonProperty("DeleteHootPath") public UrlPath deleteHootPath;
    @JsonProperty("GovSchoolId") public String govSchoolId;
    @JsonProperty("Feeds") public List<FeedLink> feedLinks;
    @JsonProperty("Media") public UnseenMedia media;
    public String imageURL;

    /**
     * Jackson uses this setter for "Media", so imageURL is always filled from media.url on
     * parsing; media must be non-null.
     */
    @JsonSetter("Media")
    public void setMedia(UnseenMedia media) {
        this.media = media;
        this.imageURL = media.url;
    }

    public void fetchAtPath(UrlPath hootPath, Callback<Hoot> callback) {
        coreService.fetchHoot(hootPath, callback);
    }

    public void postMedia(String imagePath, String mediaKind, String liveFeedId, Callback<Hoot> callback) {
        File hootImageFile = new File(imagePath);
        // All uploads use application/octet-stream whatever the file type.
        TypedFile typedFile = new TypedFile("application/octet-stream", hootImageFile);
        coreService.postHootMedia(mediaKind, typedFile, liveFeedId, callback);
    }

    public void postVideo(String videoPath, String thumbPath, String mediaKind, String liveFeedId, Callback<Hoot> callback) {
        File videoFile = new File(videoPath);
        TypedFile typedFile = new TypedFile("application/octet-stream", videoFile);
        File thumbFile = new File(thumbPath);
        TypedFile typedThumbFile = new TypedFile("application/octet-stream", thumbFile);
        // The video and its thumbnail go as two separate file parts in one request.
        coreService.postVideoMedia(mediaKind, typedFile, typedThumbFile, liveFeedId, callback);
    }

    public void postText(String imagePath, String text, String liveFeedId, Callback<Hoot> callback) {
        File hootImageFile = new File(imagePath);
        TypedFile typedFile = new TypedFile("application/octet-stream", hootImageFile);
        // A text post still uploads an image file, and its media kind is always "text".
        coreService.postHootText("text", typedFile, text, liveFeedId, callback);
    }

    public void fetchDetail(Callback<FullHoot> callback) {
        coreService.fetchFullHoot(detailPath.toString(), callback);
    }

    public boolean isFromUserSchool() {
        // A hoot with no school id counts as from the user's school; otherwise it must match the
        // stored account's primary school id.
        return (govSchoolId == null) || (govSchoolId.equals(UnseenAccount.retrieve().primarySchool.govSchoolId));
    }

    public String getExternalId() {
        // Last path segment of the media URL, so ".../x/abc.jpg" gives "abc.jpg".
        return media.url.substring(media.url.lastIndexOf("/") + 1);
    }

    public String getVideoFilePath() {
        // Same segment rule applied to the video URL; FlickPendingHoot uses it as the cached
        // video's file name.
        return media.videoURL.substring(media.videoURL.lastIndexOf("/") + 1);
    }

    public void postComment(Comment comment, Callback<Comment> callback) {
        coreService.postComment(commentsPath.toString(), comment, callback);
    }

    public void toggleUpVote(Callback<Hoot> callback) {
        coreService.toggleUpVote(upVotePath.toString(),callback);
    }

    /**
     * Flips the up vote and adjusts only upVoteCount: with 3 up votes and no up vote, the result
     * is 4 and up-voted, and a second call gives 3 again. The down flag is cleared but
     * downVoteCount is left unchanged.
     */
    public void upVoted() {
        if (isUpVoted) {
            upVoteCount -= 1;
        } else {
            upVoteCount += 1;
        }
        isUpVoted = !isUpVoted;
        isDownVoted = false;
    }

    public void toggleDownVote(Callback<Hoot> callback) {
        coreService.toggleDownVote(downVotePath.toString(), callback);
    }

    /**
     * Mirror of upVoted(): flips the down vote, adjusts downVoteCount by one and clears the up
     * flag without changing upVoteCount.
     */
    public void downVoted() {
        if (isDownVoted) {
            downVoteCount -= 1;
        } else {
            downVoteCount += 1;
        }
        isDownVoted = !isDownVoted;
        isUpVoted = false;
    }

    /**
     * Uses the same downVotePath as toggleDownVote.
     */
    public void confirmDownVote(Callback<Response> callback) {
        coreService.confirmDownVote(downVotePath.toString(), callback);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getUpVoteCount() {
        return upVoteCount;
    }

    public int getDownVoteCount() {
        return downVoteCount;
    }

    public void flagSpam(Callback<String> callback) {
        flag("spam", callback);
    }

    public void flagBullying(Callback<String> callback) {
        flag("bullying", callback);
    }

    /**
     * The hoot returned by the server is dropped; the caller receives the fixed text "Post
     * reported" with the response.
     */
    private void flag(String flagType, final Callback<String> callback) {
        coreService.flagHoot(flagPath.toString(), flagType, new Callback<Hoot>() {
            @Override
            public void success(Hoot hoot, Response response) {
                callback.success("Post reported", response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void hardDelete(final Callback<String> callback) {
        coreService.hardDelete(deleteHootPath.toString(), new Callback<Hoot>() {
            @Override
            public void success(Hoot hoot, Response response) {
                // The success message comes from the app's string resources instead of the
                // server's reply.
                String successMessage = UnseenApplication.getAppContext().getString(R.string.deleted_own_post);
                callback.success(successMessage, response);
            }

            @Override
            public void failure(RetrofitError error) {
               callback.failure(error);
            }
        });
    }

    /**
     * Copies only the caption, counters and vote flags; paths, media and school id keep their
     * current values.
     */
    public void copyAttributesOf(Hoot hoot) {
        caption = hoot.caption;
        downVoteCount = hoot.downVoteCount;
        upVoteCount = hoot.upVoteCount;
        isUpVoted = hoot.isUpVoted;
        isDownVoted = hoot.isDownVoted;
        commentCount = hoot.commentCount;
        viewCount = hoot.viewCount;
    }

    public boolean pertainsTo(UrlPath hootPath) {
        // selfPath must be non-null; the match relies on UrlPath.equals.
        return this.selfPath.equals(hootPath);
    }
}
