/*
 * Pending video post: keeps the local video path next to the thumbnail image path and uploads both
 * through Hoot.postVideo. On success the local video file is moved into the cache directory under
 * the server's file name before the caller's callback runs; failures are passed through unchanged.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.UnseenApplication;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FlickPendingHoot extends PendingHoot {

    private final String videoPath;

    public FlickPendingHoot(String imagePath, String videoPath, String liveFeedId) {
        this.imagePath = imagePath;
        this.videoPath = videoPath;
        this.liveFeedId = liveFeedId;
        this.media = new UnseenMedia("flick");
    }

    @Override
    public void post(final Callback<Hoot> callback) {
        new Hoot().postVideo(videoPath, imagePath, media.kind, liveFeedId, new Callback<Hoot>() {
            @Override
            public void success(Hoot hoot, Response response) {
                // The cached name is the last path segment of the server's video URL, so the file
                // can be found later from the posted hoot.
                new File(videoPath).renameTo(new File(UnseenApplication.getAppContext().getCacheDir(), hoot.getVideoFilePath()));
                callback.success(hoot, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String getExternalId() {
        // Takes the text after the last '/', so "/a/b/c.mp4" gives "c.mp4"; a path with no '/' is
        // returned whole because -1 + 1 is 0.
        return videoPath.substring(videoPath.lastIndexOf("/") + 1);
    }

}
