package com.branelia.unseen.models;

import java.io.Serializable;

/**
 * Bundles a cipher key, a MAC key and the counter they belong to. It is Serializable so it can be
 * stored or passed as one value. The arrays are kept exactly as given.
 */
public class MessageKeys implements Serializable {

    private byte[] cipherKey;
    private byte[] macKey;
    private int counter;

    public MessageKeys(byte[] cipherKey, byte[] macKey, int counter) {
        this.cipherKey = cipherKey;
        this.macKey = macKey;
        this.counter = counter;
    }

    public byte[] getCipherKey() {
        return cipherKey;
    }

    public byte[] getMacKey() {
        return macKey;
    }

    public int getCounter() {
        return counter;
    }
}
