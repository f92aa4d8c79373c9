package com.branelia.unseen.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

/**
 * A class calling methods to help ButterKnife inject into PreferencesFragment
 */

public class PreferencesFragment$$ViewInjector<T extends PreferencesFragment> implements ButterKnife.Injector<T> {

    /**
     * Looks up the preference check boxes and assigns them to the target's fields.
     *
     * @param finder The View finder to help find views to inject into
     * @param target The PreferencesFragment to inject into
     * @param source The object the views are looked up in
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // All four check boxes are required. If a layout lacks any of these ids, findRequiredView
        // throws, naming the field.
        View view;
        view = finder.findRequiredView(source, R.id.preferences_allow_chat_notification_checkbox, "field 'allowChatNotificationCheckBox'");
        // castView checks that the found view matches the CheckBox type of the field.
        target.allowChatNotificationCheckBox = finder.castView(view, R.id.preferences_allow_chat_notification_checkbox, "field 'allowChatNotificationCheckBox'");
        view = finder.findRequiredView(source, R.id.preferences_allow_chat_checkbox, "field 'allowChatCheckbox'");
        target.allowChatCheckbox = finder.castView(view, R.id.preferences_allow_chat_checkbox, "field 'allowChatCheckbox'");
        view = finder.findRequiredView(source, R.id.preferences_allow_responses_notification_checkbox, "field 'allowResponsesNotificationCheckbox'");
        target.allowResponsesNotificationCheckbox = finder.castView(view, R.id.preferences_allow_responses_notification_checkbox, "field 'allowResponsesNotificationCheckbox'");
        view = finder.findRequiredView(source, R.id.preferences_allow_my_post_comment_notification_checkbox, "field 'allowMyPostCommentNotificationCheckbox'");
        target.allowMyPostCommentNotificationCheckbox = finder.castView(view, R.id.preferences_allow_my_post_comment_notification_checkbox, "field 'allowMyPostCommentNotificationCheckbox'");
    }

    /**
     * Resets values to help clean up references.
     *
     * @param target The PreferencesFragment to reset values for
     */
    @Override
    public void reset(T target) {
        // After reset, these fields are null until inject runs again, so the fragment must not
        // touch them in between.
        target.allowChatNotificationCheckBox = null;
        target.allowChatCheckbox = null;
        target.allowResponsesNotificationCheckbox = null;
        target.allowMyPostCommentNotificationCheckbox = null;
    }
}
