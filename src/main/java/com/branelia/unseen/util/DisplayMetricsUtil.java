/*
 * Converts dp to pixels and reports the screen size, both through the application context so
 * callers need no context of their own.
 */
package com.branelia.unseen.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.branelia.unseen.UnseenApplication;

public class DisplayMetricsUtil {

    public static int dpToPx(int dp) {
        Resources r = UnseenApplication.getAppContext().getResources();
        // The cast truncates: at density 1.5, 3 dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    private static Point size;

    /**
     * The size is read on the first call and cached, so later calls return the same Point and do
     * not see later display changes.
     */
    public static Point getScreenSize() {
        if (size == null) {
            WindowManager wm = (WindowManager) UnseenApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            size = new Point();

            Display display = wm.getDefaultDisplay();
            display.getSize(size);
        }

        return size;
    }

}
