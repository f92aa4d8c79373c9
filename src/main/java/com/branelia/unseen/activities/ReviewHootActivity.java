/*
 * Shows a captured photo or a looping video for review, with a single-choice list of schools whose
 * live feed it can be posted to, and returns the decision to the caller. onCreate reads the file
 * URI and the isFlick flag from the launch intent and seeds the list with the account's primary
 * school. Live feeds are appended when the fetch succeeds. Close, back and post all answer with
 * the launch intent itself, and post may first add a liveFeedId extra to it.
 */
package com.branelia.unseen.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.LiveFeedArrayAdapter;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.views.TextureVideoView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReviewHootActivity extends Activity {

    Uri filePath;

    ImageView reviewImageView;

    TextureVideoView videoView;

    ListView listView;

    LiveFeedArrayAdapter adapter;
    ArrayList<School> liveFeeds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_hoot);
        ButterKnife.inject(this);

        filePath = getIntent().getData();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The primary school is listed first, so the list has an entry while the fetch is still in
        // flight.
        ArrayList<School> schools = new ArrayList<School>();
        schools.add(UnseenAccount.retrieve().primarySchool);
        adapter = new LiveFeedArrayAdapter(this, schools);

        new School().fetchLiveFeeds(getFetchCallback());

        listView.setAdapter(adapter);

        boolean isVideo = getIntent().getBooleanExtra("isFlick", false);

        if (isVideo) {
            // In video mode, reviewImageView shows the overlay image over the video rather than
            // the captured file.
            String flickLayerUrl = getIntent().getStringExtra("flickOverlayPath");
            setupVideoMode(filePath, flickLayerUrl);
        } else {
            reviewImageView.setImageURI(filePath);
        }
    }

    private void setupVideoMode(Uri filePath, String flickLayerUrl) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                // The player loops, and playback starts from the beginning once the file is
                // prepared.
                videoView.seekTo(0);
                videoView.start();
            }
        });

        // Only the path part of the URI is handed to the video view.
        videoView.setVideoPath(filePath.getPath());

        reviewImageView.setImageURI(Uri.parse(flickLayerUrl));
    }

    Callback<ArrayList<School>> getFetchCallback() {

        return new Callback<ArrayList<School>>() {
            @Override
            public void success(ArrayList<School> schools, Response response) {
                liveFeeds = schools;
                adapter.addAll(liveFeeds);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
    }

    void OnCloseClick() {

        setResult(RESULT_CANCELED, getIntent());
        finish();
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, getIntent());

        // Continue working the normal on back pressed method flow.
        super.onBackPressed();
    }

    void OnPostClick() {
        // getIntent returns the same Intent object each time, so an extra put here reaches the
        // setResult call below.
        Intent resultState = getIntent();

        if (adapter.selectedPosition > 0) {
            School selectedSchool = adapter.getItem(adapter.selectedPosition);
            resultState.putExtra("liveFeedId", selectedSchool.govSchoolId);
        }

        setResult(RESULT_OK, getIntent());
        finish();
    }

}
