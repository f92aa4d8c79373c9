/*
 * Hosts a TextPreviewFragment and passes a successful review result back to its own caller with
 * the same data, then finishes. A cancelled review leaves this screen open.
 */
package com.branelia.unseen.activities;

import android.content.Intent;
import android.os.Bundle;

import com.branelia.unseen.R;
import com.branelia.unseen.fragments.TextPreviewFragment;
import com.branelia.unseen.framework.BaseFragmentActivity;

public class TextPreviewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_preview);

        // On recreation the fragment manager restores the fragment, so adding it again would
        // create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new TextPreviewFragment())
                    .commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        if(requestCode == TextPreviewFragment.REVIEW_REQUEST_CODE) {
            // Only RESULT_OK forwards the data and closes this screen.
            if(resultCode == RESULT_OK)
            {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
