/*
 * Plays the video whose URI the host activity supplies, with the host also handling the Done
 * button. onAttach keeps the activity as the listener, and onCreateView then uses it to load the
 * video and wire the button. onStart and onStop start and pause playback as the fragment becomes
 * visible or hidden.
 */
package com.branelia.unseen.fragments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.branelia.unseen.R;

/**
 * Loops the host's video until Done is touched. The host activity must implement
 * VideoPreviewFragmentListener.
 */
public class VideoPreviewFragment extends Fragment {

    /**
     * The host keeps the video's URI and decides what Done does.
     */
    public interface VideoPreviewFragmentListener {
        Uri getVideoUri();

        void setVideoUri(Uri videoUri);

        void doneTouched();
    }

    private VideoPreviewFragmentListener listener;
    private VideoView videoView;

    public VideoPreviewFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host does not implement the interface. The
        // listener has to be set here, before onCreateView, because that method reads the URI from
        // it.
        listener = (VideoPreviewFragmentListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_preview, container, false);
        videoView = (VideoView) rootView.findViewById(R.id.video_preview_video_view);
        rootView.findViewById(R.id.video_preview_done_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.doneTouched();
                    }
                });

        // The MediaPlayer exists only once the video is prepared, so looping is set here. The
        // listener is registered before setVideoURI starts preparing, so the callback cannot be
        // missed.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.setVideoURI(listener.getVideoUri());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This may run before the video is prepared. VideoView then begins playback once
        // preparation finishes.
        videoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing rather than stopping leaves the video loaded, so the next onStart only has to
        // call start.
        videoView.pause();
    }
}
