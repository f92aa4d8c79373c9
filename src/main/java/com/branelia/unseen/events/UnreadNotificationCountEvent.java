/*
 * Wraps unread chat and hoot counts in one UnreadNotificationCount model, passed in that order.
 */
package com.branelia.unseen.events;

import com.branelia.unseen.models.UnreadNotificationCount;

public class UnreadNotificationCountEvent {
	
	public UnreadNotificationCount unreadNotificationCount;
	
	public UnreadNotificationCountEvent(int unreadChatCount, int unreadHootCount) {
		unreadNotificationCount = new UnreadNotificationCount(unreadChatCount, unreadHootCount);
	}
}
