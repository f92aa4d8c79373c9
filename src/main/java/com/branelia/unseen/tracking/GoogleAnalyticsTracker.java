/*
 * Sends share and session-start events to Google Analytics through one Tracker, which is built in
 * the constructor and kept for the object's life. Share events use a fixed category per kind of
 * share, with the ShareType's shortName as the action and its longName as the label. initSession
 * first sets the user id and two custom dimensions on the tracker, so they go with that session
 * hit and with later hits.
 */
package com.branelia.unseen.tracking;

import android.content.Context;

import com.branelia.unseen.models.UnseenAccount;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class GoogleAnalyticsTracker {
    static final String POST_SHARED_CATEGORY = "Post Shared";
    static final String APP_SHARED_CATEGORY = "App Shared";
    static final String SESSION_CATEGORY = "Session";
    static final String SESSION_START_ACTION = "Start";

    private Tracker tracker;

    public GoogleAnalyticsTracker(Context context) {
        tracker = createAnalyticsTracker(context, TrackerName.USER_TRACKER);
    }

    /**
     * Only the constructor calls this, and always with USER_TRACKER, so the debug branch is not
     * reached. IP anonymization is set on every tracker this method builds.
     */
    private Tracker createAnalyticsTracker(Context context, TrackerName trackerName) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        if (TrackerName.DEBUG_TRACKER.id.equals(trackerName.id)) {
            // if debug tracker, track in real time and with verbose errors
            analytics.setLocalDispatchPeriod(1);
            analytics.getLogger().setLogLevel(0); // verbose
        }
        Tracker tracker = analytics.newTracker(trackerName.id);
        tracker.setAnonymizeIp(true);
        return tracker;
    }

    void trackShareHoot(ShareType shareType) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(POST_SHARED_CATEGORY)
                .setLabel(shareType.longName)
                .setAction(shareType.shortName)
                .build());
    }

    void trackShareApp(ShareType shareType) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(APP_SHARED_CATEGORY)
                .setLabel(shareType.longName)
                .setAction(shareType.shortName)
                .build());
    }

    void initSession() {
        // Reads the stored account itself instead of taking it as an argument; a null account or
        // primary school throws here, before the session event is sent.
        UnseenAccount currentAccount = UnseenAccount.retrieve();

        tracker.set("&uid", currentAccount.accountId);
        tracker.set("&cd1", currentAccount.primarySchool.name); //dimension 1 is primary school
        tracker.set("&cd9", currentAccount.primarySchool.govSchoolId); //dimension 9 is gov school id

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(SESSION_CATEGORY)
                .setAction(SESSION_START_ACTION)
                .build());
    }
}
