/*
 * An UnseenEvent for a changed hoot, with its path and message.
 */
package com.branelia.unseen.events;

public class HootChangeEvent extends UnseenEvent {
	
	public HootChangeEvent(String hootPath, String message) {
		super(hootPath, message);
	}
	
}
