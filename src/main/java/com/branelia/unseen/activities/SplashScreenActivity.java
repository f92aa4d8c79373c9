/*
 * Decides where the app starts. An account with an auth token and an accepted EULA is refreshed
 * and its school recovered. It then goes to the tab bar after a short delay, or to the school
 * picker. Otherwise a session is authenticated, and the user goes to the EULA screen or to
 * onboarding depending on whether the returned account has a school. Every next screen except the
 * EULA one is started with CLEAR_TASK and NEW_TASK, which removes the splash from the back stack.
 */
package com.branelia.unseen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.branelia.unseen.R;
import com.branelia.unseen.framework.BaseFragmentActivity;
import com.branelia.unseen.models.FullPublicAccount;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.services.SessionManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreenActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        UnseenAccount account = UnseenAccount.retrieve();

        // Both conditions are needed; a token without EULA acceptance goes through authenticate
        // again.
        if (isUserAuthenticatedAndAcceptedEula()) {
            account.applicationDidBecomeActive();
            syncAppVersionAndLanguageData();
            recoverSchool();
        } else {
            authenticate();
        }
    }

    private void recoverSchool() {
        final UnseenAccount account = UnseenAccount.retrieve();
        account.recoverSchool(new Callback<School>() {
            @Override
            public void success(School school, Response response) {
                // The outcome is read from the account rather than from the returned school, so a
                // success that leaves no school still leads to the picker, as does any failure
                // below.
                if (account.hasSchool()) {
                    navigateToFeedWithDelay();
                } else {
                    navigateToPickSchool();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                navigateToPickSchool();
            }
        });
    }

    private boolean isUserAuthenticatedAndAcceptedEula() {
        UnseenAccount account = UnseenAccount.retrieve();
        return account.hasAuthToken() && account.hasAcceptedEula();
    }

    /**
     * Waits 1500 ms before opening the feed, which keeps the splash on screen for at least that
     * long after recovery returns.
     */
    private void navigateToFeedWithDelay() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                navigateToFeed();
            }
        }, 1500);
    }

    private void navigateToFeed() {
        Intent feedIntent = new Intent(SplashScreenActivity.this, TabBarActivity.class);
        feedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(feedIntent);
    }

    private void syncAppVersionAndLanguageData() {
        final UnseenAccount unseenAccount = UnseenAccount.retrieve();

        Callback<FullPublicAccount> callback = new Callback<FullPublicAccount>() {
            @Override
            public void success(FullPublicAccount fullPublicAccount, Response response) {
                // A null account body passes null to ensureTokensSynchronization rather than being
                // dereferenced.
                unseenAccount.ensureTokensSynchronization(fullPublicAccount == null ? null : fullPublicAccount.accountSecurity);
            }

            @Override
            public void failure(RetrofitError error) {
                logger.logException(error);
            }
        };
        unseenAccount.onResumingActivity(callback);
    }

    private void authenticate() {
        SessionManager sessionManager = new SessionManager(this);
        Callback<FullPublicAccount> callback = new Callback<FullPublicAccount>() {
            @Override
            public void success(FullPublicAccount fullPublicAccount, Response response) {
                UnseenAccount account = UnseenAccount.retrieve();
                // Chat key pairs are ensured and the sync is started before the user leaves the
                // splash.
                account.ensureHasChatKeyPairs();
                syncAppVersionAndLanguageData();

                if (fullPublicAccount.hasSchool()) {
                    navigateToEula();
                } else {
                    navigateToOnBoarding();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error is only logged through the inherited logger and no screen
                // is opened, so the splash stays visible.
                logger.logException(error);
            }
        };
        sessionManager.authenticate(callback);

    }

    private void navigateToEula() {
        Intent intent = new Intent(this, EULAActivity.class);
        // This intent carries AcceptEula set to true and has no task flags, so the splash remains
        // beneath the EULA screen.
        intent.putExtra("AcceptEula", true);
        startActivity(intent);
    }

    private void navigateToOnBoarding() {
        Intent initialPageIntent = new Intent(SplashScreenActivity.this, InitialPageActivity.class);
        initialPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(initialPageIntent);
    }

    private void navigateToPickSchool() {
        Intent intent = new Intent(SplashScreenActivity.this, SchoolPickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
