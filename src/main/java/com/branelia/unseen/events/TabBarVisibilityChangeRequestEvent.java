/*
 * Asks for the tab bar to be hidden when hide is true, else shown.
 */
package com.branelia.unseen.events;

public class TabBarVisibilityChangeRequestEvent {

	public boolean hide;

	public TabBarVisibilityChangeRequestEvent(boolean hide) {
		this.hide = hide;
	}

}
