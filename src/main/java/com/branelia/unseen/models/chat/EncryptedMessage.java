/*
 * Pairs ciphertext with the counter used to build its IV, so the reader can rebuild the same
 * cipher.
 */
package com.branelia.unseen.models.chat;

public class EncryptedMessage {

    public byte[] data;
    public int counter;

    public EncryptedMessage(byte[] data, int counter) {
        this.data = data;
        this.counter = counter;
    }
}
