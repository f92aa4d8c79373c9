/*
 * Shows a school cover cell whose extra views follow the school's special feed state: SOON shows a
 * countdown to its start, LIVE shows the live view, a blinking dot and a countdown to its end, and
 * CLOSED shows only the closed label. render stores the context and school, cancels any running
 * countdown and dispatches on the state. Each countdown updates the timer label every 200 ms and,
 * when it finishes, dispatches on the state again.
 */
package com.branelia.unseen.viewholders.browse;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.models.School;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BrowseSpecialCoverViewHolder extends BrowseCoverViewHolder {

    @InjectView(R.id.cell_browse_special_live_view) LinearLayout liveView;
    @InjectView(R.id.cell_browse_special_closed) TextView closedLabel;
    @InjectView(R.id.cell_browse_special_timer) TextView timerLabel;
    @InjectView(R.id.cell_browse_special_dot) ImageView liveDot;
    /**
     * Set in render and read by the state methods and by the countdown's onFinish, which re-reads
     * the state from it.
     */
    private School school;
    private Context context;
    /**
     * The countdown running for this cell, or null before the first one starts; each new countdown
     * replaces it.
     */
    private CountDownTimer timer;

    public BrowseSpecialCoverViewHolder(View view) {
        super(view);
    }

    @Override
    public void render(Context context, School school) {
        super.render(context, school);
        // Both are stored before renderSpecialCell, which reads the school for its state and times
        // and the context for the blink animation.
        this.context = context;
        this.school = school;
        // A reused cell's countdown belongs to the school it showed before.
        if (timer != null) {
            timer.cancel();
        }
        renderSpecialCell();
    }

    private void renderSpecialCell() {
        switch (this.school.getSpecialFeedState()) {
            case SOON:
                configureForSoonToOpen();
                break;
            case LIVE:
                configureLiveState();
                break;
            case CLOSED:
                configureClosedState();
                break;
        }
    }

    private void configureClosedState() {
        closedLabel.setVisibility(View.VISIBLE);
        liveView.setVisibility(View.GONE);
        // Stops a blink left by an earlier LIVE render of this cell, possibly for another school.
        liveDot.clearAnimation();
        timerLabel.setVisibility(View.GONE);
    }

    private void configureLiveState() {
        closedLabel.setVisibility(View.GONE);
        liveView.setVisibility(View.VISIBLE);
        timerLabel.setVisibility(View.VISIBLE);

        startLiveDotAnimation();
        // Remaining time to the end, e.g. 2 hours left starts a 7 200 000 ms countdown.
        configureTimerLabel(school.endsAt.getTime() - new Date().getTime());
    }

    private void startLiveDotAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.infinite_blink);
        liveDot.startAnimation(animation);
    }

    private void configureForSoonToOpen() {
        closedLabel.setVisibility(View.GONE);
        liveView.setVisibility(View.GONE);
        timerLabel.setVisibility(View.VISIBLE);
        configureTimerLabel(school.startsAt.getTime() - new Date().getTime());
    }

    private void configureTimerLabel(long milliseconds) {

        // A 200 ms tick keeps the seconds shown within a fifth of a second of the true remaining
        // time.
        timer = new CountDownTimer(milliseconds, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTimerLabel(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Here timer is still this countdown, because the next one is only created by the
                // renderSpecialCell call below.
                timer.cancel();

                // the countdown is over, render the cell again for the current state
                renderSpecialCell();
            }
        };

        timer.start();
    }

    private void setTimerLabel(long milliseconds) {
        // Hours are truncated: 47 h 59 min gives 47, so the label keeps the clock format.
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);

        // E.g. 50 hours left gives 50, which is at least 48, so 50 / 24 = 2 and the label reads "2
        // days".
        if (hours >= 48) {
            int daysSoon = (int) Math.floor(hours / 24);
            timerLabel.setText(daysSoon + " days");
        } else {
            timerLabel.setText(getFormattedTime(milliseconds));
        }
    }

    private String getFormattedTime(long milliseconds) {
        // Minutes and seconds are remainders after whole hours and whole minutes: 3 723 000 ms is
        // 1 h, 62 − 60 = 2 min, 3723 − 3720 = 3 s, giving "01:02:03"; hours are not wrapped at 24.
        return String.format("%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(milliseconds),
            TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }
}
