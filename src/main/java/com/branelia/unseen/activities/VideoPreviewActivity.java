/*
 * Hosts a VideoPreviewFragment and serves as its listener by holding the video Uri, which the
 * fragment can read or replace. Done returns RESULT_OK with the current Uri as the intent data.
 * Back returns RESULT_CANCELED.
 */
package com.branelia.unseen.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.branelia.unseen.R;
import com.branelia.unseen.fragments.VideoPreviewFragment;
import com.branelia.unseen.framework.BaseFragmentActivity;

public class VideoPreviewActivity extends BaseFragmentActivity implements VideoPreviewFragment.VideoPreviewFragmentListener {

    private Uri videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new VideoPreviewFragment())
                    .commit();
        }
        // Read from the intent on every creation, so a recreated activity keeps the video.
        videoUri = getIntent().getData();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default handling finishes the activity, so the caller sees
        // a cancellation.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public Uri getVideoUri() {
        return videoUri;
    }

    @Override
    public void setVideoUri(Uri videoUri) {
        // Replaces the Uri that doneTouched later returns.
        this.videoUri = videoUri;
    }

    @Override
    public void doneTouched() {
        Intent intent = new Intent();
        // Returns the most recently set Uri, which may be the one from the intent or one set by
        // the fragment.
        intent.setData(videoUri);
        setResult(RESULT_OK, intent);
        finish();
    }

}
