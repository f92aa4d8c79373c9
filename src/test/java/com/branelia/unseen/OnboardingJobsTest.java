/*
 * Walks the app under Robolectric from a first launch to the tab bar, and through the launches of
 * users who come back. Each test starts the splash through the driver, then takes each activity
 * the app starts in turn with follow or nextStarted. It checks the screens, the UnseenAccount kept
 * on the device and the server's copy of the account. The helpers picker, pickSchool and eula
 * replay the earlier steps, and each takes the activity the step before it opened, so they only
 * work in that order. AppDriver.setToken swaps the stored token so that the server refuses calls,
 * and the tests put the real token back before going on. The slide and pull helpers send made-up
 * touch events, and pull also ends the refresh spinner's animation by hand.
 */
package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.branelia.unseen.activities.CuratedFeedActivity;
import com.branelia.unseen.activities.EULAActivity;
import com.branelia.unseen.activities.InitialPageActivity;
import com.branelia.unseen.activities.SchoolPickerActivity;
import com.branelia.unseen.activities.SplashScreenActivity;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.models.FullPublicAccount;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.SystemConfig;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.security.Storage;
import com.branelia.unseen.security.crypto.Curve;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Jobs 1-6 and B4: a new user's way from the splash through the intro, the school picker, the
 * EULA and the curated feed into the tab bar, and the returning user's launch.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * The first launch should register with the server, derive the account id from the advertising
     * id and publish both public keys.
     */
    @Test
    public void firstLaunchRegistersPublishesKeysAndOpensTheIntro() throws Exception {
        assertEquals(SplashScreenActivity.class, driver.launch().getClass());
        assertEquals(InitialPageActivity.class, driver.follow().getClass());

        UnseenAccount account = UnseenAccount.retrieve();
        // The advertising id is the input to the hash. The key is the bytes of a string resource,
        // so the expected id below is worked out the same way the app should work it out.
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(RuntimeEnvironment.getApplication().getString(R.string.abcd).getBytes(StandardCharsets.US_ASCII), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // getBytes() with no charset uses the platform default; the app's id matches only if it
        // hashes the same bytes.
        for (byte b : mac.doFinal(adId.getBytes())) {
            // Masking with 0xff turns the signed byte into 0 to 255, so that %02x always gives two
            // digits: the byte -1 becomes 255 and gives "ff", not "ffffffff".
            hex.append(String.format("%02x", b & 0xff));
        }
        assertEquals(hex.toString(), account.accountId);
        assertTrue(account.hasAuthToken());
        assertFalse(account.hasSchool());
        // The server must hold the same public handshake and session keys that the device stored.
        FullPublicAccount onServer = driver.standInAccount();
        assertEquals(account.getHandshakeTokenPair().getPublicKeyAsBase64(), onServer.accountSecurity.getHandshakeTokenAsBase64());
        assertEquals(account.getSessionTokenPair().getPublicKeyAsBase64(), onServer.accountSecurity.getSessionTokenAsBase64());
    }

    /**
     * After the device's data is wiped, a launch finds the account that already exists on the
     * server by the same advertising id. Because that account has a school, the app skips the
     * picker.
     */
    @Test
    public void aRegisteredDeviceWhoseServerAccountHasASchoolGoesToTheEula() {
        driver.launch();
        // This first pass sets Northfield on the server before the wipe.
        pickSchool(picker(driver.follow()), "north");
        // The app's data is wiped; the device keeps its advertising id, so the handshake finds the account.
        RuntimeEnvironment.getApplication().getSharedPreferences(UnseenAccount.AccountPreference, 0).edit().clear().commit();
        driver.launch();
        Intent next = driver.nextStarted();
        assertEquals(EULAActivity.class.getName(), next.getComponent().getClassName());
        // The EULA is opened in its accept mode, with the AcceptEula extra set to true.
        assertTrue(next.getBooleanExtra("AcceptEula", false));
        // The school comes back from the server's answer to the handshake, because the wiped
        // preferences no longer hold it.
        assertEquals("Northfield High School", UnseenAccount.retrieve().primarySchool.name);
    }

    @Test
    public void theIntroEndsWithTheButtonThatOpensThePicker() {
        driver.launch();
        Activity intro = driver.follow();
        // 2500 ms of looper time lets the intro animation run to its end. By then the first panel
        // has faded out, the last one is fully shown and the button is visible.
        driver.settle(2500);
        assertEquals(0f, intro.findViewById(R.id.on_boarding_network).getAlpha(), 0f);
        assertEquals(1f, intro.findViewById(R.id.on_boarding_see).getAlpha(), 0f);
        View button = intro.findViewById(R.id.on_boarding_become_unseen);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = driver.nextStarted();
        assertEquals(SchoolPickerActivity.class.getName(), next.getComponent().getClassName());
        // No flags, so the picker goes onto the task above the intro.
        assertEquals(0, next.getFlags());
    }

    /**
     * The search field shows rows only for some queries, a chosen row opens a confirmation card,
     * back closes only the card, and confirming moves the account to the school.
     */
    @Test
    public void pickingAHomeSchoolMigratesTheAccountAndOpensTheEula() {
        driver.launch();
        Activity picker = picker(driver.follow());
        ListView list = picker.findViewById(R.id.school_picker_list_view);
        // From an empty field, the two-letter query "no" lists nothing and hides the list.
        type(picker, "no");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getCount());
        type(picker, "lake");
        // The field holds the text upper-cased, so what the user typed comes back as "LAKE".
        assertEquals("LAKE", ((EditText) picker.findViewById(R.id.school_picker_edit_text)).getText().toString());
        assertEquals(1, list.getCount());
        // Shortening "lake" to "la" still leaves one row, unlike a fresh "no".
        type(picker, "la");
        assertEquals(1, list.getCount());
        type(picker, "");
        assertEquals(View.GONE, list.getVisibility());

        type(picker, "north");
        assertTrue(AppDriver.texts(picker).contains("Northfield High School"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        View card = picker.findViewById(R.id.school_picker_confirmation_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(AppDriver.texts(picker).contains("Northfield High School"));
        // The card's background must be the exact colour the test expects for the chosen school.
        assertEquals(0xFF2F6FD0, ((ColorDrawable) picker.findViewById(R.id.school_picker_school_background).getBackground()).getColor());
        // Back while the card is shown only hides the card. The picker stays open, so the same row
        // can be tapped again below.
        picker.onBackPressed();
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(picker.isFinishing());

        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.school_picker_confirmation_button).performClick();
        driver.settle();
        Intent next = driver.nextStarted();
        assertEquals(EULAActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("AcceptEula", false));
        // Both the local account and the server's record must now carry the chosen school's
        // government id.
        assertEquals("110001", UnseenAccount.retrieve().primarySchool.govSchoolId);
        assertEquals("110001", driver.standInAccount().school.govSchoolId);
    }

    /**
     * Releasing the slider short of the lock snaps it back. With a refused token it shows a toast,
     * and with a valid token it records acceptance and opens the curated feed in a new, cleared
     * task.
     */
    @Test
    public void slidingTheUnOntoTheLockAcceptsTheEulaAndOpensTheCuratedFeed() {
        driver.launch();
        Activity eula = eula();
        View web = eula.findViewById(R.id.eula_web_display);
        assertEquals(View.GONE, web.getVisibility());
        eula.findViewById(R.id.eula_terms_text).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());

        View un = eula.findViewById(R.id.eula_accept_un);
        int lockLeft = eula.findViewById(R.id.eula_accept_lock).getLeft();
        // Drags the un halfway to the lock. With the lock at x=300 and a 100 px wide un, dx is
        // 100, half of the 200 px it would need.
        slide(un, (lockLeft - un.getWidth()) / 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) un.getLayoutParams();
        assertEquals((lockLeft - un.getWidth()) / 2, params.leftMargin);
        // 500 ms is enough for the snap-back animation to bring leftMargin back to 0.
        driver.settle(500);
        assertEquals(0, params.leftMargin);
        assertFalse(UnseenAccount.retrieve().hasAcceptedEula());
        assertNull(driver.nextStarted());

        // Refused, the config leaves the user here, told, with the un back for another slide.
        String token = UnseenAccount.retrieve().authToken;
        AppDriver.setToken("nobody");
        // A full slide, from the un's own left to the lock's left.
        slide(un, lockLeft - un.getWidth());
        driver.settle();
        assertEquals("Oops, let's try that again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, params.leftMargin);
        assertNull(driver.nextStarted());
        AppDriver.setToken(token);

        // The same full slide with the token put back now gets past the config call.
        slide(un, lockLeft - un.getWidth());
        driver.settle();
        assertTrue(UnseenAccount.retrieve().hasAcceptedEula());
        // The config the app fetched names the path that the curated feed loads.
        assertEquals("feeds/curated", SystemConfig.retrieve().getCuratedFeedPath());
        Intent next = driver.nextStarted();
        assertEquals(CuratedFeedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void theCuratedFeedListsPagesAndLeadsToTheTabBar() throws Exception {
        OtherDevice poster = new OtherDevice(AppDriver.endpoint());
        // The poster first moves its account to school 110002 and then posts its hoots.
        poster.call("PATCH", "account/school/110002/migrate", null);
        for (int i = 0; i < 11; i++) {
            poster.postHoot(java.util.Map.of("mediaKind", "text", "caption", "curated " + i), new byte[] {1, 2, 3});
        }
        driver.launch();
        Activity eula = eula();
        View un = eula.findViewById(R.id.eula_accept_un);
        slide(un, eula.findViewById(R.id.eula_accept_lock).getLeft() - un.getWidth());
        driver.settle();
        Activity curated = driver.follow();
        assertEquals(CuratedFeedActivity.class, curated.getClass());
        assertTrue(AppDriver.texts(curated).contains("Best of Unseen"));
        ListView list = curated.findViewById(R.id.feed_hoot_list_view);
        // The first page holds exactly ten hoots, even though eleven exist.
        assertEquals(10, list.getAdapter().getCount());
        // This hoot is added after the first load, so only a refresh can bring it in.
        poster.postHoot(java.util.Map.of("mediaKind", "text", "caption", "late"), new byte[] {1, 2, 3});
        Object before = list.getAdapter();
        pull(curated.findViewById(R.id.feed_swipe_refresh_layout));
        driver.settle();
        // A refresh sets a new adapter instead of changing the old one.
        assertNotSame(before, list.getAdapter());
        // The server's own first page, read by the other device, is the order the refreshed list
        // must show row by row.
        JsonNode firstPage = poster.call("GET", "feeds/curated", null).path("Hoots");
        for (int i = 0; i < 10; i++) {
            assertEquals(firstPage.get(i).path("Caption").asText(), ((Hoot) list.getAdapter().getItem(i)).caption);
        }
        // Selecting the tenth row, the last one loaded, makes the list ask for the next page.
        list.setSelection(9);
        driver.settle();
        assertTrue(list.getAdapter().getCount() > 10);

        // The button on the curated feed leads on to the tab bar.
        curated.findViewById(R.id.curated_feed_navigate_to_feed).performClick();
        assertEquals(TabBarActivity.class, driver.follow().getClass());
    }

    /**
     * The EULA left before the config's answer comes opens no curated feed.
     */
    @Test
    public void theEulaLeftBeforeTheConfigAnswersOpensNothing() {
        // The acceptance is still stored, but the result of the config call is dropped once the
        // EULA is gone.
        driver.launch();
        Activity eula = eula();
        View un = eula.findViewById(R.id.eula_accept_un);
        slide(un, eula.findViewById(R.id.eula_accept_lock).getLeft() - un.getWidth());
        // The EULA is closed right after the slide and before any settle, so the config call has
        // not answered yet.
        driver.closeCurrent();
        assertTrue(UnseenAccount.retrieve().hasAcceptedEula());
        assertNull(driver.nextStarted());
    }

    /**
     * With the school stored, a later launch keeps the splash up for a fixed time and then opens
     * the tab bar in a new, cleared task.
     */
    @Test
    public void aReturningUserWaitsOnTheSplashThenGetsTheTabBarOnTheStoredSchool() {
        Activity tabs = driver.launchSignedIn("Northfield");
        assertEquals(TabBarActivity.class, tabs.getClass());
        assertTrue(AppDriver.texts(tabs).contains("Northfield High School"));

        while (driver.nextStarted() != null) {
            // Drops what the earlier launches started.
        }
        // A plain splash built straight with Robolectric, so that the timing below is not changed
        // by driver.launch.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // At 1400 ms of looper time the splash has started nothing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(driver.nextStarted());
        // By 1600 ms it has started the tab bar, so the splash's delay lies between those two
        // points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = driver.nextStarted();
        assertEquals(TabBarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void aReturningUserWithoutASchoolGoesToThePicker() {
        // A first launch registers an account that has no school.
        driver.launch();
        // Marks the EULA accepted on a device whose account still has no school.
        UnseenAccount.retrieve().didAcceptEula();
        driver.launch();
        assertEquals(SchoolPickerActivity.class, driver.follow().getClass());
    }

    /**
     * A session key that differs from the server's is published again by the next launch.
     */
    @Test
    public void changedChatKeysArePublishedAgainOnLaunch() {
        driver.launchSignedIn("Lakeside");
        // Writes a fresh key pair over the stored session key, so that the device and the server
        // now differ. The assertion below checks that they differ.
        Storage.writeEncrypted(UnseenAccount.AccountPreferenceSessionKey, Curve.generateKeyPair());
        String stored = UnseenAccount.retrieve().getSessionTokenPair().getPublicKeyAsBase64();
        assertFalse(stored.equals(driver.standInAccount().accountSecurity.getSessionTokenAsBase64()));
        driver.launch();
        driver.settle();
        // After the launch settles, the server holds the device's new public session key.
        assertEquals(stored, driver.standInAccount().accountSecurity.getSessionTokenAsBase64());
    }

    /** Waits for the intro's button and taps it; returns the picker. */
    private Activity picker(Activity intro) {
        // The intro's button only appears after its animation, which 2500 ms covers.
        driver.settle(2500);
        intro.findViewById(R.id.on_boarding_become_unseen).performClick();
        return driver.follow();
    }

    /**
     * Setting the text fires the field's watcher, and settling lets the search and the list update
     * run.
     */
    private void type(Activity picker, String text) {
        ((EditText) picker.findViewById(R.id.school_picker_edit_text)).setText(text);
        driver.settle();
    }

    /** Finds the school, taps its row and confirms; returns after the migration. */
    private void pickSchool(Activity picker, String query) {
        // Northfield must be the first row for "north", because the helper always taps row 0.
        type(picker, query);
        ListView list = picker.findViewById(R.id.school_picker_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.school_picker_confirmation_button).performClick();
        driver.settle();
    }

    /** From the intro the app opened, picks Northfield and returns the EULA screen. */
    private Activity eula() {
        // Needs the intro, so it must come straight after a first launch.
        pickSchool(picker(driver.follow()), "north");
        return driver.follow();
    }

    /** Drags the view by dx pixels and lets go. */
    private static void slide(View view, int dx) {
        // All three events share one down time, and their event times grow by 50 ms each. The x
        // values are relative to the view, so the pointer moves by dx while y stays at 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    /** Pulls the view down from its top, as to refresh. */
    private static void pull(View view) throws Exception {
        // Moves down from y=20 to y=400 in 40 px steps, ten moves, so the drag goes well past the
        // distance a swipe refresh needs.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // The spinner tells of the refresh when a drawn frame ends its animation; Robolectric draws none.
        ViewGroup layout = (ViewGroup) view;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                // onAnimationEnd is protected on View, so it is reached by reflection. It is
                // called only on children that still have an animation, which is the spinner.
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(layout.getChildAt(i));
            }
        }
    }
}
