/*
 * Hosts the notification screen: a two-page view pager with chat at index 0 and hoots at index 1,
 * a radio tab group kept in step with the pager, unread indicators and an edit mode. Child tabs
 * report unread state through updateHasUnreadChats and updateHasUnreadHoots. Once both have
 * reported, the pager jumps to the one tab with unread items. This happens once per reload. Edit
 * mode hides the tabs, locks swiping and shows the edit bar. Edit bar actions go to the current
 * page's fragment through NotificationTabsAdapter, and each action ends edit mode.
 */
package com.branelia.unseen.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.NotificationTabsAdapter;
import com.branelia.unseen.events.TabBarVisibilityChangeRequestEvent;
import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.listeners.NotificationEditBarViewListener;
import com.branelia.unseen.views.BlockableViewPager;
import com.branelia.unseen.views.NotificationEditBarView;
import com.squareup.otto.Bus;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class NotificationsFragment extends BaseTabFragment implements NotificationEditBarViewListener {

    /**
     * These indices pick both the pager page and the page argument passed to
     * NotificationTabsAdapter.
     */
    private static final int CHAT_INDEX = 0;
    private static final int HOOT_INDEX = 1;

    protected RadioGroup tabsGroup;
    protected NotificationEditBarView editBar;
    protected TextView editModeTitle;
    protected Button editModeButton;
    protected ImageView unreadChatsIndicator;
    protected ImageView unreadHootsIndicator;
    protected BlockableViewPager blockableViewPager;
    @Inject
    protected Bus bus;
    private boolean hasFetchedChatNotifications;
    private boolean hasFetchedHootNotifications;
    private boolean hasShowedPrioritizedTab;
    private NotificationTabsAdapter notificationTabsAdapter;
    private boolean isEditing;

    @Override
    protected int getLayout() {
        return R.layout.fragment_notifications;
    }

    /**
     * Clearing the three flags makes the tab choice run again after both tabs report unread state
     * anew.
     */
    @Override
    protected void onFragmentReload() {
        super.onFragmentReload();
        hasShowedPrioritizedTab = false;
        hasFetchedChatNotifications = false;
        hasFetchedHootNotifications = false;
    }

    @Override
    protected void onFragmentCreate() {
        // Injection must come before any bus.post, which happens on each edit mode change. editBar
        // and the pager must already be bound here, since both are used at once.
        InjectionModule.inject(this);
        setupViewPager();
        editBar.setListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Fragment keeps its child manager in this private field. Setting it to null makes
        // getChildFragmentManager create a new one on the next attach. If the field is missing or
        // not accessible, the error is rethrown unchecked and ends the detach.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Any position other than HOOT_INDEX maps to the chat tab.
     */
    public void onPageSelected(int position) {
        if (position == HOOT_INDEX) {
            tabsGroup.check(R.id.notification_hoot_notifications);
        } else {
            tabsGroup.check(R.id.notification_chat_notifications);
        }
    }

    protected void selectHootTab() {
        setVisiblePageItem(HOOT_INDEX);
    }

    protected void selectChatTab() {
        setVisiblePageItem(CHAT_INDEX);
    }

    protected void editButtonClicked() {
        if (isEditing) {
            disableEditMode();
        } else {
            enableEditMode();
        }
    }

    /**
     * For example, chats report first with unread true, and then hoots report false. Both flags
     * are now set, so showPrioritizedTab picks chat.
     */
    public void updateHasUnreadHoots(boolean hasNotifications) {
        hasFetchedHootNotifications = true;
        unreadHootsIndicator.setVisibility(hasNotifications ? View.VISIBLE : View.INVISIBLE);
        if (hasFetchedChatNotifications && !hasShowedPrioritizedTab) {
            showPrioritizedTab();
        }
    }

    public void updateHasUnreadChats(boolean hasNotifications) {
        hasFetchedChatNotifications = true;
        unreadChatsIndicator.setVisibility(hasNotifications ? View.VISIBLE : View.INVISIBLE);
        if (hasFetchedHootNotifications && !hasShowedPrioritizedTab) {
            showPrioritizedTab();
        }
    }

    /**
     * The flag is set before the check. When both tabs have unread items, or neither has, no
     * branch runs and the current page stays, with no retry until a reload.
     */
    private void showPrioritizedTab() {
        hasShowedPrioritizedTab = true;
        if (shouldPrioritizeChatTab()) {
            tabsGroup.check(R.id.notification_chat_notifications);
            blockableViewPager.setCurrentItem(CHAT_INDEX);
        } else if (shouldPrioritizeHootTab()) {
            tabsGroup.check(R.id.notification_hoot_notifications);
            blockableViewPager.setCurrentItem(HOOT_INDEX);
        }
    }

    private boolean shouldPrioritizeChatTab() {
        // The update methods set only VISIBLE or INVISIBLE, so after both have reported, INVISIBLE
        // here means the other tab has nothing unread.
        return unreadChatsIndicator.getVisibility() == View.VISIBLE && unreadHootsIndicator.getVisibility() == View.INVISIBLE;
    }

    private boolean shouldPrioritizeHootTab() {
        return unreadHootsIndicator.getVisibility() == View.VISIBLE && unreadChatsIndicator.getVisibility() == View.INVISIBLE;
    }

    private void setupViewPager() {
        notificationTabsAdapter = new NotificationTabsAdapter(getChildFragmentManager());
        blockableViewPager.setAdapter(notificationTabsAdapter);
    }

    private void setVisiblePageItem(int index) {
        blockableViewPager.setCurrentItem(index);
    }

    /**
     * The edit bar stays disabled until a child reports a selection through
     * updateHasNotificationsSelected.
     */
    private void enableEditMode() {
        isEditing = true;
        editModeButton.setText(getString(R.string.notifications_cancel_button));
        editModeTitle.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.VISIBLE);
        editBar.setEnabled(false);
        tabsGroup.setVisibility(View.GONE);
        blockableViewPager.disableSwipe();

        triggerEditModeChange();
    }

    private void disableEditMode() {
        isEditing = false;
        editModeButton.setText(getString(R.string.notifications_edit_button));
        editModeTitle.setVisibility(View.GONE);
        editBar.setVisibility(View.GONE);
        tabsGroup.setVisibility(View.VISIBLE);
        blockableViewPager.enableSwipe();

        triggerEditModeChange();
    }

    /**
     * Only the fragment on the current page is told about the mode change. The bus event carries
     * the same flag to whoever manages the tab bar.
     */
    private void triggerEditModeChange() {
        notificationTabsAdapter.setEditMode(blockableViewPager.getCurrentItem(), isEditing);
        bus.post(new TabBarVisibilityChangeRequestEvent(isEditing));
    }

    @Override
    public void onMuteButtonClicked() {
        // Runs the action on the current page. disableEditMode then resets the UI and tells that
        // page to leave edit mode.
        notificationTabsAdapter.onMuteButtonClicked(blockableViewPager.getCurrentItem());
        disableEditMode();
    }

    @Override
    public void onUnMuteButtonClicked() {
        notificationTabsAdapter.onUnMuteButtonClicked(blockableViewPager.getCurrentItem());
        disableEditMode();
    }

    @Override
    public void onDeleteButtonClicked() {
        notificationTabsAdapter.onDeleteButtonClicked(blockableViewPager.getCurrentItem());
        disableEditMode();
    }

    public void updateHasNotificationsSelected(boolean hasSelected) {
        editBar.setEnabled(hasSelected);
    }

    public void allowMute(boolean allowed) {
        editBar.allowMute(allowed);
    }

    /**
     * While editing, back only exits edit mode and reports itself handled. Otherwise the base
     * class decides.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled;
        if (isEditing) {
            disableEditMode();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

}
