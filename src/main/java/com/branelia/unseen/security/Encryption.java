/*
 * Encrypts and decrypts strings with AES in CBC mode under one key, which key() makes on first use
 * and keeps, Base64-encoded, in the UnseenAccountPreference shared preferences. encrypt puts a
 * fresh random IV in front of each cipher text and Base64-encodes the two together. decrypt splits
 * that same layout apart again, so both methods depend on the 16-byte IV length.
 */
package com.branelia.unseen.security;

import android.content.SharedPreferences;
import android.util.Base64;

import com.branelia.unseen.UnseenApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values stored in the UnseenAccountPreference file with AES. The key is made once and
 * kept in the same file, so stored values stay readable across restarts.
 */
public class Encryption {

    private static final String KEY_NAME = "StorageKey";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * @return Base64 of a random IV followed by the cipher text.
     */
    public static String encrypt(String plaintext) {
        try {
            // Each call draws a new random IV, so encrypting the same text twice gives different
            // results; decrypt reads the IV back from the first 16 bytes.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            // With a 5-byte text, padding makes one 16-byte block, so the result is 16 + 16 = 32
            // bytes, and its Base64 is 44 characters.
            byte[] result = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, result, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers of encrypt have no
            // exception to handle.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the plain text, "" for an empty value, or null when the value can't be read.
     */
    public static String decrypt(String ciphertext) {
        // A null value throws a NullPointerException here instead of returning null.
        if (ciphertext.isEmpty()) {
            return "";
        }
        try {
            byte[] data = Base64.decode(ciphertext, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Synchronized so that two first calls in this process can't each make and store a different
     * key.
     */
    private static synchronized SecretKey key() throws GeneralSecurityException {
        SharedPreferences prefs = UnseenApplication.getAppContext().getSharedPreferences("UnseenAccountPreference", 0);
        String stored = prefs.getString(KEY_NAME, null);
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            // commit writes synchronously, so the key is saved before any value encrypted with it
            // can be stored.
            prefs.edit().putString(KEY_NAME, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
