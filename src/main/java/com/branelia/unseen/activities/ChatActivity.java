package com.branelia.unseen.activities;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.branelia.unseen.fragments.ChatFragment;
import com.branelia.unseen.models.Chat;

/**
 * Shows one chat. The extras "chatPath" and, optionally, "avatar" become the fragment's arguments;
 * the fragment's status messages are shown in a progress dialog.
 */
public class ChatActivity extends FragmentHostActivity implements ChatFragment.ChatLoadedListener {

    private ProgressDialog messageDialog;

    @Override
    protected Fragment createFragment() {
        return new ChatFragment();
    }

    /**
     * Names the screen after the chat partner.
     */
    @Override
    public void didLoadChat(Chat chat) {
        setTitle(chat.partnerAvatar.getChatDisplayName());
    }

    /**
     * Shows the message, replacing the one shown before.
     */
    @Override
    public void showMessage(int messageResId) {
        if (messageDialog == null) {
            messageDialog = new ProgressDialog(this);
        }
        messageDialog.setMessage(getString(messageResId));
        messageDialog.show();
    }

    @Override
    public void hideMessage() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }
}
