/*
 * Carries handshake and session tokens as raw bytes mapped from JSON, and exposes each as a
 * single-line Base64 string.
 */
package com.branelia.unseen.models;

import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AccountSecurity {
    @JsonProperty("HandshakeToken")
    public byte[] handshakeToken;

    @JsonProperty("SessionToken")
    public byte[] sessionToken;

    public AccountSecurity() { }

    /**
     * NO_WRAP keeps the encoded token on one line with no newline characters inserted.
     */
    public String getHandshakeTokenAsBase64() {
        return Base64.encodeToString(handshakeToken, Base64.NO_WRAP);
    }

    public String getSessionTokenAsBase64() {
        return Base64.encodeToString(sessionToken, Base64.NO_WRAP);
    }

}
