/*
 * Defines five tabs, each with a string id and a drawable resource id. createInitialFragment
 * builds the first fragment for a tab. CAMERA has no case there and gets null, which lines up with
 * isForFragment returning false only for CAMERA. Callers therefore check isForFragment before
 * asking for a fragment.
 */
package com.branelia.unseen.enums;

import android.os.Bundle;

import com.branelia.unseen.R;
import com.branelia.unseen.fragments.BrowseSchoolsFragment;
import com.branelia.unseen.fragments.FeedFragment;
import com.branelia.unseen.fragments.NotificationsFragment;
import com.branelia.unseen.fragments.SettingsFragment;
import com.branelia.unseen.framework.BaseTabFragment;

public enum TabSpecification {
    HOME("HOME", R.drawable.tab_home_button),
    SEARCH("SEARCH", R.drawable.tab_explore_button),
    CAMERA("CAMERA", R.drawable.tab_create_hoot_button),
    NOTIFICATIONS("NOTIFICATIONS", R.drawable.tab_notifications_button),
    SETTINGS("SETTINGS", R.drawable.tab_settings_button);

    private String id;
    private int drawable;

    TabSpecification(String id, int drawable) {
        this.id = id;
        this.drawable = drawable;
    }

    public String getId() {
        return id;
    }

    public int getDrawable() {
        return drawable;
    }

    public BaseTabFragment createInitialFragment(Bundle arguments) {
        BaseTabFragment fragment = null;

        switch (this) {
            case HOME:
                fragment = new FeedFragment();
                // Only HOME receives the arguments bundle; the fragments of the other tabs are
                // created without arguments.
                fragment.setArguments(arguments);
                break;

            case SEARCH:
                fragment = new BrowseSchoolsFragment();
                break;

            case NOTIFICATIONS:
                fragment = new NotificationsFragment();
                break;

            case SETTINGS:
                fragment = new SettingsFragment();
                break;
        }

        return fragment;
    }

    public boolean isForFragment() {
        return this == CAMERA ? false : true;
    }
}
