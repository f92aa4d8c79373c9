/*
 * Keeps a running list of server notifications gathered between pushes, stored as Gson JSON in the
 * account preferences, and turns it into one Android notification. fetchOrCreate loads the list or
 * starts an empty one, add appends, save writes it back and clear deletes it. The caller must save
 * after adding, or the next push will not see the entry. build summarises the stored messages and
 * picks a tap target from the list.
 */
package com.branelia.unseen.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.enums.TabSpecification;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemNotification {
    private static final String SYSTEM_NOTIFICATION_PREFERENCES_KEY = "SYSTEM_NOTIFICATION_PREFERENCES_KEY";

    private List<ServerNotification> serverNotifications = new ArrayList<>();

    /**
     * Only the key's presence is checked; any stored JSON goes straight to Gson to rebuild the
     * list.
     */
    public static SystemNotification fetchOrCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences( "UnseenAccountPreference", 0);
        String jsonData = prefs.getString(SYSTEM_NOTIFICATION_PREFERENCES_KEY, null);

        if( jsonData != null){
            return new Gson().fromJson(jsonData, SystemNotification.class);
        }  else { //  use the default value here
            return new SystemNotification();
        }
    }

    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences( "UnseenAccountPreference", 0);
        // commit writes synchronously, so a fetchOrCreate right after returns a fresh empty
        // instance.
        prefs.edit().remove(SYSTEM_NOTIFICATION_PREFERENCES_KEY).commit();
    }

    public void add(ServerNotification serverNotification) {
        this.serverNotifications.add(serverNotification);
    }

    /**
     * The HashSet drops repeated texts, so two pushes with the same text count once.
     */
    private Set<String> getMessages() {
        Set<String> messages = new HashSet<>();
        for (ServerNotification serverNotification: serverNotifications) {
            messages.add(serverNotification.getMessage());
        }
        return messages;
    }

    /**
     * Needs at least one stored notification, or get(0) throws. Example: texts A, A, B give two
     * distinct messages, so the text is 2 plus the new_notifications string; texts A, A give one,
     * so A is shown alone.
     */
    private CharSequence getContentText(Context context) {
        Set<String> messages = getMessages();
        return messages.size() > 1 ?
                messages.size() + " " + context.getString(R.string.new_notifications)
                : serverNotifications.get(0).getMessage();
    }

    /**
     * Counts raw entries, not distinct texts: two pushes with the same text show that text, yet a
     * tap opens the notifications tab.
     */
    private Intent getIntent(Context context) {
        return serverNotifications.size() > 1 ?
                intentForMultipleNotifications(context) : intentForOneNotification(context);
    }

    private Intent intentForMultipleNotifications(Context context) {
        Intent intent = new Intent(context, TabBarActivity.class);
        intent.putExtra("initialTab", TabSpecification.NOTIFICATIONS.getId());
        return intent;
    }

    private Intent intentForOneNotification(Context context) {
        return serverNotifications.get(0).getIntent(context);
    }

    public void save(Context context) {
        SharedPreferences settings = context.getSharedPreferences("UnseenAccountPreference", 0);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString(SYSTEM_NOTIFICATION_PREFERENCES_KEY, new Gson().toJson(this));
        ed.commit();
    }


    public Notification build(Context context) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.un_icon)
                .setContentTitle("Unseen")
                .setAutoCancel(true);

        // setColor exists only from API 21, so older devices skip it.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            builder.setColor(0xFF000000);
        }

        builder.setContentText(getContentText(context));

        Notification.InboxStyle style = new Notification.InboxStyle();
        // One inbox line per distinct message; HashSet order is unspecified, so lines need not
        // follow arrival order.
        for (String message: getMessages()) {
            style = style.addLine(message);
        }
        builder.setStyle(style);

        Intent intent = getIntent(context);
        // TaskStackBuilder adds the target's declared parent activities as the back stack. Request
        // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the newest extras
        // on each rebuild.
        PendingIntent pendingIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

}
