/*
 * A modal overlay with spam and bullying buttons whose actual reporting is delegated to a
 * ReporterAction. The constructor injects the logger. onStart binds the layout views, sets the
 * title from the action's string id, and animates the panel in with a spring while the background
 * fades in. Either button passes a callback that, on success, notifies the optional caller
 * callback and closes the overlay with a shrink-and-fade animation. On failure it shows a toast,
 * logs the error and leaves the overlay open for another try. A touch-down on the report layout
 * also closes the overlay.
 */
package com.branelia.unseen.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.services.OverlayManager;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.services.overlay.Overlay;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * Handles a view that allows a user to report that something is spam or bullying.
 * What gets flagged is left up to the ReporterAction implementation.
 */
public class ReportOverlay implements Overlay {

    /**
     * Fade-in length in milliseconds for the background; the closing animations use 250 ms
     * instead.
     */
    private static final int ANIMATION_DURATION = 400;
    private static final int layoutId = R.layout.report_layout;

    View reportWrapper;
    View backGround;
    TextView title;
    @Inject UnseenLogger logger;

    private Activity activity;
    private final ReporterAction reporterAction;
    private ReporterAction.Callback reportSucceedCallback;
    private View view;

    public ReportOverlay(Activity activity, ReporterAction reporterAction) {
        this(activity, reporterAction, null);
    }

    /**
     * reportSucceedCallback may be null, which is what the two-argument constructor passes;
     * success() checks for null before calling it.
     */
    public ReportOverlay(Activity activity, ReporterAction reporterAction, ReporterAction.Callback reportSucceedCallback) {
        this.activity = activity;
        this.reporterAction = reporterAction;
        this.reportSucceedCallback = reportSucceedCallback;
        // Fills logger through the members binding; the failure callback depends on it.
        InjectionModule.inject(this);
    }

    @Override
    public void onStart(View view) {
        this.view = view;
        // Binding has to happen before setTitle and display, because both use the bound fields.
        ButterKnife.inject(this, view);
        setTitle();
        display();
    }

    private void setTitle() {
        title.setText(activity.getString(reporterAction.blockTitleStringId()));
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Only the first finger down closes the overlay; moves and ups are ignored. Returning true
        // still consumes every event on report_layout.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            close();
        }
        return true;
    }

    private void display() {
        SpringSystem mSpringSystem = SpringSystem.create();
        Spring mSpring = mSpringSystem.createSpring();

        // The panel is shrunk to 40% until the spring's updates take over its scale.
        reportWrapper.setScaleX(.4f);
        reportWrapper.setScaleY(.4f);

        AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(ANIMATION_DURATION);
        backGround.startAnimation(a);

        mSpring.addListener(new SimpleSpringListener(){
            @Override
            public void onSpringUpdate(Spring spring) {
                // You can observe the updates in the spring
                // state by asking its current value in onSpringUpdate.
                float value = (float) spring.getCurrentValue();
                // Both axes get the same value, so the panel scales uniformly around its pivot.
                reportWrapper.setScaleX(value);
                reportWrapper.setScaleY(value);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
                // Once the spring settles, the background is made visible in case it was not
                // already.
                backGround.setVisibility(View.VISIBLE);
            }
        });

        // Setting the end value to 1 starts the spring toward full size. Each onSpringUpdate
        // copies the current value into the panel's scale.
        mSpring.setEndValue(1);
    }

    private void close() {
        // If closing animation is already in progress, don't do anything.
        if (backGround.getAnimation() == null) {
            // Shrinks from full size to 0 around the panel's centre, because both pivots are 0.5
            // of the view's own size.
            ScaleAnimation a = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(250);

            final AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(250);

            backGround.startAnimation(aa);

            reportWrapper.startAnimation(a);

            // The listener is attached only to the background fade. Both animations last 250 ms,
            // so the overlay is closed when the fade ends, at the same time as the shrink.
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Closing the overlay goes through the static OverlayManager rather than
                    // through this object; no local state is cleared here.
                    OverlayManager.closeOverlay();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    @SuppressWarnings("unused")
    public void onReportSpamButton(View view) {
        reporterAction.flagSpam(getCloseCallback());
    }

    @SuppressWarnings("unused")
    public void onReportBullyingButton(View view)  {
        reporterAction.flagBullying(getCloseCallback());
    }

    private ReporterAction.Callback getCloseCallback() {
        return new ReporterAction.Callback() {
            @Override
            public void success() {
                // The caller's callback runs first, then the closing animation starts.
                if (reportSucceedCallback != null) {
                    reportSucceedCallback.success();
                }
                close();
            }

            @Override
            public void failure(RetrofitError error) {
                // The overlay stays open after a failure, so the user can press a button again;
                // the error goes to the injected logger.
                Toast.makeText(activity, activity.getString(R.string.oops_lets_try_that_again), Toast.LENGTH_SHORT).show();
                logger.logException(error);
            }
        };
    }


    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public View getView() {
        return view;
    }
}
