/*
 * Picks the strategy from the token's protocol version: 2 gives ProtocolVersionTwo and every other
 * value gives ProtocolVersionOne, with a new wrapper on each call.
 */
package com.branelia.unseen.models.chat;

public class ProtocolFactory {
    public static ProtocolStrategy getProtocolStrategy(ChatEphemeralToken chatEphemeralToken) {
        return chatEphemeralToken.protocolVersion == 2
                ? new ProtocolVersionTwo(chatEphemeralToken)
                : new ProtocolVersionOne(chatEphemeralToken);
    }
}
