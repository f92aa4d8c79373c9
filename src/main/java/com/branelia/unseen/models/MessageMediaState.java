/*
 * Media read states, each tied to a photo icon drawable. The video icon for each state is derived
 * from that photo icon.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.R;

public enum MessageMediaState {

	NEW(R.drawable.ic_unseen_photo),
	VIEWED(R.drawable.ic_seen_photo),
	EXPIRED(R.drawable.ic_expired_photo),
	SENT(R.drawable.ic_sent_photo);
	
	private final int imageMediaResourceId;
	
	private MessageMediaState(int imageMediaResourceId) {
		this.imageMediaResourceId = imageMediaResourceId;
	}
	
	public int getImageMediaResource() {
		return imageMediaResourceId;
	}
	
	/**
	 * Switches on the stored photo drawable id, so each state's video icon follows from its photo
	 * icon. For example, VIEWED holds ic_seen_photo and yields ic_seen_video. Any id not listed
	 * returns -1, and none of the four constants hits that case.
	 */
	public int getVideoMediaResource() {
        int videoMediaResource;
        switch (imageMediaResourceId) {
            case R.drawable.ic_expired_photo:
                videoMediaResource = R.drawable.ic_expired_video;
                break;
            case R.drawable.ic_seen_photo:
                videoMediaResource = R.drawable.ic_seen_video;
                break;
            case R.drawable.ic_sent_photo:
                videoMediaResource = R.drawable.ic_sent_video;
                break;
            case R.drawable.ic_unseen_photo:
                videoMediaResource = R.drawable.ic_unseen_video;
                break;
            default:
                videoMediaResource = -1;
                break;
        }
        return videoMediaResource;
	}
	
}
