/*
 * Keeps the ChatEphemeralToken entries of one chat in a map and tracks which entry is current.
 * findOrCreateForChat loads the stored set or builds a fresh one. The Message-driven
 * createEphemeralToken adds entries as versions move, and store writes the whole object back to
 * the chat's path. The HMAC helpers take the current token and hand it to the protocol strategy
 * its version selects. The static logger must be injected before these methods run, since nearly
 * every path logs.
 */
package com.branelia.unseen.models.chat;

import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.security.Storage;
import com.branelia.unseen.security.crypto.Curve;
import com.branelia.unseen.security.crypto.HOKeyPair;
import com.branelia.unseen.services.log.UnseenLogger;

import java.io.Serializable;
import java.util.HashMap;

import javax.inject.Inject;

public class ChatEphemeralTokens implements Serializable {

    @Inject
    static transient UnseenLogger logger;

    /**
     * Keys come from keyForMyEphemeralTokenVersion; for example, my "1" and partner "3" give
     * "1-3".
     */
    private HashMap<String, ChatEphemeralToken> mapContainer;
    /**
     * Together with partnerVersion, names the current entry used for sending and tagging.
     */
    private String myVersion;
    private String partnerVersion;

    /**
     * When Storage returns null, a new set is created and stored.
     */
    public static ChatEphemeralTokens findOrCreateForChat(Chat chat) {
        ChatEphemeralTokens chatEphemeralTokens = Storage.readEncrypted(chat.selfPath, ChatEphemeralTokens.class);

        if (chatEphemeralTokens != null) {
            logger.log("Existing chat. Returning existing tokens.");
        } else {
            logger.log("Chat first time opened. Creating first ephemeral tokens pair.");
            chatEphemeralTokens = createEphemeralTokenPair(chat);
        }

        return chatEphemeralTokens;
    }

    /**
     * If the chat already has messages, a receiver entry under version "0" with the handshake key
     * pair is added first. The sender entry under "1" with a fresh key pair comes last, so it
     * becomes current. With partner version "3", the map ends as "0-3" and "1-3", and the current
     * entry is "1-3".
     */
    private static ChatEphemeralTokens createEphemeralTokenPair(Chat chat) {
        ChatEphemeralTokens chatEphemeralTokens = new ChatEphemeralTokens();
        chatEphemeralTokens.mapContainer = new HashMap<>();

        if (chat.messages.size() > 0){
            chatEphemeralTokens.createEphemeralTokenForReceiver(chat);
        }

        chatEphemeralTokens.createEphemeralTokenForSender(chat);
        chatEphemeralTokens.store(chat.selfPath);

        return chatEphemeralTokens;
    }

    private void createEphemeralTokenForSender(Chat chat) {
        createEphemeralToken(chat, Curve.generateKeyPair(), "1");
    }

    private void createEphemeralTokenForReceiver(Chat chat) {
        createEphemeralToken(chat, UnseenAccount.retrieve().getHandshakeTokenPair(), "0");
    }

    /**
     * Overwrites the current versions, taking the partner's from the chat, and replaces any entry
     * under the same key. It does not store, so callers must persist afterwards.
     */
    public void createEphemeralToken(Chat chat, HOKeyPair ephemeralTokenPair, String myVersion) {
        this.myVersion = myVersion;
        this.partnerVersion = chat.getPartnerEphemeralTokenVersion();

        String key = keyForMyEphemeralTokenVersion(myVersion, partnerVersion);
        logger.log(String.format("Creating new key for: %s-%s", myVersion, partnerVersion));

        mapContainer.put(key, new ChatEphemeralToken(ephemeralTokenPair, chat.getPartnerEphemeralToken(), chat.getPartnerSessionToken(), chat.protocolVersion));
    }

    private String keyForMyEphemeralTokenVersion(String myVersion, String partnerVersion) {
        return String.format("%s-%s", myVersion, partnerVersion);
    }

