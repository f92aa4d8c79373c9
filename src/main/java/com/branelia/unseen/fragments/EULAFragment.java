/*
 * Shows the terms and a slider the user drags to accept them. onCreateView binds the views, fills
 * the terms text from an HTML string resource, loads the localized terms page into the web view,
 * which is made visible when the terms text is tapped, and records the slider's limit after
 * layout. Touch events move the 'un' image between left margin 0 and maxLeftMargin. Releasing at
 * or past the limit records acceptance and fetches the system config; releasing short of it
 * animates the image back to 0. A successful fetch stores the config and opens the curated feed in
 * a fresh task; a failed one shows a toast and slides the image back.
 */
package com.branelia.unseen.fragments;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.activities.CuratedFeedActivity;
import com.branelia.unseen.models.SystemConfig;
import com.branelia.unseen.models.UnseenAccount;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EULAFragment extends Fragment
{
    /**
     * Distance between the finger's raw x and the image's left margin at ACTION_DOWN. Subtracting
     * it later keeps the same point of the image under the finger.
     */
    private int xDelta;
    /**
     * Farthest left margin, where the image's right edge meets the lock's left edge. It is 0 until
     * the first layout pass.
     */
    private int maxLeftMargin;

    @InjectView(R.id.eula_web_display)
    WebView eulaWebView;
    @InjectView(R.id.eula_terms_text)
    TextView termsText;
    @InjectView(R.id.eula_accept_lock)
    ImageView lockImage;
    @InjectView(R.id.eula_accept_un)
    ImageView unImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_eula, container, false);
        ButterKnife.inject(this, rootView);

        configureEula();
        setupWebView();
        initMaxLeftMargin();

        return rootView;
    }

    /**
     * The listener is never removed, so the limit is recomputed on every global layout, including
     * those caused by dragging. Example: lock left 600 and un width 120 give 480.
     */
    private void initMaxLeftMargin()
    {
        ViewTreeObserver viewTreeObserver = lockImage.getViewTreeObserver();
        if (viewTreeObserver.isAlive())
        {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    if(lockImage != null && unImage != null)
                    {
                        maxLeftMargin = lockImage.getLeft() - unImage.getWidth();
                    }
                }
            });
        }
    }

    @OnTouch(R.id.eula_accept_un)
    protected boolean onUnTouch(View view, MotionEvent event)
    {
        final int rawX = (int) event.getRawX();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Computed before the switch. On ACTION_DOWN it uses the old xDelta, but the value is not
        // used in that case.
        int calculatedLeftMargin = rawX - xDelta;

        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_DOWN:
                // Example: a press at raw x 150 with margin 0 gives xDelta 150, and a later move
                // to raw x 700 yields 550, which is clamped to 480.
                xDelta = rawX - params.leftMargin;
                break;
            case MotionEvent.ACTION_UP:
                // Compares the unclamped value, so releasing beyond the limit, such as 630 against
                // 480, also counts as accepted.
                if(isFullySlided(calculatedLeftMargin))
                {
                    // Acceptance is recorded before the config fetch, and a failed fetch does not
                    // undo it.
                    UnseenAccount.retrieve().didAcceptEula();
                    fetchSystemConfig();
                }
                else
                {
                    animateUnBack(view, params);
                }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:

                params.leftMargin = getLeftMargin(calculatedLeftMargin);
                view.setLayoutParams(params);
                break;


        }
        getView().invalidate();
        // Consuming every event, including the press, keeps the following move and up events
        // coming to this view.
        return true;
    }

    private boolean isFullySlided(int calculatedLeftMargin)
    {
        return calculatedLeftMargin >= maxLeftMargin;
    }

    /**
     * Clamps to the track: -30 becomes 0, and 600 becomes 480 when the limit is 480.
     */
    private int getLeftMargin(int leftMargin)
    {
        if (leftMargin < 0)
        {
            leftMargin = 0;
        }
        else if (leftMargin > maxLeftMargin)
        {
            leftMargin = maxLeftMargin;
        }
        return leftMargin;
    }

    /**
     * Animates from the current margin to 0 over 300 ms. The params object is changed in place, so
     * each frame needs requestLayout to take effect.
     */
    private void animateUnBack(final View view, final RelativeLayout.LayoutParams params)
    {
        ValueAnimator animator = ValueAnimator.ofInt(params.leftMargin, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void configureEula()
    {
        termsText.setText(Html.fromHtml(getString(R.string.eula_terms)));
    }

    private void setupWebView()
    {
        eulaWebView.setWebViewClient(new WebViewClient());
        // The page path ends with the app's current language code, which selects the localized
        // terms.
        eulaWebView.loadUrl("https://api.service.example/termsOfService/" + UnseenApplication.getLanguage());
    }

    @OnClick(R.id.eula_terms_text) public void onTermsTextClick()
    {
        eulaWebView.setVisibility(View.VISIBLE);
    }

    private void fetchSystemConfig()
    {
        new SystemConfig().fetchServiceCatalog(new Callback<SystemConfig>()
        {
            @Override
            public void success(SystemConfig systemConfig, Response response)
            {
                systemConfig.store();
                // The answer can come after the user has left this screen.
                if (isAdded())
                {
                    navigateToCuratedFeed();
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // The user is told and the un slides back, so the next slide asks again.
                if (isAdded())
                {
                    Toast.makeText(getActivity(), R.string.oops_lets_try_that_again, Toast.LENGTH_LONG).show();
                    animateUnBack(unImage, (RelativeLayout.LayoutParams) unImage.getLayoutParams());
                }
            }
        });
    }

    private void navigateToCuratedFeed()
    {
        Intent intent = new Intent(getActivity(), CuratedFeedActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing activities, this one included, so Back
        // cannot return to the EULA.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
