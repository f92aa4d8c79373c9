/*
 * Plays a hoot's video inline in the feed, looped and muted, only while the cell is fully visible.
 * setValues renders the toolbar, shows a thumbnail over the video and starts a download. The
 * download callback records the local path in a map shared by all holders. The visibility
 * callback, onPrepared and the download callback each call playVideo, which starts only if the
 * cell is fully visible, the video view is idle and the path is known. A delayed task then hides
 * the thumbnail unless the holder has been rebound to another hoot in the meantime.
 */
package com.branelia.unseen.viewholders.feed;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.HootArrayListAdapter;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.toolbar.Toolbar;
import com.branelia.unseen.util.Files;
import com.branelia.unseen.viewholders.HootViewHolder;
import com.branelia.unseen.views.TextureVideoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoHootViewHolder extends HootViewHolder implements MediaPlayer.OnPreparedListener {

    @InjectView(R.id.cell_video_hoot_video_view) protected TextureVideoView customVideoView;
    @InjectView(R.id.toolbar) protected Toolbar toolbar;
    @InjectView(R.id.cell_video_hoot_placeholder) protected ImageView placeholder;
    @InjectView(R.id.flick_indicator_icon) protected ImageView flickIndicator;

    private final View view;
    private HootArrayListAdapter adapter;
    /**
     * The external id of the hoot whose file is loaded into the video view; reset clears it so
     * that the next play sets the path again.
     */
    private String configuredForHoot;
    /**
     * Set and cleared only by the two visibility callbacks, it gates both the indicator animation
     * and playback.
     */
    private boolean isFullyVisible;

    // Local file paths of downloaded videos, keyed by hoot external id.
    private static Map<String, String> downloadedPaths = new HashMap<>();

    public VideoHootViewHolder(FeedListener listener, HootArrayListAdapter adapter, View view) {
        super(listener);

        ButterKnife.inject(this, view);
        toolbar.setActivity((Activity) adapter.getContext());

        this.adapter = adapter;
        configuredForHoot = "";
        this.view = view;

        // Registers this holder as the prepared listener, so onPrepared runs once the video view
        // has loaded a path.
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        customVideoView.setOnPreparedListener(this);
    }

    /**
     * Marks the cell as able to play and tries at once; if the file is not downloaded yet, the
     * download callback tries again later.
     */
    public void didBecomeFullyVisible() {
        isFullyVisible = true;
        playVideo();
    }

    /**
     * As soon as the cell is only partly visible, the video pauses and the thumbnail shows again.
     */
    public void didBecomePartiallyVisible() {
        isFullyVisible = false;
        stopVideo();
    }

    public void reset() {
        // Forces setupVideoPlayerForHoot to set the video path again on the next play, even for
        // the same hoot.
        configuredForHoot = "";
    }

    @OnClick(R.id.cell_video_hoot_click_layer)
    public void onVideoClick() {

        // Pauses the inline video before the detail view opens.
        stopVideo();
        adapter.presentHootDetailView(hoot);
    }

    @OnClick(R.id.toolbar) public void onClick() {
        stopVideo();
        adapter.presentHootDetailView(hoot);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Looping makes the muted preview repeat; playVideo then checks canPlayVideo again, so it
        // starts only if the cell is still fully visible.
        mp.setLooping(true);

        playVideo();
    }

    @Override
    public void setValues(String feedTitle, Hoot hoot, int position) {
        super.setValues(feedTitle, hoot, position);

        toolbar.renderWithHoot(hoot, adapter);
        // The callback can arrive after the holder has been rebound to another row, which
        // onSuccess checks.
        Files.fetchHootVideo(adapter.getContext(), hoot, videoDownloadedCallback());
        // The thumbnail goes into the placeholder view, which covers the video until playback
        // starts.
        setupThumbnail(hoot.imageURL);
    }

    private Files.VideoDownloaderCallback videoDownloadedCallback() {
        return new Files.VideoDownloaderCallback() {
            @Override
            public void onSuccess(Hoot updatedHoot, File file) {
                // This is a reference comparison, because holders are reused for other rows; a
                // result for a hoot this holder no longer shows is neither recorded nor played.
                if (hoot == updatedHoot) {
                    downloadedPaths.put(updatedHoot.getExternalId(), file.getPath());
                    playVideo();
                }
            }
            // On failure no path is recorded, so canPlayVideo stays false and the thumbnail
            // remains.
            @Override public void onFailure() {}
        };
    }

    private void setupThumbnail(String thumbnailURL) {
        showThumbnail(Picasso.with(adapter.getContext()).load(thumbnailURL));
    }

    private void showThumbnail(RequestCreator requestCreator) {
        showPlaceholder();
        // For example, with size.x = 540 the thumbnail is loaded at 540 by 540.
        requestCreator.resize(size.x, size.x)
                .placeholder(R.drawable.hoot_placeholder)
                .into(placeholder);
    }

    public void stopVideo() {
        showPlaceholder();
        // The cast requires the indicator's drawable to be a frame AnimationDrawable.
        flickIndicator.clearAnimation();
        ((AnimationDrawable) flickIndicator.getDrawable()).stop();
        // The video is paused only if it is playing; the position is kept, but playVideo seeks
        // back to 0 on the next start anyway.
        if (customVideoView.isPlaying())
            customVideoView.pause();
    }

    private void playVideo() {
        // The indicator animates whenever the cell is fully visible, even before a video file
        // exists, so it runs while the download is pending.
        if (isFullyVisible) {
            AnimationDrawable frameAnimation = (AnimationDrawable) flickIndicator.getDrawable();
            frameAnimation.start();
        }
        // For example, a fully visible cell with an idle video view and a recorded path is
        // configured, restarted from the beginning, and its placeholder is scheduled to hide.
        if (canPlayVideo()) {
            setupVideoPlayerForHoot();
            // Each play restarts from the beginning instead of resuming where the video was
            // paused.
            customVideoView.seekTo(0);
            customVideoView.start();
            hidePlaceholder();
        }
    }

    private boolean canPlayVideo() {
        // downloadedPaths is static, so a file downloaded earlier for this hoot, even by another
        // holder, counts here.
        return isFullyVisible && !customVideoView.isPlaying() && downloadedPaths.containsKey(hoot.getExternalId());
    }

    private void setupVideoPlayerForHoot() {
        // The path is set only when the hoot changes, so repeated visibility changes on the same
        // hoot do not reload the file.
        if (!configuredForHoot.equals(hoot.getExternalId())) {
            customVideoView.setVideoPath(downloadedPaths.get(hoot.getExternalId()));
            customVideoView.mute(true);
            configuredForHoot = hoot.getExternalId();
        }
    }

    private void hidePlaceholder() {
        // The task is posted on the main looper because it changes views, and the thumbnail stays
        // up for 600 ms after start is called.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            private Hoot hoot = VideoHootViewHolder.this.hoot; // capture the hoot this task was created for.
            @Override public void run() {
                // If the holder was rebound to another hoot within those 600 ms, the task does
                // nothing and that hoot's thumbnail stays visible.
                if (VideoHootViewHolder.this.hoot == hoot) {
                    placeholder.setVisibility(View.GONE);
                    flickIndicator.clearAnimation();
                    ((AnimationDrawable) flickIndicator.getDrawable()).stop();
                    flickIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }, 600);
    }

    private void showPlaceholder() {
        // The frame animation is not stopped here; stopVideo and the delayed hide do that.
        placeholder.setVisibility(View.VISIBLE);
        flickIndicator.clearAnimation();
        flickIndicator.setVisibility(View.VISIBLE);
    }

    public float getVisiblePortion() {
        Rect currentRect = new Rect();
        Rect drawRect = new Rect();

        view.getGlobalVisibleRect(currentRect);
        view.getDrawingRect(drawRect);

        // For example, 300 visible pixels of a 600-pixel-tall cell gives 0.5, and a cell fully on
        // screen gives 1.0. Because this is float division, a view of zero height gives NaN or
        // infinity.
        return (float) currentRect.height() / drawRect.height();
    }
}
