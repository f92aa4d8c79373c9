/*
 * Holds one pairing of this device's ephemeral key pair with a chat partner's ephemeral and
 * session public keys, and turns it into AES-CTR encryption and HMAC-SHA256 tags for messages.
 * Each operation rebuilds a 96-byte master token from three shared secrets, using one layout when
 * acting as sender and another for the partner's messages. HKDF expands that token into a cipher
 * key and a MAC key, and the message count becomes the IV counter. The account's session key pair
 * is fetched from UnseenAccount on every call rather than kept here.
 */
package com.branelia.unseen.models.chat;

import com.branelia.unseen.models.MessageKeys;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.security.HKDF;
import com.branelia.unseen.security.crypto.HOKeyPair;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChatEphemeralToken implements Serializable {

    private HOKeyPair myEphemeralTokenPair;
    private byte[] partnerEphemeralToken;
    private byte[] partnerSessionToken;
    /**
     * Next value handed out by getNextCounter; it starts at 0, and ProtocolVersionTwo advances it
     * for each message it encrypts.
     */
    int counter;
    /**
     * Read by ProtocolFactory: 2 selects ProtocolVersionTwo, and any other value selects
     * ProtocolVersionOne.
     */
    int protocolVersion;

    public ChatEphemeralToken(HOKeyPair myEphemeralTokenPair, byte[] partnerEphemeralToken, byte[] partnerSessionToken, int protocolVersion) {
        this.myEphemeralTokenPair = myEphemeralTokenPair;
        this.partnerEphemeralToken = partnerEphemeralToken;
        this.partnerSessionToken = partnerSessionToken;
        this.counter = 0;
        this.protocolVersion = protocolVersion;
    }

    /**
     * Derives sender-side keys and encrypts with an IV built from keysCounter. The same counter
     * goes back in the EncryptedMessage so the reader can rebuild the IV. Any failure is printed
     * and yields null.
     */
    public EncryptedMessage encryptMessage(byte[] textContent, int keysCounter) {
        try {
            MessageKeys messageKeys = generateCipherAndMac(createMasterTokenForSender(), keysCounter);

            SecretKeySpec cipherKey = new SecretKeySpec(messageKeys.getCipherKey(), "AES");
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, cipherKey, messageKeys.getCounter());

            return new EncryptedMessage(cipher.doFinal(textContent), keysCounter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decrypts a message this device sent, so the sender layout is rebuilt, giving the same keys
     * that encryptMessage used.
     */
    byte[] decryptMyMessage(byte[] encryptedTextContent, int messageCount) {
        MessageKeys messageKeys = generateCipherAndMac(createMasterTokenForSender(), messageCount);
        return decryptMessage(encryptedTextContent, messageKeys);
    }

    /**
     * Uses the receiver layout of the master token, for messages the partner wrote.
     */
    byte[] decryptPartnerMessage(byte[] encryptedTextContent, int messageCount) {
        MessageKeys messageKeys = generateCipherAndMac(createMasterTokenForReceiver(), messageCount);
        return decryptMessage(encryptedTextContent, messageKeys);
    }

    /**
     * Recomputes the tag with the sender-side MAC key and compares it byte for byte; a null tag
     * from a failed HMAC never equals a non-null one.
     */
    boolean isValidHmacFromMe(byte[] encryptedTextContent, byte[] encryptedHmac, int messageCount) {
        byte[] myEncryptedHmac = encryptedHMACAsSender(encryptedTextContent, messageCount);
        return Arrays.equals(myEncryptedHmac, encryptedHmac);
    }

    boolean isValidHmacFromActualPartner(byte[] encryptedTextContent, byte[] encryptedHmac, int messageCount) {
        byte[] ourEncryptedHmac = encryptedHMACAsReceiver(encryptedTextContent, messageCount);
        return Arrays.equals(ourEncryptedHmac, encryptedHmac);
    }

    /**
     * Concatenates three shared secrets into a buffer sized for three 32-byte values: my session
     * key with the partner's ephemeral key, then my ephemeral key with the partner's session key,
     * then both ephemeral keys.
     */
    private byte[] createMasterTokenForSender() {
        HOKeyPair mySessionTokenPair = UnseenAccount.retrieve().getSessionTokenPair();
        ByteBuffer masterTokenForSender = ByteBuffer.allocate(96);
        masterTokenForSender.put(mySessionTokenPair.generateSharedSecretFromPublicKey(partnerEphemeralToken));
        masterTokenForSender.put(myEphemeralTokenPair.generateSharedSecretFromPublicKey(partnerSessionToken));
        masterTokenForSender.put(myEphemeralTokenPair.generateSharedSecretFromPublicKey(partnerEphemeralToken));

        return masterTokenForSender.array();
    }

    private byte[] createMasterTokenForReceiver() {
        HOKeyPair mySessionTokenPair = UnseenAccount.retrieve().getSessionTokenPair();
        ByteBuffer masterTokenForReceiver = ByteBuffer.allocate(96);
        // Holds the same three secrets as the sender layout with the first two swapped, so each
        // position combines the same two keys as the partner's own sender layout.
        masterTokenForReceiver.put(myEphemeralTokenPair.generateSharedSecretFromPublicKey(partnerSessionToken));
        masterTokenForReceiver.put(mySessionTokenPair.generateSharedSecretFromPublicKey(partnerEphemeralToken));
        masterTokenForReceiver.put(myEphemeralTokenPair.generateSharedSecretFromPublicKey(partnerEphemeralToken));

        return masterTokenForReceiver.array();
    }

    public byte[] encryptedHMACAsSender(byte[] encryptedTextContent, int messageCount) {
        return encryptedHMAC(encryptedTextContent, generateCipherAndMac(createMasterTokenForSender(), messageCount).getMacKey());
    }

    private byte[] encryptedHMACAsReceiver(byte[] encryptedTextContent, int messageCount) {
        return encryptedHMAC(encryptedTextContent, generateCipherAndMac(createMasterTokenForReceiver(), messageCount).getMacKey());
    }

    /**
     * Expands a master token with HKDF, info "UnseenText" and a 32-byte salt buffer into 64 bytes:
     * the first 32 become the AES key and the last 32 the HMAC key. messageCount is not part of
     * the HKDF input; it travels in MessageKeys, whose counter the cipher methods put in the IV.
     */
    MessageKeys generateCipherAndMac(byte[] masterToken, int messageCount) {

        //Get raw bytes for SharedInfo
        byte[] info = "UnseenText".getBytes(Charset.forName("UTF-8"));

        //Derive cipher and MAC keys from the master token
        byte[] HKDFDefaultSalt = ByteBuffer.allocate(32).array();
        ByteBuffer salt = ByteBuffer.allocate(HKDFDefaultSalt.length);
        byte[] deriveMaterial = new HKDF().deriveSecrets(masterToken, salt.array(), info, 64);

        byte[] cipherKey = Arrays.copyOfRange(deriveMaterial, 0, 32);
        byte[] macKey = Arrays.copyOfRange(deriveMaterial, 32, 64);

        return new MessageKeys(cipherKey, macKey, messageCount);
    }

    /**
     * HmacSHA256 yields 32 bytes, so the copy keeps the whole tag; any failure is printed and
     * returns null.
     */
    private byte[] encryptedHMAC(byte[] encryptedTextContent, byte[] macKey) {
        try {
            // Get an hmac_sha256 Mac instance and a key from the raw key bytes
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(macKey, "HmacSHA256");

            // Initialize with the signing key
            sha256_HMAC.init(secretKey);

            // Compute the hmac on input data bytes
            return Arrays.copyOfRange(sha256_HMAC.doFinal(encryptedTextContent), 0, 32);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes value big-endian into bytes[offset..offset+3]; for example, 258 becomes 00 00 01 02.
     */
    private static void intToByteArray(byte[] bytes, int offset, int value) {
        bytes[offset + 3] = (byte) value;
        bytes[offset + 2] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) (value >> 16);
        bytes[offset] = (byte) (value >> 24);
    }

    private byte[] decryptMessage(byte[] encryptedTextContent, MessageKeys messageKeys) {
        try {
            SecretKeySpec cipherKey = new SecretKeySpec(messageKeys.getCipherKey(), "AES");
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, cipherKey, messageKeys.getCounter());

            return cipher.doFinal(encryptedTextContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * The IV is 16 bytes, with the counter in the first four (big-endian) and the rest zero. Setup
     * failures throw AssertionError instead of returning null as the callers do.
     */
    private Cipher getCipher(int mode, SecretKeySpec key, int counter) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] ivBytes = new byte[16];
            intToByteArray(ivBytes, 0, counter);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(mode, key, iv);
            return cipher;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the current value and then increments it, so the first call yields 0 and the next
     * yields 1.
     */
    int getNextCounter() {
        return counter++;
    }

    public HOKeyPair getMyEphemeralTokenPair() {
        return myEphemeralTokenPair;
    }

    public byte[] getPartnerEphemeralToken() {
        return partnerEphemeralToken;
    }

    public byte[] getPartnerSessionToken() {
        return partnerSessionToken;
    }
}
