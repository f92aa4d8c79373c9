/*
 * Declares the app's REST endpoints as a Retrofit interface whose implementation is built by a
 * RestAdapter. Every method is asynchronous and delivers either the parsed body or a RetrofitError
 * to its Callback. Many methods take a server-supplied path through @EncodedPath, which inserts
 * the value without URL-encoding. A value such as "schools/12/feed" therefore keeps its slashes
 * and addresses the resource directly. Bodies are serialized by the adapter's converter, and
 * several endpoints share one URL, differing only in HTTP method or form parts.
 */
package com.branelia.unseen.services;

import com.branelia.unseen.models.AccountPreferences;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.ChatNotification;
import com.branelia.unseen.models.Comment;
import com.branelia.unseen.models.Device;
import com.branelia.unseen.models.Feed;
import com.branelia.unseen.models.FullPublicAccount;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.HootNotification;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.SchoolCollections;
import com.branelia.unseen.models.SendMessageSerializer;
import com.branelia.unseen.models.SyncAppData;
import com.branelia.unseen.models.SystemConfig;
import com.branelia.unseen.models.Token;
import com.branelia.unseen.models.UnreadMessages;
import com.branelia.unseen.models.UnreadNotificationCount;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.models.UrlPath;
import com.branelia.unseen.responses.DeleteCommentResponse;
import com.branelia.unseen.responses.FullHoot;
import com.branelia.unseen.responses.ReportCommentResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public interface CoreService {

    /**
     * Sends the whole account as the JSON body and receives the public account the server holds.
     */
    @POST("/handshake")
    public void accountHandshake(@Body UnseenAccount account, Callback<FullPublicAccount> callback);

    /**
     * Takes a raw TypedInput so the caller controls the exact bytes and content type of the PATCH
     * body; the reply maps to AccountPreferences.
     */
    @PATCH("/account/initSession")
    public void initSession(@Body TypedInput body, Callback<AccountPreferences> callback);

    /**
     * Both values are spliced in unencoded, e.g. id "123" and filter "all" give
     * /schools/123/feed/recent/all.
     */
    @GET("/schools/{govSchoolId}/feed/recent/{filter}")
    void fetchInitialFeed(@EncodedPath("govSchoolId") String govSchoolId, @EncodedPath("filter") String filter, Callback<Feed> callback);

    @GET("/account/browsableFeeds")
    void getBrowsableSchools(Callback<SchoolCollections> callback);

    @GET("/feeds/live")
    void getLiveFeeds(Callback<ArrayList<School>> callback);

    /**
     * Fetches a feed at a path supplied whole by the caller; a value that itself begins with a
     * slash would produce a double slash after the template's own.
     */
    @GET("/{path}")
    void fetchFeed(@EncodedPath("path") String path, Callback<Feed> callback);

    /**
     * The three /account/media posts are multipart forms sharing one URL and differing by parts:
     * image only, image plus caption, or video plus a thumbnail sent in the media part.
     */
    @POST("/account/media")
    @Multipart
    void postHootMedia(@Part("mediaKind") String mediaKind, @Part("media") TypedFile image, @Part("feedIds") String feedIds, Callback<Hoot> callback);

    @POST("/account/media")
    @Multipart
    void postHootText(@Part("mediaKind") String mediaKind,
                      @Part("media") TypedFile image,
                      @Part("caption") String caption,
                      @Part("feedIds") String feedIds,
                      Callback<Hoot> callback);

    @POST("/account/media")
    @Multipart
    void postVideoMedia(@Part("mediaKind") String mediaKind, @Part("video") TypedFile video, @Part("media") TypedFile thumbnail, @Part("feedIds") String feedIds, Callback<Hoot> callback);


    @GET("/account/profile")
    void fetchServiceCatalog(Callback<SystemConfig> callback);

    @POST("/account/device")
    public void registerDeviceToken(@Body Device.DeviceWrapper deviceWrapper, Callback<UnseenAccount> callback);

    @GET("/notifications/hoots")
    void fetchHootNotifications(Callback<ArrayList<HootNotification>> callback);

    @GET("/notifications/chats")
    void fetchChatNotifications(Callback<ArrayList<ChatNotification>> callback);

    /**
     * The operation string becomes the last path segment and the notification keys go in the PUT
     * body; Callback<Response> hands back the raw HTTP response without converting a body.
     */
    @PUT("/notifications/hoots/{operation}")
    void batchHootNotificationOperation(@EncodedPath("operation") String operation, @Body NotificationService.Keys keys, Callback<Response> callback);

    @PUT("/chats/delete")
    void batchChatDelete(@Body NotificationService.Keys keys, Callback<Response> callback);

    @GET("/notifications/numberOfAllNotifications")
    void numberOfAllNotifications(Callback<UnreadNotificationCount> callback);

    @PATCH("/account/school/{govSchoolId}/migrate")
    public void migrateAccountToSchool(@EncodedPath("govSchoolId") String govSchoolId, Callback<UnseenAccount> callback);

    @GET("/{unreadMessagesPath}")
    void fetchUnreadMessagesAtPath(@EncodedPath("unreadMessagesPath") String path, Callback<UnreadMessages> callback);

    @POST("/account/syncAppData")
    public void accountResumingActivity(@Body SyncAppData syncAppData, Callback<FullPublicAccount> callback);

    /**
     * A UrlPath argument is put into the path through its toString form, as Retrofit does for
     * non-String path values.
     */
    @GET("/{chatPath}")
    public void fetchChat(@EncodedPath("chatPath") UrlPath path, Callback<Chat> callback);


    /**
     * Like migrateAccountToSchool, this PATCHes with the target school id in the path and returns
     * the updated account, but on the change endpoint.
     */
    @PATCH("/account/school/{govSchoolId}/change")
    public void updateProfile(@EncodedPath("govSchoolId") String govSchoolId, Callback<UnseenAccount> callback);

    @DELETE("/account/school/cancel")
    void cancelProfileUpdate(Callback<UnseenAccount> callback);

    /**
     * Both searches send the text as the q query parameter, which Retrofit URL-encodes; they
     * differ only in the endpoint searched.
     */
    @GET("/search/schools")
    void findSchoolsByName(@Query("q") String query, Callback<ArrayList<School>> callback);

    @GET("/search/feeds")
    void findAvailableSchoolsByName(@Query("q") String query, Callback<ArrayList<School>> callback);

    @GET("/{hootPath}")
    public void fetchHoot(@EncodedPath("hootPath") UrlPath path, Callback<Hoot> callback);

    @PATCH("/account/updateSettings")
    public void updatePreferences(@Body TypedInput body, Callback<AccountPreferences> callback);

    /**
     * Appends /partner to the chat path supplied by the caller.
     */
    @GET("/{chatPath}/partner")
    public void latestPartnerEphemeralToken(@EncodedPath("chatPath") String url, Callback<Token> callback);

    @POST("/{textChatPath}")
    void sendTextMessage(@EncodedPath("textChatPath") UrlPath chatPathUrl, @Body SendMessageSerializer message, Callback<Message> callback);

    /**
     * Each non-file argument, messageCount included, is sent as its own named part, and the media
     * file as a file part.
     */
    @Multipart
    @POST("/{chatMediaUrl}")
    public void sendChatMedia(@EncodedPath("chatMediaUrl") UrlPath url,
                              @Part("mediaKind") String mediaKind,
                              @Part("disappearsIn") String disappearsIn,
                              @Part("hmac") String hmac,
                              @Part("senderEphemeralToken") String senderEphemeralToken,
                              @Part("senderEphemeralTokenVersion") String senderEphemeralTokenVersion,
                              @Part("partnerEphemeralTokenVersion") String partnerEphemeralTokenVersion,
                              @Part("messageCount") int messageCount,
                              @Part("media") TypedFile media,
                              Callback<Message> callback);



    @POST("/{blockPath}")
    public void blockChat(@EncodedPath("blockPath") UrlPath path, Callback<Chat> callback);

    /**
     * This PATCHes a String path and wants only the raw response, while the POST below takes a
     * UrlPath and returns the updated Message.
     */
    @PATCH("/{messagePath}")
    public void didReadMessage(@EncodedPath("messagePath") String path, Callback<Response> callback);

    @POST("/{messagePath}")
    public void markMediaMessageAsReadByRecipient(@EncodedPath("messagePath") UrlPath path, Callback<Message> callback);

    /**
     * The up-vote posts to the vote path itself; the down-vote uses the same path with /v2, and
     * confirmDownVote uses it with /confirm.
     */
    @POST("/{toggleVotePath}")
    public void toggleUpVote(@EncodedPath("toggleVotePath") String path, Callback<Hoot> callback);

    @POST("/{toggleVotePath}/v2")
    void toggleDownVote(@EncodedPath("toggleVotePath") String path, Callback<Hoot> callback);

    @POST("/{toggleVotePath}/confirm")
    void confirmDownVote(@EncodedPath("toggleVotePath") String path, Callback<Response> callback);

    @POST("/{commentPath}")
    void postComment(@EncodedPath("commentPath") String path, @Body Comment comment, Callback<Comment> callback);

    @PATCH("/{commentPath}/delete")
    public void deleteCommentByOp(@EncodedPath("commentPath") String path, Callback<DeleteCommentResponse> callback);

    /**
     * Two path values build the URL, e.g. comment path "c/9" and flag type "spam" give /c/9/spam.
     */
    @PATCH("/{commentPath}/{flagType}")
    public void reportComment(@EncodedPath("commentPath") String path, @EncodedPath("flagType") String flagType, Callback<ReportCommentResponse> callback);

    @POST("/{flagPath}/{flagType}")
    public void flagHoot(@EncodedPath("flagPath") String path, @EncodedPath("flagType") String flagType, Callback<Hoot> callback);

    @GET("/{hootDetailPath}")
    public void fetchFullHoot(@EncodedPath("hootDetailPath") String path, Callback<FullHoot> callback);

    /**
     * The trailing slash is part of the URL sent.
     */
    @GET("/account/school/")
    public void fetchPrimarySchoolFromCore(Callback<School> callback);

    @POST("/{hardDeletePath}")
    public void hardDelete(@EncodedPath("hardDeletePath") String path, Callback<Hoot> callback);
}
