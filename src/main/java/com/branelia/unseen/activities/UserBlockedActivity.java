/*
 * Shows why the account is blocked and lets the user contest the block by email. The activity sets
 * the layout and the replacement action bar, adds the fragment once, and binds its close button.
 * The fragment reads the block details from the launching intent. It then fills in the image, the
 * message and the strike markers, and its email action opens a pre-filled message.
 */
package com.branelia.unseen.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.framework.BaseFragmentActivity;
import com.branelia.unseen.models.AccountScore;
import com.branelia.unseen.services.RetrofitApiError;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.squareup.picasso.Picasso;

public class UserBlockedActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_blocked);
        replaceActionbar(R.layout.action_bar_user_blocked);

        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new UserBlockedFragment())
                    .commit();
        }

        // Runs after the layout and the replacement action bar are set, so the close button view
        // can be found.
        ButterKnife.inject(this);
    }

    void onBackButtonClick() {
        this.finish();
    }

    public static class UserBlockedFragment extends Fragment {

        /**
         * Block details from the intent. Every setup method reads it, so it must be loaded before
         * setupViews.
         */
        private RetrofitApiError errorData;

        protected ImageView hootImage;

        protected TextView message;

        protected LinearLayout strikesLayout;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_user_blocked, container,
                    false);

            // Views are bound first and the data is loaded second, because setupViews uses both.
            ButterKnife.inject(this, rootView);
            retrieveBlockData();
            setupViews();

            return rootView;
        }

        private void setupViews() {
            setupHootImage();
            setupMessage();
            setupStrikes();
        }

        private void setupHootImage() {
            // Resizes the image to a 100 dp square in pixels. The placeholder is shown until it
            // loads.
            int imageDimensions = DisplayMetricsUtil.dpToPx(100);

            Picasso.with(getActivity())
                    .load(errorData.hootImageURL)
                    .resize(imageDimensions, imageDimensions)
                    .placeholder(R.drawable.hoot_placeholder)
                    .into(hootImage);
        }

        private void setupMessage() {
            message.setText(errorData.message);
        }

        private void setupStrikes() {
            // Clamps the count to the range 1 to 3. For example, 0 gives 1 and 5 gives 3. With
            // three markers and timesBlocked 2, the first two are opaque and the third is faded to
            // 0.1.
            int strikes = Math.min(Math.max(1, errorData.timesBlocked), 3);

            for (int i = 0; i < strikesLayout.getChildCount(); i++) {
                View xView = strikesLayout.getChildAt(i);
                xView.setAlpha(i < strikes ? 1f : 0.1f);
            }
        }

        private void retrieveBlockData() {
            // Expects the launching intent to carry a bundle extra named "bundle" that holds a
            // serializable value under "blockData". Without the bundle extra this call fails.
            errorData = (RetrofitApiError) getActivity().getIntent().getBundleExtra("bundle")
                    .getSerializable("blockData");
        }

        protected void onEmailClicked() {
            presentContestEmailForm();
        }

        private void presentContestEmailForm() {
            // getActivity() and getString() need the fragment to be attached, so clicks while it
            // is detached are ignored.
            if (isAdded()) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", getActivity().getString(R.string
                                .support_email), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string
                        .user_blocked_contest_email_subject));
                // The email body is a format string filled with the account's public id.
                emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(getActivity().getString(R.string
                        .user_blocked_contest_email_text), AccountScore.retrieve().publicId));
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
            }
        }
    }
}
