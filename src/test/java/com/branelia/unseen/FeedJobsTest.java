package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.branelia.unseen.activities.CaptureHootActivity;
import com.branelia.unseen.fragments.BrowseSchoolsFragment;
import com.branelia.unseen.fragments.FeedFragment;
import com.branelia.unseen.gcm.GcmBroadcastReceiver;
import com.branelia.unseen.models.Comment;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.models.UserPreferences;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The tab bar and the school feed (jobs 7 to 11), run from the app's start through the real
 * screens; the other hoots are posted by a second user into the same school.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FeedJobsTest {

    static final String HILLCREST = "120002";
    static final String RIVERBEND = "120001";
    static final String LIVE_FEED = "900001";

    @Test
    public void tabBarSwitchesTabsOpensTheCameraAndGoesBackHome() throws Exception {
        AppDriver driver = new AppDriver();
        OtherDevice other = poster(HILLCREST);
        String hootPath = post(other, "image", "tab bar", null).path("SelfPath").asText();
        Activity tabs = signIn(driver, "Hillcrest");
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        assertEquals(5, host.getTabWidget().getTabCount());
        assertTrue(shown(tabs) instanceof FeedFragment);
        assertEquals(R.drawable.tab_notifications_button, notificationIcon(host));

        tap(host.getTabWidget().getChildTabViewAt(1));
        driver.settle();
        assertTrue(shown(tabs) instanceof BrowseSchoolsFragment);

        // I comment on the hoot, then its author answers: one unread notification for me.
        UnseenAccount.retrieve().coreService.postComment(hootPath + "/comments", new Comment("mine"), ignore());
        driver.settle();
        other.call("POST", hootPath + "/comments", map("CommentText", "answer"));

        tap(host.getTabWidget().getChildTabViewAt(2));
        Intent camera = driver.nextStarted();
        assertEquals(CaptureHootActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("SEARCH", host.getCurrentTabTag());
        driver.open(camera);
        driver.closeCurrent();
        assertEquals(R.drawable.tab_notifications_unread_button, notificationIcon(host));

        Intent push = new Intent().putExtra("NotificationType", "1").putExtra("Text", "read").putExtra("HootPath", hootPath)
                .putExtra("UnreadChatCount", "0").putExtra("UnreadHootCount", "0");
        new GcmBroadcastReceiver().onReceive(tabs, push);
        assertEquals(R.drawable.tab_notifications_button, notificationIcon(host));

        tabs.onBackPressed();
        driver.settle();
        assertEquals("HOME", host.getCurrentTabTag());
        assertTrue(shown(tabs) instanceof FeedFragment);
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    static int notificationIcon(TabHost host) {
        ImageView icon = host.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    // ------------------------------------------------------------------ helpers

    /** A returning user of the school, on the tab bar, with the intents of the start drained. */
    static Activity signIn(AppDriver driver, String school) {
        Activity tabs = driver.launchSignedIn(school);
        while (driver.nextStarted() != null) {
            // The splash may ask for the tab bar more than once.
        }
        return tabs;
    }

    static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.feed_hoot_list_view);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> captions(Activity activity) {
        List<String> captions = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            captions.add(((Hoot) list.getAdapter().getItem(i)).caption);
        }
        return captions;
    }

    /** A finger's tap: down and up on the view, so that only clickable views take it. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second user whose home school is the given one. */
    static OtherDevice poster(String school) throws Exception {
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        other.call("PATCH", "account/school/" + school + "/migrate", null);
        return other;
    }

    static JsonNode post(OtherDevice other, String kind, String caption, String feedIds) throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("mediaKind", kind);
        fields.put("caption", caption);
        if (feedIds != null) {
            fields.put("feedIds", feedIds);
        }
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        return other.postHoot(fields, jpeg.toByteArray());
    }

    static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    static <T> Callback<T> ignore() {
        return new Callback<T>() {
            @Override
            public void success(T t, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        };
    }
}
