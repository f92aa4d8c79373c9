package com.branelia.unseen.security.crypto;

import org.whispersystems.curve25519.Curve25519;
import org.whispersystems.curve25519.Curve25519KeyPair;

/**
 * Curve25519 (X25519) key pairs and Diffie-Hellman agreement with raw 32-byte keys, on the
 * pure-Java provider.
 */
public class Curve {
    private static final Curve25519 curve25519 = Curve25519.getInstance(Curve25519.JAVA);

    /**
     * Makes a new key pair from a random, clamped private key.
     */
    public static HOKeyPair generateKeyPair() {
        Curve25519KeyPair keyPair = curve25519.generateKeyPair();
        return new HOKeyPair(keyPair.getPublicKey(), keyPair.getPrivateKey());
    }

    /**
     * Computes X25519(secretKey, basePoint) into output (32 bytes) and returns output. With a
     * peer's public key as base point this is the shared secret both sides get. The scalar is
     * clamped on a copy, as RFC 7748 says; the provider does not clamp it itself.
     */
    public static byte[] curve25519Donna(byte[] output, byte[] secretKey, byte[] basePoint) {
        byte[] scalar = secretKey.clone();
        scalar[0] &= (byte) 248;
        scalar[31] &= (byte) 127;
        scalar[31] |= (byte) 64;
        byte[] result = curve25519.calculateAgreement(basePoint, scalar);
        System.arraycopy(result, 0, output, 0, 32);
        return output;
    }
}
