package com.branelia.unseen.security;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-based key derivation with SHA-256 (RFC 5869): turns shared secrets into the chat's cipher
 * and MAC keys.
 */
public class HKDF {
    private static final String HMAC_SHA256 = "HmacSHA256";

    /**
     * Extracts a key from the input material and salt, then expands it with info to exactly
     * outputLength bytes (at most 255 * 32).
     */
    public byte[] deriveSecrets(byte[] inputKeyMaterial, byte[] salt, byte[] info, int outputLength) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(salt, HMAC_SHA256));
            byte[] pseudoRandomKey = mac.doFinal(inputKeyMaterial);

            mac.init(new SecretKeySpec(pseudoRandomKey, HMAC_SHA256));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] block = new byte[0];
            for (int counter = 1; output.size() < outputLength; counter++) {
                mac.update(block);
                mac.update(info);
                mac.update((byte) counter);
                block = mac.doFinal();
                output.write(block, 0, Math.min(block.length, outputLength - output.size()));
            }
            return output.toByteArray();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HMAC-SHA256 unavailable", e);
        }
    }
}
