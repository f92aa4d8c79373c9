/*
 * Single entry point for analytics. It creates its own Google Analytics and Adjust trackers, takes
 * an Amplitude tracker from the caller, and forwards each event to the trackers that record it.
 * Shares go to Adjust and Google Analytics, and session start goes to Google Analytics and
 * Amplitude. The remaining events go to Adjust alone.
 */
package com.branelia.unseen.tracking;

import android.content.Context;

import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.UnseenAccount;

public class UnseenTracker {

    private final GoogleAnalyticsTracker googleAnalyticsTracker;
    private final AdjustTracker adjustTracker;
    private final AmplitudeTracker amplitudeTracker;

    public UnseenTracker(Context appContext, AmplitudeTracker amplitudeTracker) {
        googleAnalyticsTracker = new GoogleAnalyticsTracker(appContext);
        adjustTracker = new AdjustTracker();
        this.amplitudeTracker = amplitudeTracker;
    }

    public void trackShareHoot(Hoot hootToTrack, ShareType shareType) {
        // A share is reported only when the hoot exists and has a non-empty shareUrl; otherwise
        // neither tracker hears of it.
        if (hootToTrack != null && !hootToTrack.shareUrl.isEmpty()) {
            adjustTracker.trackShareHoot(hootToTrack);
            googleAnalyticsTracker.trackShareHoot(shareType);
        }
    }

    public void trackShareApp(ShareType shareType) {
        adjustTracker.trackShareApp();
        googleAnalyticsTracker.trackShareApp(shareType);
    }

    public void initSession(UnseenAccount currentAccount) {
        googleAnalyticsTracker.initSession();
        amplitudeTracker.initSession(currentAccount);
    }

    public void trackHootCreation(Hoot hoot) {
        this.adjustTracker.trackHootCreation(hoot);
    }

    public void trackTextMessageCreation(Hoot hoot, Message newMessage) {
        this.adjustTracker.trackTextMessageCreation(hoot, newMessage);
    }

    public void trackVoteToggle(Hoot hoot, int netVoteChange) {
        // Any change above zero counts as an up vote, and zero or a negative change counts as a
        // down vote: +1 calls trackUpVote, while -1 or 0 calls trackDownVote.
        if (netVoteChange > 0) {
            adjustTracker.trackUpVote(hoot);
        } else {
            adjustTracker.trackDownVote(hoot);
        }
    }

    public void trackCommentCreation(Hoot hoot) {
        this.adjustTracker.trackCommentCreation(hoot);
    }

    public void trackChatOpened() {
        this.adjustTracker.trackChatOpened();
    }
}
