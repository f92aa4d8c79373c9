package com.branelia.unseen.models;

import retrofit.Callback;

/**
 * Unseen model layer.
 * preparing the hoot that will be posted.
 * 
 */
public class TextPendingHoot extends PendingHoot {

	/**
	 * The post text is held in imagePath and sent back as the text body. The media kind is "text".
	 */
	public TextPendingHoot(String text, String caption, String school) {
		this.imagePath = text;
		this.caption = caption;
        this.liveFeedId = school;
        this.media = new UnseenMedia("text");
	}

    @Override
    public void post(Callback<Hoot> callback) {
        new Hoot().postText(imagePath, caption, liveFeedId, callback);
    }
}
