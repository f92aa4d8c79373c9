/*
 * Keeps the push-messaging registration id in app-private SharedPreferences, tagged with the app
 * version that was current when it was stored. register() starts GcmRegistrationService only when
 * retrieve() finds no usable id, meaning none is stored or it was stored under a different app
 * version. setRegistrationId() persists the new id first, then sends it to the server through
 * coreService. If the account has no auth token yet, that send is retried every minute until a
 * token exists.
 */
package com.branelia.unseen.models;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.gcm.GcmRegistrationService;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Device extends Model {
    public static final String GcmPreference = "GatherGcmPreference";
    /**
     * Preference key for the registration id itself, read by retrieve() and written by
     * storeInPreferences().
     */
    public static final String GcmPreferenceRegistrationId = "GatherGcmRegistrationId";
    /**
     * Preference key for the app version stored alongside the id; retrieve() compares it with the
     * running version to decide whether the id is stale.
     */
    public static final String GcmPreferenceAppVersionWhenGcmWasRegistered = "GatherAppVersionWhenGcmWasRegistered";
    private String registrationId = "";

     /**
      * Stores before sending, so a later register() call sees the id even while the server call is
      * still waiting for an auth token.
      */
     public void setRegistrationId(String id) {
        registrationId = id;
        storeInPreferences();
        sendRegistrationToCore();
    }

    public void register() {
        // retrieve() returns "" both when nothing is stored and when the stored id is stale, so
        // either case starts a new registration.
        if (StringUtils.isBlank(retrieve())) {
            final Context context = UnseenApplication.getAppContext();
            Intent gcmRegistrationIntent = new Intent(context, GcmRegistrationService.class);
            context.startService(gcmRegistrationIntent);
        }
    }

    private void sendRegistrationToCore() {
        // With no auth token the send is deferred rather than made, and the deferral repeats until
        // a token appears.
        if (UnseenAccount.retrieve().hasAuthToken()) {
            // The request body carries the id, the app version name and a fixed type; success and
            // failure are only logged, with no retry on failure.
            coreService.registerDeviceToken(new DeviceWrapper(registrationId), new Callback<UnseenAccount>() {
                @Override
                public void success(UnseenAccount account, Response response) {
                    logger.log("Successfully Registered");
                }

                @Override
                public void failure(RetrofitError error) {
                    logger.logException(error);
                }
            });
        } else {
            rescheduleRegistrationToCore();
        }
    }

    /**
     * Posts one retry 60000 ms later; that retry calls sendRegistrationToCore again, which
     * reschedules itself if the token is still missing.
     */
    private void rescheduleRegistrationToCore() {
        final Handler handler = new Handler();
        final int oneMinute = 60000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRegistrationToCore();
            }
        }, oneMinute);
    }

    private String retrieve() {
        final SharedPreferences gcmSettings = getGcmPreferences();
        String token = gcmSettings.getString(GcmPreferenceRegistrationId, "");
        if (!token.isEmpty()) {
            // A missing version entry reads as Integer.MIN_VALUE and so fails the comparison
            // below; an id stored under version 5 is also dropped once the app runs as version 6.
            int registeredVersion = gcmSettings.getInt(GcmPreferenceAppVersionWhenGcmWasRegistered, Integer.MIN_VALUE);
            if (registeredVersion != UnseenApplication.getAppVersion()) {
                token = "";
            }
        }

        return token;
    }

    private void storeInPreferences() {
        final SharedPreferences gcmPrefs = getGcmPreferences();
        final SharedPreferences.Editor editor = gcmPrefs.edit();
        editor.putString(GcmPreferenceRegistrationId, registrationId);
        editor.putInt(GcmPreferenceAppVersionWhenGcmWasRegistered, UnseenApplication.getAppVersion());
        // commit() writes synchronously before returning, so the id and version are on disk
        // together.
        editor.commit();
    }

    private SharedPreferences getGcmPreferences() {
        return UnseenApplication.getAppContext().getSharedPreferences(GcmPreference, Context.MODE_PRIVATE);
    }


    /**
     * JSON body for device registration, with keys token, appVersion and type; type is always
     * "google".
     */
    public static class DeviceWrapper {
        @JsonProperty("token") public String token;
        @JsonProperty("appVersion") public String appVersion;
        @JsonProperty("type") public String type;

        public DeviceWrapper(String token) {
            this.token = token;
            this.appVersion = UnseenApplication.getAppVersionName();
            this.type = "google";

        }
    }
}
