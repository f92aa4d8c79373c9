package com.branelia.unseen.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branelia.unseen.notifications.SystemNotificationHandler;

/**
 * Receives the GCM pushes. While one of the app's activities is started the push goes to the Otto
 * bus, otherwise it becomes a system notification.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Activities between onStart and onStop; the app is in front while this is above zero.
     */
    private static int startedActivities;

    /**
     * Called by an activity in onStart.
     */
    public static void activityStarted() {
        startedActivities++;
    }

    /**
     * Called by an activity in onStop.
     */
    public static void activityStopped() {
        startedActivities--;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread, where the bus must be posted to.
        if (startedActivities > 0) {
            new InAppNotificationRouter().handleNotificationFor(intent.getExtras());
        } else {
            new SystemNotificationHandler(context).handle(intent.getExtras());
        }
    }
}
