/*
 * Outgoing send-message body. Every field, including the count and the binary values, is carried
 * as a string under a camel-case JSON name.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SendMessageSerializer {
    @JsonProperty("textContent")
    public String textContent;
    @JsonProperty("hmac")
    public String hmac;
    @JsonProperty("senderEphemeralToken")
    public String senderEphemeralToken;
    @JsonProperty("senderEphemeralTokenVersion")
    public String senderEphemeralTokenVersion;
    @JsonProperty("partnerEphemeralTokenVersion")
    public String partnerEphemeralTokenVersion;
    @JsonProperty("messageCount")
    public String messageCount;
}
