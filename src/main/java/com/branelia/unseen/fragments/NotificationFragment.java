/*
 * Base class for the notification list tabs shown inside a NotificationsFragment, each tab holding
 * a NotificationsAdapter in notificationsAdapter. The remove, mute and unmute actions change the
 * selected rows in the adapter, then call notifyDataSetChanged so the list redraws. Selection
 * state and mute permission go up to the parent fragment, which turns the shared edit bar on or
 * off.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.adapters.NotificationsAdapter;
import com.branelia.unseen.framework.BaseTabFragment;

public abstract class NotificationFragment extends BaseTabFragment {

    protected NotificationsAdapter notificationsAdapter;
    protected boolean isPerformingWebOperation;
    protected boolean isEditing;

    public void removeSelected() {
        notificationsAdapter.removeSelected();
        // Without this refresh the list would keep showing rows that were just removed, muted or
        // unmuted.
        notificationsAdapter.notifyDataSetChanged();
    }

    public void muteSelected() {
        notificationsAdapter.muteSelected();
        notificationsAdapter.notifyDataSetChanged();
    }

    public void unMuteSelected() {
        notificationsAdapter.unMuteSelected();
        notificationsAdapter.notifyDataSetChanged();
    }

    public abstract void onDeleteButtonClicked();

    public abstract void onMuteButtonClicked();

    public abstract void onUnMuteButtonClicked();

    /**
     * Only leaving edit mode reaches the adapter, through cancelEditMode. Entering edit mode just
     * records the flag.
     */
    public void setEditMode(boolean isEditing) {
        this.isEditing = isEditing;
        if (!isEditing) {
            notificationsAdapter.cancelEditMode();
        }
    }

    /**
     * The parent enables its edit bar only while this returns true, so call this after each change
     * to the selection.
     */
    public void checkHasNotificationsSelected() {
        boolean hasSelected = notificationsAdapter.hasAnySelected();
        getNotificationsFragment().updateHasNotificationsSelected(hasSelected);
    }

    public NotificationsFragment getNotificationsFragment() {
        // Throws ClassCastException if the parent fragment is of another type, and returns null if
        // this fragment is not nested, in which case callers fail on the null.
        return (NotificationsFragment) getParentFragment();
    }

    public void allowMute(boolean allowed) {
        getNotificationsFragment().allowMute(allowed);
    }
}
