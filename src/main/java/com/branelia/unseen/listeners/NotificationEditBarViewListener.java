/*
 * Callback contract for the unmute, delete and mute buttons of a notification edit bar.
 */
package com.branelia.unseen.listeners;

public interface NotificationEditBarViewListener {
    void onUnMuteButtonClicked();
    void onDeleteButtonClicked();
    void onMuteButtonClicked();
}
