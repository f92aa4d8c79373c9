/*
 * Chat model mapped from JSON that sends text and media messages through the inherited coreService
 * after encrypting them with per-chat ephemeral tokens. Each send takes the current token from
 * ephemeralTokens, encrypts the content and computes an HMAC over the plain and encrypted bytes.
 * It then fills a serializer with Base64 payloads and both token versions, and stores the token
 * state under selfPath. ephemeralTokenFromMessage picks the token that matches a message and
 * creates one for an unknown partner version. ephemeralTokens is dereferenced by every send and
 * lookup, so it must be non-null first.
 */
package com.branelia.unseen.models;

import android.util.Base64;

import com.branelia.unseen.models.chat.ChatEphemeralToken;
import com.branelia.unseen.models.chat.ChatEphemeralTokens;
import com.branelia.unseen.models.chat.EncryptedMessage;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class Chat extends Model {
    @JsonProperty("SelfPath")
    public String selfPath;

    @JsonProperty("TextMessagePath")
    public String textMessagePath;

    @JsonProperty("MediaMessagePath")
    public String mediaMessagePath;

    @JsonProperty("UnreadMessagesPath")
    public String unreadMessagesPath;
    @JsonProperty("BlockPath")
    public String blockPath;
    @JsonProperty("Media")
    public UnseenMedia media;
    @JsonProperty("Hoot")
    public Hoot hoot;

    @JsonProperty("Subject")
    public String subject;

    @JsonProperty("AccountAvatar")
    public Avatar accountAvatar;

    @JsonProperty("PartnerAvatar")
    public Avatar partnerAvatar;

    @JsonProperty("PartnerSchoolName")
    public String partnerSchoolName;

    @JsonProperty("Messages")
    public List<Message> messages;

    @JsonProperty("ProtocolVersion")
    public int protocolVersion;

    @JsonProperty("PartnerEphemeralToken")
    public byte[] partnerEphemeralToken;

    @JsonProperty("IsInitiator")
    public boolean isInitiator;

    @JsonProperty("PartnerEphemeralTokenVersion")
    public String partnerEphemeralTokenVersion;

    /**
     * Although private, this field is still filled by Jackson because of the annotation, and it is
     * read through getPartnerSessionToken.
     */
    @JsonProperty("PartnerSessionToken")
    private byte[] partnerSessionToken;

    public boolean isLoaded;
    public ChatEphemeralTokens ephemeralTokens;

    public Chat() {
    }

    public void fetchAtPath(UrlPath chatPath, final Callback<Chat> callback) {
        coreService.fetchChat(chatPath, callback);
    }

    public void blockChat(Callback<Chat> callback) {
        // blockPath comes from the loaded chat JSON, so this works only on a chat that was fetched
        // from the server.
        coreService.blockChat(new UrlPath(blockPath), callback);
    }

    public void sendTextMessage(UrlPath urlPath, String textContent,
                                Callback<Message> callback) {
        Message message = new Message(textContent);


        logger.log("Sending message.");
        // The token is fetched once and used both to encrypt and to supply the sender public key
        // below, so both come from the same key pair.
        ChatEphemeralToken chatEphemeralToken = ephemeralTokens.currentEphemeralTokenForCurrentKey();
        EncryptedMessage encryptedMessage = message.encryptUsing(chatEphemeralToken);

        byte[] encryptedTextContent = encryptedMessage.data;

        // The HMAC input is the plaintext bytes in the platform default charset, together with the
        // ciphertext.
        byte[] encryptedHmacBytes = ephemeralTokens.encryptedHMACForText(textContent.getBytes(), encryptedTextContent);


        SendMessageSerializer sendMessageSerializer = new SendMessageSerializer();
        sendMessageSerializer.hmac = Base64.encodeToString(encryptedHmacBytes, Base64.NO_WRAP);
        sendMessageSerializer.textContent = Base64.encodeToString(encryptedTextContent, Base64.NO_WRAP);
        // The encryption counter is sent as a decimal string.
        sendMessageSerializer.messageCount = String.valueOf(encryptedMessage.counter);
        sendMessageSerializer.partnerEphemeralTokenVersion = ephemeralTokens.getPartnerVersion();
        sendMessageSerializer.senderEphemeralToken = chatEphemeralToken.getMyEphemeralTokenPair().getPublicKeyAsBase64();
        sendMessageSerializer.senderEphemeralTokenVersion = ephemeralTokens.getMyVersion();
        // Token state is saved after encryption and before the network call, so it is persisted
        // whether or not the send succeeds.
        ephemeralTokens.store(selfPath);

        coreService.sendTextMessage(urlPath, sendMessageSerializer, callback);
    }

    public void sendMediaMessage(UrlPath urlPath, int disappearSeconds, String mediaKind,
                                 String imagePath,
                                 Callback<Message> callback) throws IOException {
        Message message = new Message();
        // try-with-resources closes the stream even if reading fails. The whole file is held in
        // memory as imageData.
        try (FileInputStream imageInput = new FileInputStream(imagePath)) {
            message.imageData = IOUtils.toByteArray(imageInput);
        }

        ChatEphemeralToken chatEphemeralToken = ephemeralTokens.currentEphemeralTokenForCurrentKey();
        // Unlike the text path, here the token state is stored right after encryption and before
        // the HMAC is computed.
        EncryptedMessage encryptedMessage = message.encryptImageUsing(chatEphemeralToken);
        ephemeralTokens.store(selfPath);

        byte[] encryptedMessageImageContent = encryptedMessage.data;
        // The HMAC covers the raw file bytes and the encrypted bytes.
        byte[] encryptedHmacBytes = ephemeralTokens.encryptedHMACForMedia(message.imageData, encryptedMessageImageContent);

        TypedFile typedFile;

        //temporary imageContent to TypedFile for Retrofit so it can be sent as a multipart body
        if ("image".equals(mediaKind)) {
            // Any mediaKind other than "image" is written as .mp4 with type video/mp4. The null
            // directory argument places temp files in the default temporary directory.
            File tempFile = File.createTempFile("file", ".jpg", null);
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(encryptedMessageImageContent);
            fos.close();
            typedFile = new TypedFile("image/jpg", tempFile);
        } else {
            File tempFile = File.createTempFile("file", ".mp4", null);
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(encryptedMessageImageContent);
            fos.close();
            typedFile = new TypedFile("video/mp4", tempFile);
        }

        MediaMessageSerializer sendMediaMessageSerializer = new MediaMessageSerializer();
        sendMediaMessageSerializer.disappearsIn = String.valueOf(disappearSeconds);
        sendMediaMessageSerializer.hmac = Base64.encodeToString(encryptedHmacBytes, Base64.NO_WRAP);
        sendMediaMessageSerializer.senderEphemeralToken = chatEphemeralToken.getMyEphemeralTokenPair().getPublicKeyAsBase64();
        sendMediaMessageSerializer.senderEphemeralTokenVersion = ephemeralTokens.getMyVersion();
        sendMediaMessageSerializer.partnerEphemeralTokenVersion = ephemeralTokens.getPartnerVersion();
        sendMediaMessageSerializer.mediaKind = mediaKind;
        sendMediaMessageSerializer.messageCount = encryptedMessage.counter;

        // typedFile is assigned exactly once in each branch, so it is effectively final and can be
        // captured by the anonymous callback.
        coreService.sendChatMedia(urlPath, sendMediaMessageSerializer.mediaKind,
                                  sendMediaMessageSerializer.disappearsIn, sendMediaMessageSerializer.hmac,
                                  sendMediaMessageSerializer.senderEphemeralToken,
                                  sendMediaMessageSerializer.senderEphemeralTokenVersion,
                                  sendMediaMessageSerializer.partnerEphemeralTokenVersion,
                                  sendMediaMessageSerializer.messageCount,
                                  typedFile, new Callback<Message>() {
                    @Override
                    public void success(Message sent, Response response) {
                        // The encrypted temp file is deleted before the caller's callback runs, on
                        // success and on failure alike.
                        typedFile.file().delete();
                        callback.success(sent, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        typedFile.file().delete();
                        callback.failure(error);
                    }
                });
    }

    public void fetchUnreadMessagesAtPath(String chatPath, Callback<UnreadMessages> callback) {
        coreService.fetchUnreadMessagesAtPath(chatPath, callback);
    }

    public String getPartnerEphemeralTokenVersion() {
        return partnerEphemeralTokenVersion;
    }

    public byte[] getPartnerEphemeralToken() {
        return partnerEphemeralToken;
    }

    public byte[] getPartnerSessionToken() {
        return partnerSessionToken;
    }

    public ChatEphemeralToken ephemeralTokenFromMessage(Message message) {
        ChatEphemeralToken chatEphemeralToken;
        // Version arguments are passed in the opposite order for received messages, so the
        // message's partner version comes first for them.
        if (message.isOwn) {
            chatEphemeralToken = ephemeralTokens.findEphemeralTokenFromVersions(message.senderEphemeralTokenVersion, message.partnerEphemeralTokenVersion);
        } else {
            chatEphemeralToken = ephemeralTokens.findEphemeralTokenFromVersions(message.partnerEphemeralTokenVersion, message.senderEphemeralTokenVersion);
            logger.log(String.format("Finding token for partner. Version: %s-%s", message.senderEphemeralTokenVersion, message.partnerEphemeralTokenVersion));

            // A missing token is created only for a received message. An own message with no match
            // returns null.
            if (chatEphemeralToken == null) {
                logger.log("Chat ephemeral token not found. Creating");
                chatEphemeralToken = ephemeralTokens.createEphemeralToken(this, message);
            }
            logger.log("Chat ephemeral token found.");
        }
        return chatEphemeralToken;
    }

    public boolean pertainsTo(String chatPath) {
        // Throws NullPointerException if selfPath was never set. A null chatPath simply returns
        // false.
        return selfPath.equals(chatPath);
    }

    public List<Message> getMessages() {
        // Never returns null. A missing list yields a fresh empty list, so additions to it are not
        // kept on the chat.
        return messages != null ?  messages : new ArrayList<>();
    }

    public void latestPartnerEphemeralToken(String selfPath, Callback<Token> tokenCallback) {
        // Uses the selfPath argument rather than the field, so any chat path can be queried.
        coreService.latestPartnerEphemeralToken(selfPath, tokenCallback);
    }

}
