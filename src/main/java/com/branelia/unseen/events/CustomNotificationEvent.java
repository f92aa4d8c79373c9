/*
 * Carries the notification text and the hoot path it points to.
 */
package com.branelia.unseen.events;

public class CustomNotificationEvent {
	
	public String hootPath;
	public String text;
	
	public CustomNotificationEvent(String text, String hootPath) {
		this.text = text;
		this.hootPath = hootPath;
	}
}
