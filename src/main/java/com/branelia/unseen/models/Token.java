/*
 * Holds the partner's ephemeral token bytes read from PartnerEphemeralToken.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Token {
    @JsonProperty("PartnerEphemeralToken")
    public byte[] partnerEphemeralToken;
}
