/*
 * Runs the main tabbed screen: each tab keeps its own back stack of fragments, and only the top
 * fragment of the current tab is shown in the shared content area. Tab changes arrive through the
 * TabHost listener and go to changeTab, which pushes the tab's root fragment the first time and
 * re-shows the top of its stack after that. currentTab, previousTab and the per-tab stacks are
 * shared by the push, pop, back and touch paths, and each of these assumes the current tab's stack
 * is not empty. Choosing the camera tab opens a capture screen, and a successful result returns
 * the user to the root of the home tab.
 */
package com.branelia.unseen.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.branelia.unseen.R;
import com.branelia.unseen.enums.TabSpecification;
import com.branelia.unseen.events.TabBarVisibilityChangeRequestEvent;
import com.branelia.unseen.events.UnreadNotificationCountEvent;
import com.branelia.unseen.fragments.FeedFragment;
import com.branelia.unseen.framework.BaseFragmentActivity;
import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.models.Device;
import com.branelia.unseen.models.UnreadNotificationCount;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.notifications.SystemNotification;
import com.branelia.unseen.tracking.UnseenTracker;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TabBarActivity extends BaseFragmentActivity {

    @Inject
    UnseenTracker tracker;

    public static final String TAB_BAR_INITIAL_TAB_KEY = "initialTab";
    public static final String TAB_BAR_ALERT_KEY = "alertTab";

    public static final int TAKE_PICTURE_REQUEST = 71;

    private String currentTab;
    private String previousTab;
    private TabHost tabHost;

    /**
     * Choosing the camera tab selects the previous tab again, so the bar does not stay on the
     * camera tab. valueOf needs currentTab to match an enum constant name and throws
     * IllegalArgumentException if it does not.
     */
    TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            if (tabId.equals(TabSpecification.CAMERA.getId())) {
                setCurrentTab(TabSpecification.valueOf(currentTab));
                openCamera();
            } else {
                changeTab(tabId);
            }
        }
    };

    /**
     * One stack per tab id, filled by initializeStacks. The root fragment is at index 0 and the
     * visible fragment is on top.
     */
    private HashMap<String, Stack<BaseTabFragment>> tabsHolder = new HashMap<>();
    /**
     * Root fragment for each tab whose specification is for a fragment. Tabs without one, such as
     * the camera tab, have no entry here.
     */
    private HashMap<String, BaseTabFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_bar);
        SystemNotification.clear(this);
        setupNotifications();
        // Fragments and stacks are created before the tabs are added, because adding the first tab
        // selects it and runs the listener. That listener calls changeTab, which reads both maps.
        initializeFragments();
        initializeStacks();
        initializeTabHost();
        initializeTabs();
        setupAnalytics();
        selectInitialTab();
        showSchoolChangedAlert();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the unread badge each time the screen becomes visible, not only when it is
        // created.
        setupNotificationIcon();
    }

    private void showSchoolChangedAlert() {
        boolean shouldAlert = getIntent().getBooleanExtra(TAB_BAR_ALERT_KEY, false);
        if (shouldAlert) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.update_school_alert_dialog_message)
                    .setPositiveButton(R.string.update_school_alert_dialog_button, null)
                    .create()
                    .show();
        }
    }

    private void setupNotificationIcon() {
        new UnreadNotificationCount().fetchNotifications(new Callback<UnreadNotificationCount>() {
            @Override
            public void success(UnreadNotificationCount unreadNotificationCount, Response response) {
                updateNotificationIcon(unreadNotificationCount);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed fetch is only logged, so the icon keeps its current image.
                logger.logException(error);
            }
        });
    }

    private void updateNotificationIcon(UnreadNotificationCount unreadNotificationCount) {
        final int notificationIcon = getNotificationIcon(unreadNotificationCount);
        // Uses the enum ordinal as the tab's child index. This works because initializeTabs adds
        // tabs in enum order.
        final ImageView imageView = (ImageView) tabHost.getTabWidget()
                .getChildTabViewAt(TabSpecification.NOTIFICATIONS.ordinal())
                .findViewById(R.id.tab_icon);
        imageView.setImageResource(notificationIcon);
    }

    private int getNotificationIcon(UnreadNotificationCount unreadNotificationCount) {
        return unreadNotificationCount.hasUnreadNotifications() ? R.drawable.tab_notifications_unread_button : R.drawable.tab_notifications_button;
    }

    private void selectInitialTab() {
        // The extra holds an enum constant name. If it is absent, the tab selected when the first
        // tab was added stays current.
        String initialTab = getIntent().getStringExtra(TAB_BAR_INITIAL_TAB_KEY);
        if (initialTab != null) {
            setCurrentTab(TabSpecification.valueOf(initialTab));
        }
    }

    private void setupNotifications() {
        new Device().register();
    }

    private void initializeTabHost() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // The listener is set before setup() and before any tab is added, so the automatic
        // selection of the first tab also goes through changeTab.
        tabHost.setOnTabChangedListener(listener);
        tabHost.setup();
    }

    private void initializeStacks() {
        for (TabSpecification tabSpecification : TabSpecification.values()) {
            tabsHolder.put(tabSpecification.getId(), new Stack<BaseTabFragment>());
        }
    }

    public void initializeTabs() {
        for (TabSpecification tabSpecification : TabSpecification.values()) {
            tabHost.addTab(createTabSpec(tabSpecification));
        }
    }

    private void setupAnalytics() {
        tracker.initSession(UnseenAccount.retrieve());
    }

    private void initializeFragments() {
        fragments = new HashMap<>();
        Bundle bundle = getIntent().getExtras();
        for (final TabSpecification tabSpecification : TabSpecification.values()) {
            if (tabSpecification.isForFragment()) {
                fragments.put(tabSpecification.getId(), tabSpecification.createInitialFragment(bundle));
            }
        }
    }

    private TabHost.TabSpec createTabSpec(TabSpecification identifier) {
        TabHost.TabSpec spec = tabHost.newTabSpec(identifier.getId());
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(identifier.getDrawable(), identifier));
        return spec;
    }

    private View createTabView(final int drawableId, final TabSpecification tabSpecification) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
        view.setTag(tabSpecification.getId());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the tab that is already current has two cases. If only the root is on
                // the stack, the root fragment is notified and the touch still passes on.
                // Otherwise every fragment above the root is popped. For example, [root, A, B]
                // gives two pops and leaves [root].
                if (currentTab.equals(v.getTag())
                        && tabsHolder.get(tabSpecification.getId()).size() == 1) {
                    tabsHolder.get(tabSpecification.getId()).firstElement().touchedTabOnFirstFragment();
                } else if (currentTab.equals(v.getTag())) {
                    // Iterate over a copy, since popFragment() removes from the stack
                    for (Fragment f : new ArrayList<Fragment>(tabsHolder.get(tabSpecification.getId()))) {
                        if (!f.equals(fragments.get(tabSpecification.getId()))) {
                            popFragment();
                        }
                    }
                    // Consumes the touch so TabHost does not handle it as a tab selection.
                    return true;
                }
                return false;
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
        imageView.setImageDrawable(getResources().getDrawable(drawableId));
        return view;
    }

    private void changeTab(String tabId) {
        previousTab = currentTab;
        currentTab = tabId;
        // An empty stack means the tab is opened for the first time, so its root is pushed onto
        // the stack. Otherwise the existing top is shown again without being added a second time
        // and without animation.
        if (tabsHolder.get(tabId).size() == 0) {
            pushFragments(tabId, fragments.get(tabId), false, true);
        } else {
            pushFragments(tabId, tabsHolder.get(tabId).lastElement(), false, false);
        }
    }

    public void pushFragmentOnCurrentStack(BaseTabFragment fragment) {
        // Always adds to the stack and animates, unlike a tab switch.
        pushFragments(currentTab, fragment, true, true);
    }

    private void setCurrentTab(TabSpecification tabSpecification) {
        tabHost.setCurrentTab(tabSpecification.ordinal());
    }

    private void pushFragments(String tag, BaseTabFragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        if (shouldAdd) {
            tabsHolder.get(tag).push(fragment);
        }
        // The stack is updated before the transaction, so the new fragment is already on top when
        // it is shown.
        createPushTransaction(fragment, shouldAnimate);
    }


    private void createPushTransaction(Fragment fragment, boolean shouldAnimate) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shouldAnimate) {
        	ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (previousTab != null) {
            // Detaches whatever is on top of the previously selected tab's stack before replacing
            // the content.
            ft.detach(tabsHolder.get(previousTab).lastElement());
        }
        ft.replace(R.id.realtabcontent, fragment);
        ft.attach(fragment);
        ft.commit();
    }

    public void popFragment() {
        int stackSize = tabsHolder.get(currentTab).size();
        // A stack holding only the root is left unchanged. Otherwise the fragment just below the
        // top is shown. For example, if the size is 3, index 1 becomes visible after the pop.
        if (stackSize >= 2) {
            Fragment fragment = tabsHolder.get(currentTab).elementAt(stackSize - 2);
            tabsHolder.get(currentTab).pop();
            createPopTransaction(fragment);
        }
    }

    public void popToBottom() {
        // Keeps only the root fragment. This expects a non-empty stack, because elementAt(0)
        // throws on an empty one.
        BaseTabFragment fragment = tabsHolder.get(currentTab).elementAt(0);
        tabsHolder.get(currentTab).clear();
        tabsHolder.get(currentTab).add(fragment);
        createPopTransaction(fragment);
    }

    private void createPopTransaction(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // The visible fragment handles back first, and it stops further handling by returning
        // true. A root on any tab other than home switches to tab 0. Only the home root falls
        // through to the default back behaviour.
        if (!tabsHolder.get(currentTab).lastElement().onBackPressed()) {
            if (tabsHolder.get(currentTab).size() == 1) {
                if (!currentTab.equalsIgnoreCase(TabSpecification.HOME.getId())) {
                    tabHost.setCurrentTab(0);
                } else {
                    super.onBackPressed();
                }
            } else {
                popFragment();
            }
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(this, CaptureHootActivity.class);
        cameraIntent.putExtra("isForChat", false);
        cameraIntent.putExtra("pictureType", 1);
        startActivityForResult(cameraIntent, TAKE_PICTURE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE_REQUEST && resultCode == RESULT_OK) {
            // Selecting home runs the listener synchronously, so currentTab is home before
            // popToBottom and getFeedFragment read it.
            setCurrentTab(TabSpecification.HOME);
            popToBottom();
            getFeedFragment().onPictureTaken();
        }
    }

    private FeedFragment getFeedFragment() {
        // Casts the current tab's root fragment, so this works only when the current tab's root is
        // a FeedFragment.
        return (FeedFragment) tabsHolder.get(currentTab).get(0);
    }

    @Subscribe
    public void onTabBarVisibilityChangeRequest(TabBarVisibilityChangeRequestEvent event) {
        // Called by the Otto bus when a visibility request is posted. It hides or shows the whole
        // tab bar.
        tabHost.getTabWidget().setVisibility(event.hide ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onUnreadNotificationCountRequest(UnreadNotificationCountEvent event) {
        updateNotificationIcon(event.unreadNotificationCount);
    }
}
