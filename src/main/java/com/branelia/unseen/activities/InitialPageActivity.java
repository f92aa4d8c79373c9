/*
 * Runs the onboarding intro. Once the first layout pass is done, the network image fades out while
 * the see image fades in over two seconds. Then the become-unseen button fades in, and tapping it
 * opens the school picker. Views are bound by ButterKnife.inject in onCreate, which has to come
 * before the layout listener is set up.
 */
package com.branelia.unseen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.framework.BaseFragmentActivity;

public class InitialPageActivity extends BaseFragmentActivity {
    ImageButton becomeUnseenButton;

    ImageView networkView;

    ImageView seeView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initial_page);
        // Must run before configureViewTreeObserver, because it fills seeView, networkView and
        // becomeUnseenButton. Before this they are null.
        ButterKnife.inject(this);
		configureViewTreeObserver();
	}

    /**
     * Waits for the first global layout so the animations start on views that have been measured;
     * if the observer is not alive, no animation is scheduled and the button is never made
     * visible.
     */
    private void configureViewTreeObserver() {
        ViewTreeObserver viewTreeObserver = seeView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself first makes the intro run only once, even though global
                    // layout fires again on later layout passes.
                    seeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    animateUnseen();
                }
            });
        }
    }

    private void animateUnseen() {
        networkView.animate().alpha(0).setDuration(2000);
        // The button is revealed only when this two-second fade ends, so it appears after both
        // image fades have finished.
        seeView.animate().alpha(1).setDuration(2000).withEndAction(new Runnable() {
            @Override
            public void run() {
                animateBecomeUnseen();
            }
        });
    }

    private void animateBecomeUnseen() {
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.on_boarding_fade_in);
        becomeUnseenButton.setVisibility(View.VISIBLE);
        becomeUnseenButton.startAnimation(fadeIn);
    }

    protected void openSchoolPicker() {
        Intent intent = new Intent(this, SchoolPickerActivity.class);
        startActivity(intent);
    }

}
