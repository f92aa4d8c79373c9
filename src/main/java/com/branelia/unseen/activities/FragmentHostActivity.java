package com.branelia.unseen.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.branelia.unseen.framework.BaseFragmentActivity;

/**
 * Base of the activities whose whole content is one fragment. The fragment fills the window's
 * content view and gets the launch extras as its arguments.
 */
public abstract class FragmentHostActivity extends BaseFragmentActivity {

    /**
     * The fragment to show; called only on first creation, since the fragment manager restores it
     * after a recreation.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    /**
     * The hosted fragment, also after a recreation.
     */
    protected Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
