/*
 * Shows a received media message once and then closes the hosting activity. onCreateView rebuilds
 * the chat and message from JSON arguments, binds the views and starts an asynchronous download.
 * Its callback stores the bytes on the message, finds or creates the ephemeral token for the
 * message's version pair, calls decryptMedia, and then branches to image or video display. An
 * image is shown under a per-second countdown that finishes the activity when it runs out. A video
 * is written to a cache file and played once; on completion the file is deleted and the activity
 * finished. Both paths report the message as read and ignore the result.
 */
package com.branelia.unseen.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.chat.ChatEphemeralToken;
import com.branelia.unseen.models.chat.ChatEphemeralTokens;
import com.branelia.unseen.util.Files;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DisappearingMediaFragment extends Fragment
{
    /**
     * Only startCountDown sets this, and only the image path calls it, so it stays null for
     * videos; onDestroyView checks for that.
     */
    private CountDownTimer countDownTimer;

    /**
     * Rebuilt from the "chat" and "mediaMessage" JSON arguments each time the view is created.
     */
    private Chat chat;
    private Message mediaMessage;

    @InjectView(R.id.disappearing_media_countdown) TextView countDownTextView;
    @InjectView(R.id.disappearing_media_image) ImageView mediaImageView;
    @InjectView(R.id.disappearing_media_video) VideoView mediaVideoView;
    @InjectView(R.id.disappearing_media_progressbar) ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Gson gson = new Gson();
        // Both argument keys must be present. Gson returns null for a null string, and the
        // download call below reads mediaMessage.media.url with no check.
        this.chat = gson.fromJson(getArguments().getString("chat"), Chat.class);
        this.mediaMessage = gson.fromJson(getArguments().getString("mediaMessage"), Message.class);

        View rootView = inflater.inflate(R.layout.fragment_disappearing_media, container, false);
        // Views must be bound before the download starts, because its callback shows and hides
        // them.
        ButterKnife.inject(this, rootView);

        InjectionModule.inject(this);

        // The download is asynchronous. On failure the activity is finished and nothing is shown.
        // Once the user has left, its outcome is dropped and the message stays unread.
        Files.fetchContents(this.mediaMessage.media.url, new Files.MediaDownloaderCallback()
        {
            public void onSuccess(byte[] fileContent)
            {
                // The fragment may be detached by the time the download ends. Returning here keeps
                // the callback away from getActivity and views that may no longer be attached.
                if (!isAdded())
                {
                    return;
                }
                // Both display methods read imageData after this point.
                DisappearingMediaFragment.this.mediaMessage.imageData = fileContent;

                // find token
                ChatEphemeralTokens ephemeralTokens = DisappearingMediaFragment.this.chat.ephemeralTokens;
                // Looks up a stored token by the two versions carried on the message, the
                // partner's first and then the sender's.
                ChatEphemeralToken ephemeralToken = ephemeralTokens.findEphemeralTokenFromVersions(DisappearingMediaFragment.this.mediaMessage.partnerEphemeralTokenVersion, DisappearingMediaFragment.this.mediaMessage.senderEphemeralTokenVersion);
                if(ephemeralToken == null)
                {
                    // When no stored token matches, one is built from the chat and the message.
                    ephemeralToken = ephemeralTokens.createEphemeralToken(DisappearingMediaFragment.this.chat, DisappearingMediaFragment.this.mediaMessage);
                }

                DisappearingMediaFragment.this.mediaMessage.decryptMedia(ephemeralToken);

                if(DisappearingMediaFragment.this.mediaMessage.media.isVideo())
                {
                    // An IOException from writing the temp video file is caught here so it does
                    // not escape the download callback; nothing can be played, so the activity
                    // is finished.
                    try
                    {
                        displayDisappearingVideo();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        getActivity().finish();
                    }
                }
                else
                {
                    displayDisappearingImage();
                }
            }

            public void onFailure()
            {
                if (isAdded())
                {
                    getActivity().finish();
                }
            }
        });

        return rootView;
    }

    private void displayDisappearingImage()
    {
        this.mediaImageView.setVisibility(View.VISIBLE);
        this.countDownTextView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);

        // decodeByteArray reads the whole array and returns null for bytes it cannot decode. In
        // that case the image view stays empty while the countdown still runs.
        Bitmap bitmap = BitmapFactory.decodeByteArray(this.mediaMessage.imageData, 0, this.mediaMessage.imageData.length);
        this.mediaImageView.setImageBitmap(bitmap);

        // disappearsIn is in seconds: a value of 5 shows the image for about five seconds before
        // the activity finishes.
        startCountDown(this.mediaMessage.disappearsIn);
        notifyRead();
    }

    /**
     * The countdown is not shown on this path; the video ends the screen through its completion
     * listener instead.
     */
    private void displayDisappearingVideo() throws IOException
    {
        this.mediaVideoView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);

        // A fixed name in the cache directory, opened with append false, so each video overwrites
        // the previous file.
        final File file = new File(getActivity().getCacheDir(), "videofile.tmp");
        FileOutputStream out = new FileOutputStream(file, false);
        try
        {
            out.write(this.mediaMessage.imageData);
        }
        finally
        {
            // The stream is closed even when the write fails; the IOException still reaches the
            // caller, which finishes the activity.
            out.close();
        }

        this.mediaVideoView.setVideoPath(file.getPath());
        // Playback starts only once the player is prepared. Looping is turned off so completion
        // fires exactly once.
        this.mediaVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(false);
                DisappearingMediaFragment.this.mediaVideoView.start();
            }
        });

        this.mediaVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Removes the cached copy before the screen closes.
                file.delete();
                DisappearingMediaFragment.this.getActivity().finish();
            }
        });

        // Reported right after playback is set up, before the video has started.
        notifyRead();
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed report leaves no trace and is not
     * retried.
     */
    private void notifyRead()
    {
        this.mediaMessage.markMediaMessageAsReadByRecipient(new Callback<Message>()
        {
            @Override
            public void success(Message message, Response response)
            {
                // no-op
            }

            @Override
            public void failure(RetrofitError error)
            {
                // no-op
            }
        });
    }

    private void startCountDown(int time)
    {
        // The seconds are turned into milliseconds, with one tick per second.
        countDownTimer = new CountDownTimer(time * 1000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                // Integer division truncates the milliseconds, so a tick with 4200 ms left shows
                // "4".
                DisappearingMediaFragment.this.animateCountDown("" + millisUntilFinished / 1000);
            }

            public void onFinish()
            {
                // getActivity can return null once the fragment is detached; the empty catch
                // swallows what follows.
                try
                {
                    getActivity().finish();
                }
                catch(Exception e)
                {

                }
            }
        }.start();
    }

    /**
     * Reloads the scale animation on every tick and restarts it on the text view. Any exception,
     * for example from views no longer attached, is swallowed, so a failed tick only skips its
     * animation.
     */
    private void animateCountDown(String timeLeft)
    {
        try
        {
            countDownTextView.setText(timeLeft);

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disappearing_count_down_scale);

            // No tick reports zero, so the last visible second, "1", gets a listener that shows
            // "0" when its animation ends.
            if(timeLeft.equals("1"))
            {
                animation.setAnimationListener(getLastSecondAnimationListener());
            }

            // Clearing the previous tick's animation before starting makes each second pulse from
            // the beginning.
            animation.reset();
            countDownTextView.clearAnimation();
            countDownTextView.startAnimation(animation);
        }
        catch (Exception e)
        {
            // no-op
        }
    }

    /**
     * Of the three callbacks, only onAnimationEnd acts.
     */
    private Animation.AnimationListener getLastSecondAnimationListener()
    {
        return new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                DisappearingMediaFragment.this.countDownTextView.setText("0");
            }
        };
    }

    /**
     * Closing finishes the whole hosting activity, not just this fragment.
     */
    @OnClick(R.id.disappearing_media_close_button) protected void closeButtonClick()
    {
        getActivity().finish();
    }

    /**
     * A countdown still running when the screen goes stops with it.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Null when the video path was taken or the download never reached image display.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }
}
