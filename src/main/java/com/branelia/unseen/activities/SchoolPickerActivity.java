package com.branelia.unseen.activities;

import android.support.v4.app.Fragment;

import com.branelia.unseen.fragments.SchoolPickerFragment;

/**
 * Lets a new user pick a home school.
 */
public class SchoolPickerActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new SchoolPickerFragment();
    }

    /**
     * The fragment may take the back press to close its confirmation view.
     */
    @Override
    public void onBackPressed() {
        if (((SchoolPickerFragment) getFragment()).allowBackPressed()) {
            super.onBackPressed();
        }
    }
}
