/*
 * Fades a view from 40% opacity to fully transparent over 250 ms and counts each run for a
 * listener. play attaches a fresh listener and starts the fade. The start callback and every
 * repeat increment the shared counter, so the listener sees 1 through 5. The end callback resets
 * the counter to 0 for the next play.
 */
package com.branelia.unseen.camera;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class BlinkAnimation {

    private int progress;
    private View view;
    private Animation animation;

    public interface Listener{
        void onUpdate(int progress);
    }

    public BlinkAnimation(View view) {
        this.view = view;
        createAnimation();
    }

    private void createAnimation(){
        animation = new AlphaAnimation(0.4f, 0.0f);
        animation.setDuration(250);
        // Four repeats means five runs in total, about 1.25 s overall.
        animation.setRepeatCount(4);
        animation.setInterpolator(new DecelerateInterpolator());
    }

    public void play(final Listener listener){
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                progress++;
                listener.onUpdate(progress);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progress = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                progress++;
                listener.onUpdate(progress);
            }
        });

        view.startAnimation(animation);
    }
}
