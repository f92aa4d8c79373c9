/*
 * Checks the tab bar and the school feed of a signed-in user under Robolectric, with a second
 * account posting into the same school over HTTP so that the feed has known content. Tests seed
 * hoots with poster and post, sign in with signIn, act through tap, click and driver.settle, then
 * read the screen back through shown, list, text and captions. post attaches an 8x8 JPEG to every
 * hoot; a flick also gets a video part, sent in a multipart body built here rather than through
 * postHoot. ExploreJobsTest reuses signIn, shown, tap and text.
 */
package com.branelia.unseen;

import static org.junit.Assert.assertArrayEquals;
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
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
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

    /**
     * School ids that poster puts into the account/school/<id>/migrate path; HILLCREST matches the
     * school most tests sign in to.
     */
    static final String HILLCREST = "120002";
    static final String RIVERBEND = "120001";
    /**
     * Sent as a post's feedIds field, which places the hoot in the live feed titled Spring Music
     * Festival as well as the school feed.
     */
    static final String LIVE_FEED = "900001";

    @Test
    public void tabBarSwitchesTabsOpensTheCameraAndGoesBackHome() throws Exception {
        AppDriver driver = new AppDriver();
        OtherDevice other = poster(HILLCREST);
        // SelfPath from the post's JSON answer is the path that comments are later posted under.
        String hootPath = post(other, "image", "tab bar", null).path("SelfPath").asText();
        Activity tabs = signIn(driver, "Hillcrest");
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        // Five tabs: index 1 is explore, 2 starts the camera, 3 holds the notifications icon read
        // by notificationIcon, and 4 is settings.
        assertEquals(5, host.getTabWidget().getTabCount());
        assertTrue(shown(tabs) instanceof FeedFragment);
        // Nothing is unread yet, so the icon is the plain notifications drawable.
        assertEquals(R.drawable.tab_notifications_button, notificationIcon(host));

        tap(host.getTabWidget().getChildTabViewAt(1));
        driver.settle();
        assertTrue(shown(tabs) instanceof BrowseSchoolsFragment);

        // I comment on the hoot, then its author answers: one unread notification for me.
        UnseenAccount.retrieve().coreService.postComment(hootPath + "/comments", new Comment("mine"), ignore());
        driver.settle();
        // The author's answer is what raises one unread notification for me.
        other.call("POST", hootPath + "/comments", map("CommentText", "answer"));

        tap(host.getTabWidget().getChildTabViewAt(2));
        // The camera tab starts CaptureHootActivity instead of switching content, so the current
        // tab stays at the explore tab, tagged "SEARCH".
        Intent camera = driver.nextStarted();
        assertEquals(CaptureHootActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("SEARCH", host.getCurrentTabTag());
        // Opening and closing the camera returns to the tab bar, whose icon now shows the unread
        // drawable.
        driver.open(camera);
        driver.closeCurrent();
        assertEquals(R.drawable.tab_notifications_unread_button, notificationIcon(host));

        // Extras are all strings; with NotificationType "1" and both unread counts "0", the
        // receiver brings the icon back to the read drawable at once, with no settle.
        Intent push = new Intent().putExtra("NotificationType", "1").putExtra("Text", "read").putExtra("HootPath", hootPath)
                .putExtra("UnreadChatCount", "0").putExtra("UnreadHootCount", "0");
        new GcmBroadcastReceiver().onReceive(tabs, push);
        assertEquals(R.drawable.tab_notifications_button, notificationIcon(host));

        // The first Back from the explore tab returns to HOME; a second Back at the home root
        // finishes the tab activity.
        tabs.onBackPressed();
        driver.settle();
        assertEquals("HOME", host.getCurrentTabTag());
        assertTrue(shown(tabs) instanceof FeedFragment);
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void schoolFeedShowsRowsPagesRefreshesAndPlaysFlicks() throws Exception {
        AppDriver driver = new AppDriver();
        OtherDevice other = poster(HILLCREST);
        // 23 hoots in all, posted oldest first: 20 page images, the words, the voted picture, then
        // the flick, so the newest three come in the order flick, picture, words.
        for (int i = 0; i < 20; i++) {
            post(other, "image", "page " + i, null);
        }
        post(other, "text", "words", null);
        String picture = post(other, "image", "picture", null).path("SelfPath").asText();
        other.call("POST", picture + "/vote", null);
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        post(other, "flick", "moving", null, video);
        Activity tabs = signIn(driver, "Hillcrest");

        List<String> captions = captions(tabs);
        // Pages hold 10 hoots, so the first load shows the three newest plus seven of the page
        // images.
        assertEquals(10, captions.size());
        assertEquals(Arrays.asList("moving", "picture", "words"), captions.subList(0, 3));
        ListView list = list(tabs);
        View flick = list.getChildAt(0);
        View image = list.getChildAt(1);
        assertEquals("Hillcrest College", ((TextView) image.findViewById(R.id.hoot_header_school_textview)).getText().toString());
        // The picture's single up vote comes from the second user's vote on it.
        assertEquals("1", ((TextView) image.findViewById(R.id.hoot_toolbar_up_vote_button)).getText().toString());
        // The flick row is fully visible: its video was fetched into the cache and plays over the thumbnail.
        assertEquals(View.GONE, flick.findViewById(R.id.cell_video_hoot_placeholder).getVisibility());
        Hoot flickHoot = (Hoot) list.getAdapter().getItem(0);
        // getVideoFilePath is relative to the cache directory; the cached file must hold exactly
        // the bytes uploaded.
        assertArrayEquals(video, Files.readAllBytes(new File(tabs.getCacheDir(), flickHoot.getVideoFilePath()).toPath()));

        // Scrolling to the end loads the next page once.
        list.setSelection(9);
        driver.settle();
        list.setSelection(9);
        driver.settle();
        captions = captions(tabs);
        assertEquals(20, captions.size());
        assertEquals(20, new HashSet<>(captions).size());

        // A hoot posted after the feed loaded appears at the top after a pull to refresh.
        post(other, "image", "fresh", null);
        FeedFragment feed = (FeedFragment) shown(tabs);
        feed.onRefresh();
        driver.settle();
        assertEquals("fresh", captions(tabs).get(0));

        // The server refuses the next refresh.
        tabs.getSharedPreferences(UnseenAccount.AccountPreference, Context.MODE_PRIVATE).edit()
                .putString(UnseenAccount.AccountPreferenceAuthenticationToken, "nobody").commit();
        feed.onRefresh();
        driver.settle();
        assertEquals("Oops, let's try that again", ShadowToast.getTextOfLatestToast());
        assertEquals("fresh", captions(tabs).get(0));

        // Refused after the user has left, the refresh tells nothing.
        int toasts = ShadowToast.shownToastCount();
        feed.onRefresh();
        driver.closeCurrent();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void sortAndHideTextChangeTheFeedAndHideTextIsKept() throws Exception {
        AppDriver driver = new AppDriver();
        OtherDevice other = poster(HILLCREST);
        // Four older images, one voted image, then the newest picture and text: Recent puts
        // "newest words" first, Hot puts "liked" first.
        for (int i = 0; i < 4; i++) {
            post(other, "image", "older " + i, null);
        }
        String liked = post(other, "image", "liked", null).path("SelfPath").asText();
        other.call("POST", liked + "/vote", null);
        post(other, "image", "newest picture", null);
        post(other, "text", "newest words", null);
        Activity tabs = signIn(driver, "Hillcrest");
        View panel = tabs.findViewById(R.id.feed_filter_view);
        assertEquals("newest words", captions(tabs).get(0));

        click(tabs, R.id.feed_title_button);
        driver.settle();
        // Tapping the title opens the filter panel at translation 0; picking a sort moves it away
        // again.
        assertEquals(0f, panel.getTranslationY(), 0f);
        click(tabs, R.id.filter_view_hot);
        driver.settle();
        assertEquals("Hot", text(tabs, R.id.feed_filter_name));
        assertEquals("liked", captions(tabs).get(0));
        assertNotEquals(0f, panel.getTranslationY(), 0f);

        // The title and option clicks run back to back, since click idles the main looper itself.
        click(tabs, R.id.feed_title_button);
        click(tabs, R.id.filter_view_recent);
        driver.settle();
        assertEquals("Recent", text(tabs, R.id.feed_filter_name));
        assertEquals("newest words", captions(tabs).get(0));

        // The sort already in use: the same rows, scrolled back to the top.
        list(tabs).setSelection(2);
        driver.settle();
        assertEquals(2, list(tabs).getFirstVisiblePosition());
        click(tabs, R.id.feed_title_button);
        click(tabs, R.id.filter_view_recent);
        driver.settle();
        assertEquals(0, list(tabs).getFirstVisiblePosition());
        assertEquals("newest words", captions(tabs).get(0));

        click(tabs, R.id.feed_title_button);
        click(tabs, R.id.filter_view_hide_text_button);
        driver.settle();
        assertEquals("newest picture", captions(tabs).get(0));
        // Hiding text leaves no row of media kind "text" and stores the choice in UserPreferences.
        assertFalse(hasText(tabs));
        assertTrue(UserPreferences.retrieve().shouldHideTextPosts());

        // The next start keeps text hidden.
        driver.closeCurrent();
        tabs = driver.launch();
        driver.settle(2000);
        tabs = driver.follow();
        assertTrue(tabs.findViewById(R.id.filter_view_hide_text_button).isSelected());
        assertEquals("newest picture", captions(tabs).get(0));
        assertFalse(hasText(tabs));
    }

    @Test
    public void zoomMovesBetweenSchoolRegionAndCountry() throws Exception {
        AppDriver driver = new AppDriver();
        // A hoot from the neighbouring school is outside the school feed and appears only once the
        // feed zooms out to the region.
        post(poster(RIVERBEND), "image", "next door", null);
        Activity tabs = signIn(driver, "Hillcrest");
        View out = tabs.findViewById(R.id.feed_zoom_out_button);
        View in = tabs.findViewById(R.id.feed_zoom_in_button);
        assertEquals("Hillcrest College", text(tabs, R.id.feed_title));
        // At school level only zoom out is enabled; at region level both are; at all schools zoom
        // out is disabled; two zoom-ins return to the school.
        assertTrue(out.isEnabled());
        assertFalse(in.isEnabled());
        assertFalse(captions(tabs).contains("next door"));

        click(tabs, R.id.feed_zoom_out_button);
        driver.settle();
        assertEquals("South District", text(tabs, R.id.feed_title));
        assertTrue(captions(tabs).contains("next door"));
        assertTrue(out.isEnabled() && in.isEnabled());
        click(tabs, R.id.feed_zoom_out_button);
        driver.settle();
        assertEquals("All schools", text(tabs, R.id.feed_title));
        assertFalse(out.isEnabled());

        click(tabs, R.id.feed_zoom_in_button);
        driver.settle();
        click(tabs, R.id.feed_zoom_in_button);
        driver.settle();
        assertEquals("Hillcrest College", text(tabs, R.id.feed_title));
        assertFalse(captions(tabs).contains("next door"));
        assertFalse(in.isEnabled());
        // An open school never shows the waiting view, even after zooming back in.
        assertEquals(View.GONE, tabs.findViewById(R.id.feed_waiting_view).getVisibility());
    }

    @Test
    public void aSchoolNotYetOpenShowsItsWaitingListAndInvites() throws Exception {
        AppDriver driver = new AppDriver();
        Activity tabs = signIn(driver, "Westbrook");
        // The percentage the screen must show is read straight from the server's recent feed for
        // that school, and must lie strictly between 0 and 100.
        int progress = new OtherDevice(AppDriver.endpoint()).call("GET", "schools/120003/feed/recent/all", null).path("AvailabilityStatistics").asInt();
        assertTrue(progress > 0 && progress < 100);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.feed_waiting_view).getVisibility());
        // The label is the integer with a percent sign, so 42 shows as "42%".
        assertEquals(progress + "%", text(tabs, R.id.school_not_available_percentage));

        click(tabs, R.id.school_not_available_invite_button);
        // The invite button starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, driver.nextStarted().getAction());

        // Zooming out of a school that is not yet open leaves its waiting view.
        click(tabs, R.id.feed_zoom_out_button);
        driver.settle();
        assertEquals(View.GONE, tabs.findViewById(R.id.feed_waiting_view).getVisibility());
    }

    @Test
    public void feedLinksPushTheirFeedAndComeBack() throws Exception {
        AppDriver driver = new AppDriver();
        OtherDevice other = poster(HILLCREST);
        // Five plain hoots, then one also posted to the live feed, so the live one is the newest
        // row.
        for (int i = 0; i < 5; i++) {
            post(other, "image", "before " + i, null);
        }
        post(other, "image", "at the festival", LIVE_FEED);
        Activity tabs = signIn(driver, "Hillcrest");
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        Fragment home = shown(tabs);
        View row = list(tabs).getChildAt(0);
        assertEquals("at the festival", captions(tabs).get(0));
        View school = row.findViewById(R.id.cell_hoot_header_school_layout);
        View live = row.findViewById(R.id.cell_hoot_header_live_feed_layout);
        // In the home feed the school header is not clickable, as it names this feed's own school,
        // while the live feed header is visible.
        assertFalse(school.isClickable());
        assertEquals(View.VISIBLE, live.getVisibility());

        // Tapping the non-clickable school header does nothing: the same home fragment stays.
        tap(school);
        driver.settle();
        assertEquals(home, shown(tabs));
        tap(live);
        driver.settle();
        // Tapping the live header pushes a new feed fragment onto the home tab.
        assertNotEquals(home, shown(tabs));
        assertEquals("Spring Music Festival", text(tabs, R.id.feed_title));
        // A pushed feed shows the back button and hides zoom out.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.feed_back_button).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.feed_zoom_out_button).getVisibility());
        row = list(tabs).getChildAt(0);
        // Inside the live feed the roles swap: its own live header is not clickable, the school
        // header is.
        assertFalse(row.findViewById(R.id.cell_hoot_header_live_feed_layout).isClickable());
        assertTrue(row.findViewById(R.id.cell_hoot_header_school_layout).isClickable());

        click(tabs, R.id.feed_back_button);
        driver.settle();
        assertEquals(home, shown(tabs));
        assertEquals("Hillcrest College", text(tabs, R.id.feed_title));

        // Re-tapping HOME deeper in its stack pops to the root; at the root it scrolls to the top.
        tap(list(tabs).getChildAt(0).findViewById(R.id.cell_hoot_header_live_feed_layout));
        driver.settle();
        tap(list(tabs).getChildAt(0).findViewById(R.id.cell_hoot_header_school_layout));
        driver.settle();
        assertEquals("Hillcrest College", text(tabs, R.id.feed_title));
        assertNotEquals(home, shown(tabs));
        tabs.onBackPressed();
        driver.settle();
        assertEquals("Spring Music Festival", text(tabs, R.id.feed_title));
        // Tapping HOME deeper in its stack pops to the root fragment; a second tap at the root
        // scrolls from position 2 to 0.
        tap(host.getTabWidget().getChildTabViewAt(0));
        driver.settle();
        assertEquals(home, shown(tabs));
        list(tabs).setSelection(2);
        driver.settle();
        assertEquals(2, list(tabs).getFirstVisiblePosition());
        tap(host.getTabWidget().getChildTabViewAt(0));
        driver.settle();
        assertEquals(0, list(tabs).getFirstVisiblePosition());
    }

    /**
     * Scans every adapter item, off-screen rows included, for media kind "text".
     */
    static boolean hasText(Activity activity) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("text".equals(((Hoot) list.getAdapter().getItem(i)).media.kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tab 3 carries the notifications icon; the shadow gives the resource id its drawable was
     * created from, so tests compare drawables by id.
     */
    static int notificationIcon(TabHost host) {
        ImageView icon = host.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    // ------------------------------------------------------------------ helpers

    /** A returning user of the school, on the tab bar, with the intents of the start drained. */
    static Activity signIn(AppDriver driver, String school) {
        // launchSignedIn opens the start of the app; the loop then empties the queue of started
        // intents so later nextStarted calls see only intents a test causes.
        Activity tabs = driver.launchSignedIn(school);
        while (driver.nextStarted() != null) {
            // The splash may ask for the tab bar more than once.
        }
        return tabs;
    }

    static Fragment shown(Activity activity) {
        // The fragment in realtabcontent is the one the current tab shows.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.feed_hoot_list_view);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Captions of every adapter item in adapter order, including off-screen and later pages.
     */
    static List<String> captions(Activity activity) {
        List<String> captions = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            captions.add(((Hoot) list.getAdapter().getItem(i)).caption);
        }
        return captions;
    }

    /** A click on the view with that id, then what the click posted runs. */
    static void click(Activity activity, int id) {
        // Running the main looper after the click lets work the click posted finish before the
        // caller reads the screen.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: down and up on the view, so that only clickable views take it. */
    static void tap(View view) {
        // Down and up at (1,1), 50 ms apart with the same down time; dispatchTouchEvent only turns
        // this into a click on a clickable view, so a non-clickable view ignores it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second user whose home school is the given one. */
    static OtherDevice poster(String school) throws Exception {
        // The new account is moved into the school before it posts anything.
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        other.call("PATCH", "account/school/" + school + "/migrate", null);
        return other;
    }

    static JsonNode post(OtherDevice other, String kind, String caption, String feedIds) throws Exception {
        // Any hoot without a video goes through OtherDevice.postHoot.
        return post(other, kind, caption, feedIds, null);
    }

    /**
     * Posts a hoot as the second user's app does (multipart POST /account/media), with a picture
     * and, for a flick, its video.
     */
    static JsonNode post(OtherDevice other, String kind, String caption, String feedIds, byte[] video) throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("mediaKind", kind);
        fields.put("caption", caption);
        if (feedIds != null) {
            fields.put("feedIds", feedIds);
        }
        // An 8x8 bitmap compressed to JPEG at quality 80 is the picture for every post.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        if (video == null) {
            return other.postHoot(fields, jpeg.toByteArray());
        }
        // The boundary carries the current nanoTime so each body gets its own.
        String boundary = "flick" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each text field becomes a form-data part: the boundary line, a Content-Disposition with
        // its name, a blank line, the value and CRLF.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Two file parts, the JPEG under "media" and the video under "video", each with a
        // filename, which multipart uses to mark a part as a file.
        String[][] files = {{"media", "image/jpeg"}, {"video", "video/mp4"}};
        byte[][] contents = {jpeg.toByteArray(), video};
        for (int i = 0; i < 2; i++) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + files[i][0] + "\"; filename=\"f\"\r\n"
                    + "Content-Type: " + files[i][1] + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(contents[i]);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The boundary followed by two dashes closes the body.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // The Authorization header is Basic with the base64 of the bare token, with no
        // user:password pair: a token "abc" is sent as "YWJj".
        String token = other.account.path("Account").path("AuthToken").asText();
        HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(AppDriver.endpoint() + "/account/media"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)))
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
        // The answer body is parsed as JSON whatever its status, and callers read SelfPath from
        // it.
        return new ObjectMapper().readTree(answer.body());
    }

    /**
     * A one-entry mutable map, used as the JSON body of OtherDevice.call.
     */
    static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Success is ignored; a failure is rethrown to whoever calls the callback, so a refused
     * request is not dropped silently.
     */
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
