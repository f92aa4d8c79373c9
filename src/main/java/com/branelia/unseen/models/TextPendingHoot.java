package com.branelia.unseen.models;

import retrofit.Callback;

/**
 * Unseen model layer.
 * preparing the hoot that will be posted.
 * 
 */
public class TextPendingHoot extends PendingHoot {

	/**
	 * imagePath holds the picture of the text, sent as the media file, and caption the same text
	 * as plain text. The media kind is "text".
	 */
	public TextPendingHoot(String imagePath, String caption, String liveFeedId) {
		this.imagePath = imagePath;
		this.caption = caption;
        this.liveFeedId = liveFeedId;
        this.media = new UnseenMedia("text");
	}

    @Override
    public void post(Callback<Hoot> callback) {
        new Hoot().postText(imagePath, caption, liveFeedId, callback);
    }
}
