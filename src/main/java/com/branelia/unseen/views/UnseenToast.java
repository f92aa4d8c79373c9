package com.branelia.unseen.views;

import android.app.Activity;

import com.branelia.unseen.R;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

/**
 * Short messages at the bottom of the screen. Wrapper functions around SuperToast.
 */
public class UnseenToast extends SuperActivityToast {

	/**
	 * Toast with a button to see changes
	 */
	public UnseenToast(Activity activity, String text, SuperToast.OnClickListener onClickListener) {
		// The BUTTON type is what shows the button set below.
		super(activity, SuperToast.Type.BUTTON);
		// Duration.LONG is 3500 milliseconds, so the toast shows for 3.5 seconds.
		setDuration(SuperToast.Duration.LONG);
		setText(text);
		setButtonIcon(android.R.drawable.ic_menu_view, activity.getString(R.string.notification_toast_go_button));
		// The listener goes in an OnClickWrapper, whose string serves as its tag, because this
		// toast takes the wrapper rather than the bare listener.
		setOnClickWrapper(new OnClickWrapper("superactivitytoast", onClickListener));
	}

	/**
	 * Toast that you can dismiss by touching
	 */
	public UnseenToast(Activity activity, String text) {
		super(activity, SuperToast.Type.STANDARD);
		setDuration(SuperToast.Duration.LONG);
		setText(text);
		setTouchToDismiss(true);
	}

}
