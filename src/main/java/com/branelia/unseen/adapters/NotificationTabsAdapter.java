package com.branelia.unseen.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branelia.unseen.fragments.ChatNotificationFragment;
import com.branelia.unseen.fragments.HootNotificationFragment;
import com.branelia.unseen.fragments.NotificationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * There are always two tabs: chat notifications at position 0 and hoot notifications at position
 * 1.
 */
public class NotificationTabsAdapter extends FragmentPagerAdapter {

    /**
     * Built once in the constructor; getItem returns these instances, so the forwarded calls below
     * reach the fragments handed to the pager.
     */
    private List<NotificationFragment> notificationFragments = new ArrayList<NotificationFragment>();

    public NotificationTabsAdapter(FragmentManager fm) {
        super(fm);
        notificationFragments.add(new ChatNotificationFragment());
        notificationFragments.add(new HootNotificationFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return getNotificationFragment(position);
    }

    @Override
    public int getCount() {
        return notificationFragments.size();
    }

    public void setEditMode(int position, boolean editMode) {
        getNotificationFragment(position).setEditMode(editMode);
    }

    private NotificationFragment getNotificationFragment(int position) {
        // An index outside 0 to 1 throws IndexOutOfBoundsException.
        return notificationFragments.get(position);
    }

    /**
     * Forwards a mute button click to the fragment at the given position.
     * @param position Position in view pager
     */
    public void onMuteButtonClicked(int position) {
        getNotificationFragment(position).onMuteButtonClicked();
    }

    /**
     * Forwards an unmute button click to the fragment at the given position.
     * @param position Position in view pager
     */
    public void onUnMuteButtonClicked(int position) {
        getNotificationFragment(position).onUnMuteButtonClicked();
    }

    /**
     * Forwards a delete button click to the fragment at the given position.
     * @param position Position in view pager
     */
    public void onDeleteButtonClicked(int position) {
        getNotificationFragment(position).onDeleteButtonClicked();
    }

}
