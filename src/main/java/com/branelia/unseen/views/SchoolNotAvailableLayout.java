/*
 * Shows a percentage as a progress bar that counts up from zero, with the label moving beneath the
 * bar's filled end. setProgress captures the label's initial left margin once, resets
 * elapsedPercentage and starts a Handler loop that adds one percent every 10 ms. Each step updates
 * the bar, the label text and the label position. elapsedPercentage and totalPercentage are shared
 * between setProgress and the running loop.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class SchoolNotAvailableLayout extends RelativeLayout {

    TextView percentageTextView;
    ProgressBar progressBar;
    public Button inviteButton;

    private int elapsedPercentage = 0;
    private int totalPercentage = 0;
    /**
     * -1 means the margin has not been captured yet. It is read from the XML layout params on the
     * first setProgress, before updatePercentageTextViewMargin replaces those params, so later
     * offsets do not build on one another.
     */
    private int percentageLabelInitialMargin = -1;

    public SchoolNotAvailableLayout(Context context) {
        super(context);
        initViews();
    }

    public SchoolNotAvailableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SchoolNotAvailableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View awwShitLayout = inflater.inflate(R.layout.school_not_available_layout, this, true);
        setWillNotDraw(false);
        // Since the layout is attached to this view, the inflated result is this view, and binding
        // searches its children.
        ButterKnife.inject(this, awwShitLayout);
    }

    public void setProgress(int percentage) {
        if(percentageLabelInitialMargin == -1) {
            percentageLabelInitialMargin = ((RelativeLayout.LayoutParams)percentageTextView.getLayoutParams()).leftMargin;
        }
        elapsedPercentage = 0;
        totalPercentage = percentage;
        updateLayout();
        // Example: setProgress(30) shows 0% at once, then takes 30 ticks of about 10 ms each to
        // reach 30%.
        animateLayout();
    }

    private void animateLayout() {
        // new Handler() binds to the calling thread's Looper, so setProgress must run on a thread
        // that has one, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop reposts itself only while it is below the target, so it stops after
                // reaching totalPercentage. A target of zero or less stops at the first tick.
                if(elapsedPercentage < totalPercentage) {
                    elapsedPercentage++;
                    updateLayout();
                    handler.postDelayed(this, 10);
                }
            }
        }, 10);

    }

    private void updateLayout() {
        progressBar.setProgress(elapsedPercentage);
        percentageTextView.setText(elapsedPercentage + "%");
        updatePercentageTextViewMargin();
    }

    private void updatePercentageTextViewMargin() {
        // Moves the percentage label along with the progress bar
        int position = (int) (progressBar.getWidth() * ((double) elapsedPercentage / 100) ) + percentageLabelInitialMargin;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fresh params are built on every step, keeping the label 15 px below the progress bar and
        // shifting only its left margin.
        params.setMargins(position, 15, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.school_not_available_progressbar);
        percentageTextView.setLayoutParams(params);
    }

}
