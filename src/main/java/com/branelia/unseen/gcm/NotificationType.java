/*
 * Maps the integer codes carried in push payloads to named notification kinds, with
 * UNRECOGNIZED_NOTIFICATION (-1) as the fallback.
 */
package com.branelia.unseen.gcm;

public enum NotificationType {
    WELCOME_PUSH_NOTIFICATION(0),
    HOOT_PUSH_NOTIFICATION(1),
    CHAT_PUSH_NOTIFICATION(2),
    MEDIA_MESSAGE_READ_NOTIFICATION(3),
    ADJUST_INSTALLATION_NOTIFICATION(4),
    CUSTOM_NOTIFICATION(5),
    UNRECOGNIZED_NOTIFICATION(-1);

    private int value;

    NotificationType(int value) {
        this.value = value;
    }

    /**
     * Does a linear scan over values(). For example 2 returns CHAT_PUSH_NOTIFICATION, while 7
     * matches nothing and yields UNRECOGNIZED_NOTIFICATION.
     */
    public static NotificationType fromValue(int value) {
        for (NotificationType notificationType : NotificationType.values()) {
            if (notificationType.value == value) {
                return notificationType;
            }
        }
        //if no match is found, return unrecognized
        return NotificationType.UNRECOGNIZED_NOTIFICATION;
    }
}
