/*
 * Binds the views in a NotificationsFragment's layout to its fields and wires its listeners. Each
 * lookup goes through findRequiredView, which throws if the id is absent, using the description
 * string in the message. castView then casts the view to the field's type. Swipes on the pager
 * reach the fragment through onPageSelected. The edit button and the two tab buttons reach it
 * through debounced click listeners. reset clears the field references after the view is gone, but
 * it does not detach the listeners set here.
 */
package com.branelia.unseen.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class NotificationsFragment$$ViewInjector<T extends NotificationsFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A layout without this id fails here with an exception that names 'editBar'. That makes a
        // missing view show up at bind time and not as a later null.
        view = finder.findRequiredView(source, R.id.notification_edit_bar, "field 'editBar'");
        target.editBar = finder.castView(view, R.id.notification_edit_bar, "field 'editBar'");
        view = finder.findRequiredView(source, R.id.notifications_view_pager, "field 'blockableViewPager' and method 'onPageSelected'");
        // The same view serves as the blockableViewPager field and as the source of page events.
        target.blockableViewPager = finder.castView(view, R.id.notifications_view_pager, "field 'blockableViewPager'");
        ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int p1) {
                target.onPageSelected(p1);
            }

            @Override
            public void onPageScrolled(int p1, float p2, int p3) {
            }

            @Override
            public void onPageScrollStateChanged(int p1) {
            }

        });
        view = finder.findRequiredView(source, R.id.notification_tabs_group, "field 'tabsGroup'");
        target.tabsGroup = finder.castView(view, R.id.notification_tabs_group, "field 'tabsGroup'");
        view = finder.findRequiredView(source, R.id.notifications_select_notifications_title, "field 'editModeTitle'");
        target.editModeTitle = finder.castView(view, R.id.notifications_select_notifications_title, "field 'editModeTitle'");
        view = finder.findRequiredView(source, R.id.notifications_edit_button, "field 'editModeButton' and method 'editButtonClicked'");
        target.editModeButton = finder.castView(view, R.id.notifications_edit_button, "field 'editModeButton'");
        // DebouncingOnClickListener drops a second click that arrives before the first is handled
        // and re-enabled. A quick double tap therefore toggles edit mode once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.editButtonClicked();
            }

        });
        view = finder.findRequiredView(source, R.id.notification_unread_hoots_indicator, "field 'unreadHootsIndicator'");
        target.unreadHootsIndicator = finder.castView(view, R.id.notification_unread_hoots_indicator, "field 'unreadHootsIndicator'");
        view = finder.findRequiredView(source, R.id.notification_unread_chats_indicator, "field 'unreadChatsIndicator'");
        target.unreadChatsIndicator = finder.castView(view, R.id.notification_unread_chats_indicator, "field 'unreadChatsIndicator'");
        // The hoot and chat tab views get click handlers only, with no field, so reset has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.notification_hoot_notifications, "method 'selectHootTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.selectHootTab();
            }

        });
        view = finder.findRequiredView(source, R.id.notification_chat_notifications, "method 'selectChatTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.selectChatTab();
            }

        });
    }

    @Override
    public void reset(T target) {
        // Clearing these references lets the detached views be collected while the fragment lives
        // on.
        target.editBar = null;
        target.blockableViewPager = null;
        target.tabsGroup = null;
        target.editModeTitle = null;
        target.editModeButton = null;
        target.unreadHootsIndicator = null;
        target.unreadChatsIndicator = null;
    }
}
