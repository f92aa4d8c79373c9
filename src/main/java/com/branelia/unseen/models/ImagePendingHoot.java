/*
 * Pending image post whose post() uploads the image with media kind "image" through
 * Hoot.postMedia, passing the caller's callback straight through.
 */
package com.branelia.unseen.models;

import retrofit.Callback;

public class ImagePendingHoot extends PendingHoot {
    public ImagePendingHoot(String imagePath, String liveFeedId) {
        this.imagePath = imagePath;
        this.liveFeedId = liveFeedId;
        this.media = new UnseenMedia("image");
    }

    @Override
    public void post(Callback<Hoot> callback) {
        new Hoot().postMedia(imagePath, "image", liveFeedId, callback);
    }
}
