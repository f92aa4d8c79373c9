package com.branelia.unseen.activities;

import android.support.v4.app.Fragment;

import com.branelia.unseen.fragments.CuratedFeedFragment;

/**
 * Shows the curated starter feed of a new user. Results of the hoot detail reach the fragment
 * through the fragment manager.
 */
public class CuratedFeedActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new CuratedFeedFragment();
    }
}
