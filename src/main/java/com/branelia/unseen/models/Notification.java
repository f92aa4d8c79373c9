/*
 * Base for notification items. It keeps a selection flag here and leaves counting, read marking,
 * muting, the image url, the key and the avatar to subclasses.
 */
package com.branelia.unseen.models;

public abstract class Notification extends Model {
	
	/**
	 * Starts false and changes only through toggleSelection and cancelSelection.
	 */
	private boolean selected;
	
	abstract public int getCount();
	abstract public void increaseCount();
	
	abstract public void markAsRead();
	
	public void cancelSelection() {
		selected = false;
	}
	
	abstract public String getHootImageUrl();
	
	abstract public String getKey();
	
	abstract public Avatar getAvatar();
	
	public void toggleSelection() {
		selected = !selected;
	}
	
	public boolean isSelected() {
		return selected;
	}

	abstract public void mute();

	abstract public void unMute();
	
	abstract public boolean isMuted();
}
