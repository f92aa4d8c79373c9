package com.branelia.unseen.models;

import retrofit.Callback;

/**
 * A hoot made on this device that waits in the upload queue until the server accepts it. It is
 * shown in front of the feed, greyed out, and flagged when its upload failed so it can be resent.
 * Equality is identity, so the queue and the feed find this very instance.
 */
public abstract class PendingHoot extends Hoot {
    /**
     * Local file shown while pending (and, per subclass, what is sent).
     */
    protected String imagePath;
    protected String liveFeedId;
    private boolean failed;

    /**
     * Uploads the hoot; the callback gets the hoot the server made.
     */
    public abstract void post(Callback<Hoot> callback);

    public String getImagePath() {
        return imagePath;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
