/*
 * Holds a raw public and private key pair, gives the public key as single-line base64 and combines
 * the private key with a peer's 32-byte public key through Curve.curve25519Donna.
 */
package com.branelia.unseen.security.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.Serializable;

public class HOKeyPair implements Serializable {

    private byte[] publicKey;
    private byte[] privateKey;

    public HOKeyPair(byte[] publicKey, byte[] privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public String getPublicKeyAsBase64() {
        return Base64.encodeToString(publicKey, Base64.NO_WRAP);
    }

    public byte[] generateSharedSecretFromPublicKey(byte[] theirPublicKey) {
        // Any other length is logged and returns null, so callers must check for null.
        if (theirPublicKey.length != 32) {
            Log.i("Invalid argument", "The supplied public key does not contain 32 bytes");
            return null;
        }

        byte[] sharedSecret = new byte[32];
        if (sharedSecret == null) return null;

        return Curve.curve25519Donna(sharedSecret, privateKey, theirPublicKey);
    }

}
