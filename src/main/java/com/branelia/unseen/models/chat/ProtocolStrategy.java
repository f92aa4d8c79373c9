/*
 * Operations that each protocol version supplies over one ChatEphemeralToken. The decrypt methods
 * take the received tag and message count; the implementations return an empty array when the tag
 * does not match.
 */
package com.branelia.unseen.models.chat;

public interface ProtocolStrategy {
    byte[] decryptMyMessage(byte[] encryptedTextContent, byte[] hmac, int messageCount);
    byte[] decryptPartnerMessage(byte[] encryptedTextContent, byte[] hmac, int messageCount);
    EncryptedMessage encryptMessage(byte[] bytes);
    byte[] encryptedHMACAsSender(byte[] rawMessage, byte[] encryptedTextContent);
}
