package com.branelia.unseen.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file like VideoView, but draws on a TextureView so it can sit in a scrolling list
 * cell. The path may be set before the view has a surface; seekTo and start called before the
 * video is prepared are kept and applied once it is. Muting lasts across new paths.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "TextureVideoView";

    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean muted;
    private boolean startWhenPrepared;
    private int seekWhenPrepared = -1;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * The listener gets the player once the video is prepared.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * Opens the file at path, dropping any video played before.
     */
    public void setVideoPath(String path) {
        this.path = path;
        startWhenPrepared = false;
        seekWhenPrepared = -1;
        openVideo();
    }

    public void start() {
        if (player == null && path != null) openVideo();
        if (prepared) {
            player.start();
            startWhenPrepared = false;
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) player.pause();
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
            seekWhenPrepared = -1;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * Silences the sound (true) or gives it back (false).
     */
    public void mute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    private void openVideo() {
        release();
        if (path == null) return;

        player = new MediaPlayer();
        applyVolume();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
                if (seekWhenPrepared >= 0) seekTo(seekWhenPrepared);
                if (startWhenPrepared) start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "Cannot play " + path + " (" + what + ", " + extra + ")");
                release();
                return true;
            }
        });
        try {
            player.setDataSource(path);
            if (surface != null) player.setSurface(surface);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Cannot open " + path, e);
            release();
        }
    }

    private void applyVolume() {
        if (player == null) return;
        float volume = muted ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    private void release() {
        if (player == null) return;
        player.release();
        player = null;
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The player draws into the texture at any size; the view scales it.
    }

    /**
     * The view left the window: the player is released, and the next start opens the path again.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Each new frame is drawn by the TextureView itself.
    }
}
