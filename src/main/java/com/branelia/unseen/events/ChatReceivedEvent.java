/*
 * Carries the chat path and message text of a received chat message.
 */
package com.branelia.unseen.events;

public class ChatReceivedEvent {
	
	public final String message;
	public String chatPath;
	
	public ChatReceivedEvent(String chatPath, String message) {
		this.chatPath = chatPath;
		this.message = message;
	}
	
}
