package com.branelia.unseen.framework;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.branelia.unseen.gcm.GcmBroadcastReceiver;
import com.branelia.unseen.services.log.UnseenLogger;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Base of the app's activities: injects them and registers them with the bus while they are
 * started, so their @Subscribe methods receive events, and tells the push receiver that the app
 * is in front.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Inject
    protected UnseenLogger logger;
    @Inject
    protected Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionModule.inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
        GcmBroadcastReceiver.activityStarted();
    }

    @Override
    protected void onStop() {
        GcmBroadcastReceiver.activityStopped();
        bus.unregister(this);
        super.onStop();
    }

    /**
     * Shows the given layout as the action bar's only content, so its views are found through
     * findViewById.
     */
    protected void replaceActionbar(int layoutResId) {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(layoutResId);
    }
}
