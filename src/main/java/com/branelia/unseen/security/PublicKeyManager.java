/*
 * Acts as a TLS trust manager that accepts a server only when its chain passes every default
 * system trust manager and its leaf key byte-equals a public key read from a bundled PEM resource.
 * The key is loaded once in the constructor, so the application context must already exist when an
 * instance is created.
 */
package com.branelia.unseen.security;

import android.content.res.Resources;
import android.util.Base64;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Scanner;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PublicKeyManager implements X509TrustManager {

    Resources resources = UnseenApplication.getAppContext().getResources();
    byte[] expectedPublicKey;

    public PublicKeyManager() {
        InputStream publicKeyStream = resources.openRawResource(R.raw.server_pub);
        this.expectedPublicKey = publicKeyFromStream(publicKeyStream);
    }

    /**
     * Validates the chain against the system trust store, then pins the
     * leaf certificate's public key to the bundled server key.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkCertificate(chain, authType);
        // chain[0] is the leaf. getEncoded gives the X.509 SubjectPublicKeyInfo bytes, the same
        // structure a PEM PUBLIC KEY block holds, so a plain byte comparison works.
        byte[] actualPublicKey = chain[0].getPublicKey().getEncoded();
        if (!Arrays.equals(expectedPublicKey, actualPublicKey)) {
            throw new CertificateException("checkServerTrusted. Public key comparison failed. Expected: " +
                    Arrays.toString(expectedPublicKey) + "Actual:" + Arrays.toString(actualPublicKey));
        }
    }

    private void checkCertificate(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the platform's default trusted roots.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            // Any failure, including a rejection by a system trust manager, surfaces as the
            // CertificateException the TLS stack expects.
            throw new CertificateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    private byte[] publicKeyFromStream(InputStream publicKeyStream) {
        StringBuilder result = new StringBuilder();
        Scanner scanner = new Scanner(publicKeyStream);
        String line;

        while (scanner.hasNextLine()) {
            line = scanner.nextLine();
            // Drops the header and footer lines and joins the remaining base64 lines before a
            // single decode.
            if (!line.contains("BEGIN PUBLIC KEY") && !line.contains("END PUBLIC KEY")) {
                result.append(line);
            }
        }
        return Base64.decode(result.toString(), Base64.CRLF);
    }

}
