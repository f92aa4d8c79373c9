/*
 * Has no screen of its own. It takes the text shared to it through EXTRA_TEXT, places it on the
 * clipboard as a plain-text clip labelled with the app name, shows a short toast and finishes, all
 * within onCreate.
 */
package com.branelia.unseen.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branelia.unseen.R;

public class SendToClipboardActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendTextToClip(getTextFromIntent());
        Toast.makeText(this, R.string.sent_to_clipboard, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void sendTextToClip(CharSequence seq) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The label only describes the clip; pasting uses the text.
        ClipData clipData = ClipData.newPlainText(getString(R.string.app_name), seq);
        clipboardManager.setPrimaryClip(clipData);
    }

    private CharSequence getTextFromIntent() {
        return getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT);
    }
}
