package com.branelia.unseen.events;

import com.branelia.unseen.models.UrlPath;

/**
 * A plain holder for the data of an event.
 */
public abstract class UnseenEvent {

	/**
	 * Holds the path as a UrlPath, built once in the constructor.
	 */
	public final UrlPath hootPath;
	public final String message;

	public UnseenEvent(String hootPath, String message) {
		this.hootPath = new UrlPath(hootPath);
		this.message = message;
	}
}
