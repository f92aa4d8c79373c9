/*
 * Protocol in which the tag covers the plaintext: decryption runs first and its output is checked.
 * Encryption draws a fresh count from the token's counter.
 */
package com.branelia.unseen.models.chat;

public class ProtocolVersionTwo implements ProtocolStrategy {

    private ChatEphemeralToken chatEphemeralToken;


    public ProtocolVersionTwo(ChatEphemeralToken chatEphemeralToken) {
        this.chatEphemeralToken = chatEphemeralToken;
    }

    @Override
    public byte[] decryptMyMessage(byte[] encryptedTextContent, byte[] hmac, int messageCount) {
        byte[] decryptedMessage = chatEphemeralToken.decryptMyMessage(encryptedTextContent, messageCount);
        // The tag is computed over the decrypted bytes, so decryption must run before the check;
        // on a mismatch an empty array replaces the plaintext.
        if (!chatEphemeralToken.isValidHmacFromMe(decryptedMessage, hmac, messageCount)) {
            decryptedMessage = new byte[0];
        }

        return decryptedMessage;
    }

    @Override
    public byte[] decryptPartnerMessage(byte[] encryptedTextContent, byte[] hmac, int messageCount) {
        byte[] decryptedMessage = chatEphemeralToken.decryptPartnerMessage(encryptedTextContent, messageCount);
        // Same order as decryptMyMessage, but with receiver-side keys for the partner's messages.
        if (!chatEphemeralToken.isValidHmacFromActualPartner(decryptedMessage, hmac, messageCount)) {
            decryptedMessage = new byte[0];
        }

        return decryptedMessage;
    }

    @Override
    public EncryptedMessage encryptMessage(byte[] bytes) {
        // getNextCounter advances the token's counter, so successive messages get counts 0, 1, 2
        // and different IVs.
        return chatEphemeralToken.encryptMessage(bytes, chatEphemeralToken.getNextCounter());
    }

    @Override
    public byte[] encryptedHMACAsSender(byte[] rawMessage, byte[] encryptedTextContent) {
        // Tags the plaintext rawMessage with count 0; encryptedTextContent is not used.
        return chatEphemeralToken.encryptedHMACAsSender(rawMessage, 0);
    }
}
