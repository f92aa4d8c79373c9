/*
 * Turns the data bundle of one server push into a small value object and decides where tapping it
 * should lead. The constructor reads the path, text and numeric type fields once. The notification
 * layer then asks isBadge and isMediaMessageNotificationType whether to show it, getMessage for
 * its text and getIntent for the activity to open.
 */
package com.branelia.unseen.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branelia.unseen.activities.ChatActivity;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.gcm.NotificationType;

import static com.branelia.unseen.gcm.NotificationType.CHAT_PUSH_NOTIFICATION;
import static com.branelia.unseen.gcm.NotificationType.CUSTOM_NOTIFICATION;
import static com.branelia.unseen.gcm.NotificationType.HOOT_PUSH_NOTIFICATION;
import static com.branelia.unseen.gcm.NotificationType.MEDIA_MESSAGE_READ_NOTIFICATION;

public class ServerNotification {
    private final String hootPath;
    private final String chatPath;
    private final String message;

    private NotificationType type;

    public ServerNotification(Bundle data) {
        // Defaults to an empty string rather than null, so the isEmpty check in getIntent needs no
        // null guard; ChatPath and Text may stay null.
        hootPath = data.getString("HootPath", "");
        chatPath = data.getString("ChatPath");
        message = data.getString("Text");

        // A missing or non-numeric NotificationType makes Integer.parseInt throw
        // NumberFormatException, so construction fails.
        type = NotificationType.fromValue(Integer.parseInt(data.getString("NotificationType", "")));
    }

    public boolean isBadge() {
        return message == null || message.equals("");
    }

    public String getMessage() {
        return message;
    }

    private boolean is(NotificationType type) {
        return this.type.equals(type);
    }

    public Intent getIntent(Context context) {
        Intent intent;
        if (this.is(CHAT_PUSH_NOTIFICATION)) {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("chatPath", chatPath);
        } else if (this.is(HOOT_PUSH_NOTIFICATION)) {
            intent = new Intent(context, HootDetailActivity.class);
            intent.putExtra("hootPath", hootPath);
        } else if (this.is(CUSTOM_NOTIFICATION) && !hootPath.isEmpty()) {
            intent = new Intent(context, HootDetailActivity.class);
            intent.putExtra("hootPath", hootPath);
        } else {
            intent = new Intent(context, TabBarActivity.class);
        }
        return intent;
    }

    public boolean isMediaMessageNotificationType() {
        return type == MEDIA_MESSAGE_READ_NOTIFICATION;
    }
}
