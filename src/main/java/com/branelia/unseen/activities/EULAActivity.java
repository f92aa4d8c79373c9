package com.branelia.unseen.activities;

import android.support.v4.app.Fragment;

import com.branelia.unseen.fragments.EULAFragment;

/**
 * Shows the EULA, which the user accepts by sliding.
 */
public class EULAActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new EULAFragment();
    }
}
