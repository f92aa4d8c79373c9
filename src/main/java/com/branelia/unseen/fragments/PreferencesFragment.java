/*
 * Shows four account preference check boxes. They are filled from the stored account when the
 * fragment is created and written back each time the fragment stops. The check boxes and the
 * account's AccountPreferences object map one to one, field by field, in both directions.
 */
package com.branelia.unseen.fragments;

import android.widget.CheckBox;

import com.branelia.unseen.R;
import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.models.AccountPreferences;
import com.branelia.unseen.models.UnseenAccount;

public class PreferencesFragment extends BaseTabFragment {

    protected CheckBox allowChatNotificationCheckBox;
    protected CheckBox allowChatCheckbox;
    protected CheckBox allowResponsesNotificationCheckbox;
    protected CheckBox allowMyPostCommentNotificationCheckbox;

    private UnseenAccount account;

    @Override
    protected int getLayout() {
        return R.layout.fragment_preferences;
    }

    @Override
    protected void onFragmentCreate() {
        super.onFragmentCreate();
        // The account is read once per create. Later changes made elsewhere are not reloaded until
        // the fragment is created again.
        account = UnseenAccount.retrieve();
        initPreferences();
    }

    private void initPreferences() {
        AccountPreferences accountPreferences = account.accountPreferences;
        allowChatNotificationCheckBox.setChecked(accountPreferences.isWillingToReceiveMessageNotifications);
        allowChatCheckbox.setChecked(accountPreferences.isWillingToConverseWithUsers);
        allowResponsesNotificationCheckbox.setChecked(accountPreferences.isWillingToReceiveResponseNotifications);
        allowMyPostCommentNotificationCheckbox.setChecked(accountPreferences.isWillingToReceiveCommentNotifications);
    }

    /**
     * Changes the account's own preferences object in place, then passes it to updatePreferences.
     * This runs even when no box changed.
     */
    private void savePreferences() {
        AccountPreferences accountPreferences = account.accountPreferences;
        accountPreferences.isWillingToReceiveMessageNotifications = allowChatNotificationCheckBox.isChecked();
        accountPreferences.isWillingToConverseWithUsers = allowChatCheckbox.isChecked();
        accountPreferences.isWillingToReceiveResponseNotifications = allowResponsesNotificationCheckbox.isChecked();
        accountPreferences.isWillingToReceiveCommentNotifications = allowMyPostCommentNotificationCheckbox.isChecked();
        account.updatePreferences(accountPreferences);
    }

    /**
     * Saving here means leaving the screen by any path keeps the current box states, with no
     * separate save button.
     */
    @Override
    public void onStop() {
        savePreferences();
        super.onStop();
    }
}
