/*
 * Receives each push bundle, drops badge and media-read ones, appends the rest to the persisted
 * SystemNotification list, saves it and reposts the summary.
 */
package com.branelia.unseen.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public class SystemNotificationHandler {

    /**
     * One fixed id means each notify replaces the earlier notification, which then shows every
     * message stored so far.
     */
    private static final int NOTIFICATION_ID = 8765;

    private Context context;

    private NotificationManager notificationManager;

    public SystemNotificationHandler(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void handle(Bundle data) {
        ServerNotification serverNotification = new ServerNotification(data);

        // Badge-only and media-read notifications are not shown
        if (!serverNotification.isBadge() && !serverNotification.isMediaMessageNotificationType()) {
            SystemNotification systemNotification = SystemNotification.fetchOrCreate(context);
            systemNotification.add(serverNotification);
            systemNotification.save(context);

            notificationManager.notify(NOTIFICATION_ID, systemNotification.build(context));
        }
    }
}
