/*
 * Runs on the IntentService worker thread: it registers the device with Google Cloud Messaging
 * using the sender id from string resources, then passes the returned registration id to a new
 * Device through setRegistrationId.
 */
package com.branelia.unseen.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Device;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmRegistrationService extends IntentService {
    GoogleCloudMessaging gcm;

    public GcmRegistrationService() {
        super("GcmRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        gcm = GoogleCloudMessaging.getInstance(this);

        String senderId = getString(R.string.gcm_sender_id);
        try {
            // register blocks until it gets an answer. On IOException the stack trace is printed
            // and no registration id is passed on.
            String deviceRegistrationId = gcm.register(senderId);
            new Device().setRegistrationId(deviceRegistrationId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
