/*
 * Wraps the Amplitude singleton: the constructor initializes it with the context and API key, and
 * initSession then sets the account's id as the user id.
 */
package com.branelia.unseen.tracking;

import android.content.Context;

import com.amplitude.api.Amplitude;
import com.branelia.unseen.models.UnseenAccount;

public class AmplitudeTracker {
    public AmplitudeTracker(Context context, String apiKey) {
        Amplitude.getInstance().initialize(context, apiKey);
    }

    public void initSession(UnseenAccount currentAccount) {
        Amplitude.getInstance().setUserId(currentAccount.accountId);
    }
}
