/*
 * Carries the path of a message that has been marked read.
 */
package com.branelia.unseen.events;

public class MessageReadEvent {
	public String messagePath;

	public MessageReadEvent(String messagePath) {
		this.messagePath = messagePath;
	}
}
