package com.branelia.unseen.activities;

import android.support.v4.app.Fragment;

import com.branelia.unseen.fragments.UpdateProfileFragment;

/**
 * Lets the user change the home school, or cancel a pending change.
 */
public class UpdateProfileActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new UpdateProfileFragment();
    }

    /**
     * The fragment may take the back press to close its confirmation view.
     */
    @Override
    public void onBackPressed() {
        if (((UpdateProfileFragment) getFragment()).allowBackPressed()) {
            super.onBackPressed();
        }
    }
}
