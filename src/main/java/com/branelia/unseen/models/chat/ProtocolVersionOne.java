/*
 * Protocol in which the tag covers the ciphertext and is checked before decrypting. Encryption and
 * tagging both use count 0.
 */
package com.branelia.unseen.models.chat;

public class ProtocolVersionOne implements ProtocolStrategy {

    private ChatEphemeralToken chatEphemeralToken;


    public ProtocolVersionOne(ChatEphemeralToken chatEphemeralToken) {
        this.chatEphemeralToken = chatEphemeralToken;
    }

    @Override
    public byte[] decryptMyMessage(byte[] encryptedTextContent, byte[] hmac, int messageCount) {
        // A tag mismatch returns an empty array without decrypting.
        return !chatEphemeralToken.isValidHmacFromMe(encryptedTextContent, hmac, messageCount)
                ? new byte[0]
                : chatEphemeralToken.decryptMyMessage(encryptedTextContent, messageCount);
    }

    @Override
    public byte[] decryptPartnerMessage(byte[] encryptedTextContent, byte[] hmac, int messageCount) {
        return !chatEphemeralToken.isValidHmacFromActualPartner(encryptedTextContent, hmac, messageCount)
                ? new byte[0]
                : chatEphemeralToken.decryptPartnerMessage(encryptedTextContent, messageCount);
    }

    @Override
    public byte[] encryptedHMACAsSender(byte[] messageText, byte[] encryptedTextContent) {
        // messageText is unused; the tag is computed over the ciphertext.
        return chatEphemeralToken.encryptedHMACAsSender(encryptedTextContent, 0);
    }

    @Override
    public EncryptedMessage encryptMessage(byte[] bytes) {
        // Passes count 0, so the counter bytes of the IV stay zero.
        return chatEphemeralToken.encryptMessage(bytes, 0);
    }

}
