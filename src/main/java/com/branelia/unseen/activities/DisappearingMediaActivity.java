package com.branelia.unseen.activities;

import android.support.v4.app.Fragment;

import com.branelia.unseen.fragments.DisappearingMediaFragment;

/**
 * Shows one disappearing media message; the extras "chat" and "mediaMessage" (Gson JSON) become
 * the fragment's arguments, and the fragment finishes this activity.
 */
public class DisappearingMediaActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new DisappearingMediaFragment();
    }
}
