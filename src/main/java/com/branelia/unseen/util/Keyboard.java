/*
 * Hides the soft keyboard for the window an EditText or window token belongs to; a null EditText
 * does nothing.
 */
package com.branelia.unseen.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Keyboard {

    public static void hide(Context context, EditText editText) {
        if (editText != null)
            hide(context, editText.getWindowToken());
    }

    public static void hide(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // With flags 0, the hide request is not limited to keyboards that were shown implicitly.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

}
