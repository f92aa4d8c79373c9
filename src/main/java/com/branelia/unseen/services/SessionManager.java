/*
 * Gets the app a signed-in account. It resumes the stored account when that account has an auth
 * token, and otherwise registers a new one with the server. Registration derives an id off the
 * main thread, first from the Play Services advertising id, else from the first Google account
 * name or the telephony device id. It hashes that id with a MAC whose algorithm and key come from
 * string resources, then sends a handshake using a temporary account built from it. Results reach
 * the caller through its Retrofit callback, and successful server answers are stored before they
 * are reported.
 */
package com.branelia.unseen.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.FullPublicAccount;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.services.log.UnseenLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SessionManager {
    public interface FutureCallback<T> {
        void onSuccess(T result);
    }

    public SessionManager(Context context) {
        super();
        this.context = context;
        // Injection happens at once, so the logger is set before any method can use it.
        InjectionModule.inject(this);
    }

    public void authenticate(final Callback<FullPublicAccount> callback) {
        final String deviceId = getDeviceId();

        final UnseenAccount currentAccount = UnseenAccount.retrieve();
        // A stored token means the server may still know this account; a null result or any
        // failure falls back to registering from scratch.
        if (currentAccount.hasAuthToken())
            currentAccount.onResumingActivity(new Callback<FullPublicAccount>() {
                @Override
                public void success(FullPublicAccount fPA, Response response) {
                    if (fPA == null) {
                        registerWithCallback(callback, deviceId);
                        return;
                    }
                    // Only a non-null school replaces the stored primary school, so an answer
                    // without one keeps the earlier choice.
                    if (fPA.school != null) currentAccount.primarySchool = fPA.school;

                    // The result is linked to the stored account before it is saved and handed on.
                    fPA.account = currentAccount;
                    fPA.store();

                    callback.success(fPA, response);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    registerWithCallback(callback, deviceId);
                }
            });
        else
            registerWithCallback(callback, deviceId);
    }

    private String getDeviceId() {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getDeviceId();
    }

    private void registerWithCallback(final Callback<FullPublicAccount> callback, String deviceId) {
        handshake(deviceId, new Callback<FullPublicAccount>() {
            @Override
            public void success(FullPublicAccount fPA, Response response) {
                // A fresh registration records the school the server returned as the account's
                // primary school before success is reported.
                fPA.account.didPickPrimarySchool(fPA.school);

                callback.success(fPA, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(retrofitError);
            }
        });
    }

    private void handshake(final String deviceId, final Callback<FullPublicAccount> callback) {
        newForRegistration(deviceId, new FutureCallback<UnseenAccount>() {
            @Override
            public void onSuccess(UnseenAccount tempAccount) {
                tempAccount.coreService.accountHandshake(
                        tempAccount, new Callback<FullPublicAccount>() {
                    @Override
                    public void success(FullPublicAccount fPA, Response response) {
                        // The server's answer is saved as soon as it arrives, before the caller
                        // hears of it.
                        fPA.store();

                        callback.success(fPA, response);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        callback.failure(retrofitError);
                    }
                });
            }
        });
    }

    private void newForRegistration(final String deviceId, final FutureCallback<UnseenAccount> callback) {
        // Runs in an AsyncTask because the advertising id lookup blocks; onPostExecute then builds
        // the temporary account on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return encryptedId(advertisingId(deviceId));
            }

            @Override
            protected void onPostExecute(String encryptedAdvertisingId) {
                callback.onSuccess(new UnseenAccount(encryptedAdvertisingId));
            }
        }.execute();
    }

    private String advertisingId(String deviceId) {
        String advertisingId;

        // googlePlayTries counts repairable Play Services errors for the life of this manager and
        // is never reset. Starting at 0, three such errors in a row (0 to 1, 2, 3) end in the
        // fallback, and every later call skips Play Services.
        if (googlePlayTries > 2)
            advertisingId = googleName(deviceId);
        else
            try {
                advertisingId =
                        AdvertisingIdClient.getAdvertisingIdInfo(UnseenApplication.getAppContext()).getId();
            } catch (IOException | GooglePlayServicesNotAvailableException ioException) {
                // Without Play Services, or after an I/O error, the account name or device id is
                // used instead.
                advertisingId = googleName(deviceId);
            } catch (GooglePlayServicesRepairableException playServicesRepairableException) {
                googlePlayTries++;

                // Retries the lookup with the raised counter.
                advertisingId = advertisingId(deviceId);
            }

        return advertisingId;
    }

    /**
     * Returns the lower-case hex MAC of the id's bytes; a 32-byte MAC gives 64 digits. If the
     * algorithm is unknown or the key is rejected, it logs the exception and returns the id
     * unhashed.
     */
    private String encryptedId(String id) {
        Charset ASCII = Charset.forName("US-ASCII");

        String alg = UnseenApplication.getAppContext().getResources().getString(R.string.alg);
        Mac sha256_HMAC;
        try {
            sha256_HMAC = Mac.getInstance(alg);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            logger.logException(noSuchAlgorithmException);
            return id;
        }

        byte[] key = ASCII.encode(
                UnseenApplication.getAppContext().getResources().getString(R.string.abcd)).array();
        SecretKeySpec secret_key = new SecretKeySpec(key, alg);
        try {
            sha256_HMAC.init(secret_key);
        } catch (InvalidKeyException invalidKeyException) {
            logger.logException(invalidKeyException);
            return id;
        }

        return byteArrayToHex(sha256_HMAC.doFinal(id.getBytes()));
    }

    private static String googleName(String deviceId) {
        Account[] accounts =
                AccountManager.get(UnseenApplication.getAppContext()).getAccountsByType("com.google");

        // Prefers the name of the first account of type com.google; with none on the device, the
        // device id is returned as is.
        return (accounts.length > 0) ? accounts[0].name : deviceId;
    }

    private static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);

        // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff and 10 as 0a; each byte
        // gives two digits, matching the builder's capacity.
        for (byte b : a) sb.append(String.format("%02x", b & 0xff));

        return sb.toString();
    }

    private Context context;

    private int googlePlayTries = 0;

    /**
     * Used only to log a hashing failure in encryptedId.
     */
    @Inject UnseenLogger logger;
}
