/*
 * Turns a push-notification Bundle into Otto bus events. The numeric NotificationType string is
 * parsed into a NotificationType, and bundles whose Text is exactly the empty string are dropped.
 * Each handled type then posts one or two events on the Bus. Hoot and chat pushes also post an
 * UnreadNotificationCountEvent built from the two unread counts in the bundle. The bus is filled
 * by InjectionModule.inject in the constructor, so every posting method depends on that call
 * having run.
 */
package com.branelia.unseen.gcm;

import android.os.Bundle;

import com.branelia.unseen.events.AccountUpdatedEvent;
import com.branelia.unseen.events.ChatReceivedEvent;
import com.branelia.unseen.events.CustomNotificationEvent;
import com.branelia.unseen.events.HootChangeEvent;
import com.branelia.unseen.events.MessageReadEvent;
import com.branelia.unseen.events.UnreadNotificationCountEvent;
import com.branelia.unseen.framework.InjectionModule;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class InAppNotificationRouter {

    @Inject
    Bus bus;

    public InAppNotificationRouter() {
        InjectionModule.inject(this);
    }

    public void handleNotificationFor(Bundle bundle) {
        // Parsing happens before the Text check, so a missing or non-numeric NotificationType
        // throws NumberFormatException even for a badge-only bundle. Types without a case, such as
        // welcome, installation or unrecognized, post nothing.
        NotificationType notificationType = getNotificationTypeFrom(bundle);

        if (isNotBadgeNotification(bundle)) {

            switch (notificationType) {
                case HOOT_PUSH_NOTIFICATION:
                    hootChangeNotification(bundle);
                    unreadNotificationsCount(bundle);
                    break;
                case CHAT_PUSH_NOTIFICATION:
                    chatReceivedNotification(bundle);
                    unreadNotificationsCount(bundle);
                    break;
                case MEDIA_MESSAGE_READ_NOTIFICATION:
                    messageReadNotification(bundle);
                    break;
                case CUSTOM_NOTIFICATION:
                    customNotification(bundle);
                    break;
            }
        }
    }

    private boolean isNotBadgeNotification(Bundle bundle) {
        // A null Text is not equal to the empty string, so a bundle with no Text still counts as a
        // non-badge notification.
        return !"".equals(bundle.getString("Text"));
    }

    private NotificationType getNotificationTypeFrom(Bundle bundle) {
        String notificationTypeString = bundle.getString("NotificationType");
        int notificationTypeInt = Integer.parseInt(notificationTypeString);
        return NotificationType.fromValue(notificationTypeInt);
    }

    public void hootChangeNotification(Bundle bundle) {
        bus.post(new HootChangeEvent(bundle.getString("HootPath"), bundle.getString("Text")));
    }

    public void chatReceivedNotification(Bundle bundle) {
        bus.post(new ChatReceivedEvent(bundle.getString("ChatPath"), bundle.getString("Text")));
    }

    private void unreadNotificationsCount(Bundle bundle) {
        // Both counts must be present as decimal strings. For example "3" and "0" post 3 unread
        // chats and 0 unread hoots.
        int unreadChatCount = Integer.parseInt(bundle.getString("UnreadChatCount"));
        int unreadHootCount = Integer.parseInt(bundle.getString("UnreadHootCount"));
        bus.post(new UnreadNotificationCountEvent(unreadChatCount, unreadHootCount));
    }

    public void messageReadNotification(Bundle bundle) {
        bus.post(new MessageReadEvent(bundle.getString("MessagePath")));
    }

    public void customNotification(Bundle bundle) {
        bus.post(new CustomNotificationEvent(bundle.getString("Text"), bundle.getString("HootPath")));
    }

    public void onAccountUpdate() { bus.post(new AccountUpdatedEvent()); }

}