    public ChatEphemeralToken findEphemeralTokenFromVersions(String myVersion, String partnerVersion) {
        String key = keyForMyEphemeralTokenVersion(myVersion, partnerVersion);
        return mapContainer.get(key);
    }

    /**
     * The message's partnerEphemeralTokenVersion names which of my tokens the partner used, so it
     * becomes myVersion here; the sender's version becomes partnerVersion.
     */
    public ChatEphemeralToken createEphemeralToken(Chat chat, Message message) {
        return createEphemeralToken(chat, message.partnerEphemeralTokenVersion, message.senderEphemeralTokenVersion);
    }

    private ChatEphemeralToken createEphemeralToken(Chat chat, String myVersion, String partnerVersion) {

        String key = keyForMyEphemeralTokenVersion(myVersion, partnerVersion);

        HOKeyPair ephemeralTokenPair;
        // A matching version reuses the current key pair, looked up under the old partnerVersion,
        // so that entry must exist. Any other version gets the handshake pair, after the recursive
        // call first adds and stores a current-version entry for the new partner version. For
        // example, with current entry "1-3" and message versions 0 and 4, "1-4" is added and then
        // "0-4".
        if (this.myVersion.equals(myVersion)) {
            ephemeralTokenPair = this.currentEphemeralTokenForCurrentKey().getMyEphemeralTokenPair();
        } else {
            ephemeralTokenPair = UnseenAccount.retrieve().getHandshakeTokenPair();
            this.createEphemeralToken(chat, this.myVersion, partnerVersion);
        }

        logger.log(String.format("Creating new key for versions: %s-%s", myVersion, partnerVersion));
        // The partner keys come from the chat's current state, not from the message.
        ChatEphemeralToken newToken = new ChatEphemeralToken(ephemeralTokenPair, chat.getPartnerEphemeralToken(), chat.getPartnerSessionToken(), chat.protocolVersion);

        // Moves the current entry to the new partner version while myVersion stays unchanged.
        this.partnerVersion = partnerVersion;

        mapContainer.put(key, newToken);

        this.store(chat.selfPath);

        return newToken;
    }

    public void store(String chatPath) {
        Storage.writeEncrypted(chatPath, this);
    }

    /**
     * Returns null when no entry exists for the current versions.
     */
    public ChatEphemeralToken currentEphemeralTokenForCurrentKey() {
        String key = keyForMyEphemeralTokenVersion();
        logger.log(String.format("Getting key for: %s", key));

        ChatEphemeralToken chatEphemeralToken = mapContainer.get(key);
        logger.log(String.format("Found keys: %s", chatEphemeralToken != null));
        return chatEphemeralToken;
    }

    private String keyForMyEphemeralTokenVersion() {
        return keyForMyEphemeralTokenVersion(myVersion, partnerVersion);
    }

    /**
     * Version one ignores rawMessage and tags the ciphertext; version two tags rawMessage.
     */
    public byte[] encryptedHMACForText(byte[] rawMessage, byte[] encryptedTextContent) {
        ChatEphemeralToken currentEphemeralToken = currentEphemeralTokenForCurrentKey();
        return ProtocolFactory.getProtocolStrategy(currentEphemeralToken).encryptedHMACAsSender(rawMessage, encryptedTextContent);
    }

    /**
     * Follows the same path as encryptedHMACForText.
     */
    public byte[] encryptedHMACForMedia(byte[] rawMessage, byte[] encryptedTextContent) {
        ChatEphemeralToken currentEphemeralToken = currentEphemeralTokenForCurrentKey();
        return ProtocolFactory.getProtocolStrategy(currentEphemeralToken).encryptedHMACAsSender(rawMessage, encryptedTextContent);
    }

    public String getMyVersion() {
        return myVersion;
    }

    public String getPartnerVersion() {
        return partnerVersion;
    }

    /**
     * Returns the live map, so changes made through it reach this object and the next store.
     */
    public HashMap<String, ChatEphemeralToken> getMapContainer() {
        return mapContainer;
    }
}
