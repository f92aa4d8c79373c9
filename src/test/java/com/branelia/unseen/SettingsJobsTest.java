package com.branelia.unseen;

import static com.branelia.unseen.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.branelia.unseen.activities.ChatActivity;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.activities.TermsOfUseActivity;
import com.branelia.unseen.activities.UpdateProfileActivity;
import com.branelia.unseen.activities.UserBlockedActivity;
import com.branelia.unseen.enums.TabSpecification;
import com.branelia.unseen.models.FullPublicAccount;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.services.RetrofitApiError;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Settings tab's jobs through the real screens, against the API stand-in: changing the home
 * school (with the scheduled switch), preferences, rules and feedback, and the blocked user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** The stand-in's school-change delay in seconds, in place of its seed's, while set. */
    private static final String CHANGE_DELAY = "standin.schoolChangeDelaySeconds";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * The test expects a two-letter query like "la" to leave the result list hidden and empty,
     * while the longer queries given to pick do list schools.
     */
    @Test
    public void changeHomeSchoolCountsDownAndCancels() {
        Activity update = openUpdateProfile();
        assertEquals("Northfield", text(update, R.id.school_picker_current_school_textview));
        EditText search = update.findViewById(R.id.school_picker_edit_text);
        ListView list = update.findViewById(R.id.school_picker_list_view);
        search.setText("la");
        driver.settle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getCount());

        pick(update, "lake");
        assertEquals(View.VISIBLE, update.findViewById(R.id.school_picker_confirmation_view).getVisibility());
        // Back while the confirmation view shows only hides that view; the picker must stay open,
        // which isFinishing checks.
        update.onBackPressed();
        assertEquals(View.GONE, update.findViewById(R.id.school_picker_confirmation_view).getVisibility());
        assertFalse(update.isFinishing());
        search.setText("");
        assertEquals(View.GONE, list.getVisibility());

        pick(update, "lakeside");
        update.findViewById(R.id.school_picker_confirmation_button).performClick();
        driver.settle();
        assertEquals("Lakeside", text(update, R.id.school_picker_current_school_textview));
        // The pattern fixes hours and minutes at 23:59 and leaves only the seconds free, so any
        // countdown just under a full day passes.
        assertTrue(text(update, R.id.update_school_countdown_timer_text).matches("23:59:\\d\\d"));
        assertNotNull(driver.standInAccount().account.primarySchoolWillBeSwitchedAt);

        // A freshly opened update screen must show the same pending school and countdown as the
        // one just closed.
        driver.closeCurrent();
        update = openUpdateProfile(driver.current());
        assertEquals("Lakeside", text(update, R.id.school_picker_current_school_textview));
        assertTrue(text(update, R.id.update_school_countdown_timer_text).matches("23:59:\\d\\d"));

        // Turned, the screen counts down anew, and the old screen's timer stops.
        TextView turned = update.findViewById(R.id.update_school_countdown_timer_text);
        update = driver.recreate();
        // The old screen's text is captured right after recreation and compared after another
        // settle; a timer still ticking on the old screen would change it.
        String stopped = turned.getText().toString();
        driver.settle();
        assertEquals(stopped, turned.getText().toString());
        assertEquals("Lakeside", text(update, R.id.school_picker_current_school_textview));

        // Cancel must undo the change on the screen and on the server: Northfield again, the
        // search box visible, no switch time stored, and no local pending update.
        update.findViewById(R.id.cancel_update_school_button).performClick();
        driver.settle();
        assertEquals("Northfield", text(update, R.id.school_picker_current_school_textview));
        assertEquals(View.VISIBLE, update.findViewById(R.id.school_picker_edit_text).getVisibility());
        assertNull(driver.standInAccount().account.primarySchoolWillBeSwitchedAt);
        assertFalse(UnseenAccount.retrieve().hasUpdatePending());

        // A second change on the same screen can be cancelled too.
        pick(update, "crest");
        update.findViewById(R.id.school_picker_confirmation_button).performClick();
        driver.settle();
        // The overlay is visible while a change is pending and INVISIBLE, not GONE, after
        // cancelling, which is the value the assertion compares.
        assertEquals(View.VISIBLE, update.findViewById(R.id.overlay_currently_updating).getVisibility());
        update.findViewById(R.id.cancel_update_school_button).performClick();
        driver.settle();
        assertEquals(View.INVISIBLE, update.findViewById(R.id.overlay_currently_updating).getVisibility());
        assertEquals("Northfield", text(update, R.id.school_picker_current_school_textview));
        // Reads the server account once so both following checks see the same state.
        FullPublicAccount standIn = driver.standInAccount();
        assertNull(standIn.account.primarySchoolWillBeSwitchedAt);
        assertEquals("Northfield", standIn.school.shortName);
        assertFalse(UnseenAccount.retrieve().hasUpdatePending());
    }

    /**
     * When the switch time comes, the app polls GET /account/school/ until the stand-in reports the
     * new school, then opens the feed on it with one "school changed" alert.
     */
    @Test
    public void switchTimeComesAndHomeOpensOnTheNewSchool() {
        Activity update = openUpdateProfile();
        confirmSoon(update);
        // Allows 30 s of wall time for the 10 s delay that confirmSoon sets plus polling; the loop
        // stops once the app starts an activity or at the deadline, in which case next stays null.
        long deadline = System.currentTimeMillis() + 30000;
        Intent next;
        while ((next = driver.nextStarted()) == null && System.currentTimeMillis() < deadline) {
            driver.settle(500);
        }
        assertEquals(getString(R.string.done_bang), text(update, R.id.update_school_countdown_timer_text));
        // At least one poll must have found the server still on Northfield before the switch
        // landed.
        assertTrue(polls() >= 1);
        Activity home = driver.open(next);
        assertEquals(TabBarActivity.class, home.getClass());
        // Exactly one school-changed dialog may still be showing; a second would mean the alert
        // was raised twice.
        assertEquals(1, schoolChangedAlerts());
        assertEquals("Lakeside Academy", text(home, R.id.feed_title));
        assertFalse(UnseenAccount.retrieve().needsPrimarySchoolSwitching());
        assertEquals("Lakeside", driver.standInAccount().school.shortName);
    }

    /**
     * The user leaves the picker while it counts down; when the switch lands, the home feed
     * reloads on the new school with the alert.
     */
    @Test
    public void switchAfterLeavingThePickerReloadsTheHomeFeed() {
        Activity update = openUpdateProfile();
        confirmSoon(update);
        // closeCurrent returns the tab bar beneath the picker, which stays open while the
        // countdown runs.
        Activity tabs = driver.closeCurrent();
        long deadline = System.currentTimeMillis() + 30000;
        // The loop watches the locally stored account, so it ends once the app itself has applied
        // the switch, or after 30 s.
        while (!"Lakeside".equals(UnseenAccount.retrieve().primarySchool.shortName) && System.currentTimeMillis() < deadline) {
            driver.settle(500);
        }
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        // The alert count and the feed title are checked only after the Home tab is touched.
        host.getTabWidget().getChildTabViewAt(TabSpecification.HOME.ordinal()).performClick();
        driver.settle();
        assertEquals(1, schoolChangedAlerts());
        assertEquals("Lakeside Academy", text(tabs, R.id.feed_title));
    }

    /**
     * A failed scheduling shows its reason; a failed cancel keeps the countdown and can be retried.
     */
    @Test
    public void failedChangeShowsReasonAndFailedCancelCanBeRetried() {
        Activity update = openUpdateProfile();
        pick(update, "lake");
        update.findViewById(R.id.school_picker_confirmation_button).performClick();
        driver.settle();
        // Keeps the valid token so it can be put back after the failing calls.
        String token = UnseenAccount.retrieve().authToken;

        // With a token the server does not accept, the cancel fails and the overlay stays visible;
        // a second cancel with the real token then succeeds.
        AppDriver.setToken("forgotten-by-the-server");
        update.findViewById(R.id.cancel_update_school_button).performClick();
        driver.settle();
        assertEquals(View.VISIBLE, update.findViewById(R.id.overlay_currently_updating).getVisibility());
        AppDriver.setToken(token);
        update.findViewById(R.id.cancel_update_school_button).performClick();
        driver.settle();
        assertEquals("Northfield", text(update, R.id.school_picker_current_school_textview));

        pick(update, "hill");
        // The unknown token makes the scheduling call fail; the loop checks every 50 ms for up to
        // 3 s until some text on screen contains "Unauthorized", and the assertion message prints
        // all texts if it never appears.
        AppDriver.setToken("forgotten-by-the-server");
        update.findViewById(R.id.school_picker_confirmation_button).performClick();
        long deadline = System.currentTimeMillis() + 3000;
        while (!texts(update).contains("Unauthorized") && System.currentTimeMillis() < deadline) {
            driver.settle(50);
        }
        assertTrue(texts(update).toString(), texts(update).contains("Unauthorized"));
        assertEquals("Northfield", text(update, R.id.school_picker_current_school_textview));
    }

    @Test
    public void preferencesAreSavedWhenLeftAndShownOnNextStart() {
        Activity tabs = openSettings();
        tabs.findViewById(R.id.settings_preferences_button).performClick();
        driver.settle();
        // All four boxes start checked, in the order boxes reads them: chat notification, chat,
        // responses notification, my-post comment notification.
        assertEquals(Arrays.asList(true, true, true, true), boxes(tabs));
        ((CheckBox) tabs.findViewById(R.id.preferences_allow_chat_checkbox)).setChecked(false);
        ((CheckBox) tabs.findViewById(R.id.preferences_allow_my_post_comment_notification_checkbox)).setChecked(false);
        // Leaving the preferences view is what saves them; afterwards its checkbox is no longer in
        // the view tree.
        tabs.onBackPressed();
        driver.settle();
        assertNull(tabs.findViewById(R.id.preferences_allow_chat_checkbox));

        driver.closeCurrent();
        // A new launch is settled for 2 s so the follow below finds the tab bar it started.
        driver.launch();
        driver.settle(2000);
        tabs = openSettings(driver.follow());
        tabs.findViewById(R.id.settings_preferences_button).performClick();
        driver.settle();
        // The second and fourth entries are the chat and my-post comment boxes unchecked earlier,
        // so only they come back false.
        assertEquals(Arrays.asList(true, false, true, false), boxes(tabs));
    }

    @Test
    public void rulesShowTheTermsAndFeedbackMailsSupport() {
        Activity tabs = openSettings();
        tabs.findViewById(R.id.settings_rules_button).performClick();
        Activity terms = driver.follow();
        assertEquals(TermsOfUseActivity.class, terms.getClass());
        // The terms screen's WebView is the first child of the content root; its last loaded URL
        // must end with the terms path for the app's language.
        WebView web = (WebView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/termsOfService/" + UnseenApplication.getLanguage()));
        tabs = driver.closeCurrent();

        tabs.findViewById(R.id.settings_feedback_button).performClick();
        // Feedback starts a chooser; chosen checks that and unwraps the mail intent inside it.
        Intent mail = chosen(driver.nextStarted());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(getString(R.string.support_email), mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body begins with the version line, which has a space before its newline, followed by
        // Device and OS lines.
        assertTrue(body, body.startsWith("Version: " + UnseenApplication.getAppVersionName() + " \nDevice: "));
        assertTrue(body, body.contains("\nOS: Android - "));
    }

    /**
     * Two other accounts report two of the user's comments, so the stand-in blocks the user twice;
     * opening a chat then answers 450 and the blocked screen shows the post, message and strikes.
     */
    @Test
    public void blockedUserSeesStrikesAndContestsByEmail() throws Exception {
        Activity tabs = driver.launchSignedIn("Northfield");
        // Two extra accounts, both moved to the same government school id: one posts and both
        // report.
        OtherDevice author = otherAt("110001");
        OtherDevice reporter = otherAt("110001");
        // The hoot carries an image media kind and a small JPEG, so the blocked screen later has a
        // hoot image to load.
        JsonNode hoot = author.postHoot(Collections.singletonMap("mediaKind", "image"), jpeg());
        for (int i = 0; i < 2; i++) {
            String comment = comment(hoot.path("CommentsPath").asText(), "my comment " + i);
            // Only the first comment gets a chat from the author with one message, giving the user
            // a chat notification to open.
            if (i == 0) {
                JsonNode chat = author.call("GET", comment + "/chat", null);
                Map<String, String> message = Map.of("textContent", "hi", "hmac", "x", "senderEphemeralToken", "x");
                author.call("POST", chat.path("TextMessagePath").asText(), message);
            }
            author.call("PATCH", comment + "/report/spam", null);
            reporter.call("PATCH", comment + "/report/spam", null);
        }

        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(TabSpecification.NOTIFICATIONS.ordinal()).performClick();
        driver.settle();
        // The first chat notification opens ChatActivity, which must finish once the server
        // answers and hand over to UserBlockedActivity.
        shadowOf((android.widget.AdapterView<?>) tabs.findViewById(R.id.chat_notification_grid)).performItemClick(0);
        Activity chat = driver.follow();
        assertEquals(ChatActivity.class, chat.getClass());
        driver.settle();
        assertTrue(chat.isFinishing());
        Activity blocked = driver.follow();
        assertEquals(UserBlockedActivity.class, blocked.getClass());
        assertEquals("Your comment was removed after reports of spam.", text(blocked, R.id.user_blocked_message));
        LinearLayout strikes = blocked.findViewById(R.id.user_blocked_strikes_layout);
        // Two strikes show as two opaque icons and a third at 0.1 alpha.
        assertEquals(Arrays.asList(1f, 1f, 0.1f), Arrays.asList(strikes.getChildAt(0).getAlpha(),
                strikes.getChildAt(1).getAlpha(), strikes.getChildAt(2).getAlpha()));
        // The block data travels in the intent's "bundle" extra under "blockData"; its image URL
        // must be the posted hoot's media URL, and the image view must hold a loaded bitmap.
        RetrofitApiError block = (RetrofitApiError) blocked.getIntent().getBundleExtra("bundle").getSerializable("blockData");
        assertEquals(hoot.path("Media").path("Url").asText(), block.hootImageURL);
        assertTrue(((ImageView) blocked.findViewById(R.id.user_blocked_hoot_image)).getDrawable() instanceof BitmapDrawable);

        blocked.findViewById(R.id.user_blocked_email).performClick();
        Intent mail = chosen(driver.nextStarted());
        assertEquals(getString(R.string.support_email), mail.getData().getSchemeSpecificPart());
        // The contest mail body must end with the user's public id from the server's account
        // score.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(driver.standInAccount().accountScore.publicId));
        // The close button in the blocked screen's action bar finishes it.
        blocked.findViewById(R.id.action_bar_blocked_user_close).performClick();
        assertTrue(blocked.isFinishing());
    }

    /**
     * Signs in, then touches the Settings tab; returns the tab bar.
     */
    private Activity openSettings() {
        return openSettings(driver.launchSignedIn("Northfield"));
    }

    /**
     * Clicks the tab view at the SETTINGS ordinal, so the tab widget's order must match the
     * TabSpecification order.
     */
    private Activity openSettings(Activity tabs) {
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(TabSpecification.SETTINGS.ordinal()).performClick();
        driver.settle();
        return tabs;
    }

    private Activity openUpdateProfile() {
        return openUpdateProfile(openSettings());
    }

    private Activity openUpdateProfile(Activity tabs) {
        tabs.findViewById(R.id.settings_update_button).performClick();
        // follow returns the activity started by the click, which must be the update profile
        // screen.
        Activity update = driver.follow();
        assertEquals(UpdateProfileActivity.class, update.getClass());
        return update;
    }

    /**
     * Types the query in the school search and picks the first school found.
     */
    private void pick(Activity update, String query) {
        ((EditText) update.findViewById(R.id.school_picker_edit_text)).setText(query);
        driver.settle();
        ListView list = update.findViewById(R.id.school_picker_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first row's name is lower-cased before the contains check, so queries passed here
        // must be lower case; the first row is then clicked.
        assertTrue(((School) list.getItemAtPosition(0)).name.toLowerCase().contains(query));
        shadowOf(list).performItemClick(0);
    }

    /**
     * Picks Lakeside and confirms it while the stand-in's change delay is 10 s.
     */
    private void confirmSoon(Activity update) {
        pick(update, "lake");
        while (driver.nextStarted() != null) {
            // Drops what the app started before; the switch starts the tab bar anew.
        }
        // The delay is set only around the confirm click and cleared in finally, so a failing
        // click cannot leave the 10 s delay in place for later tests.
        System.setProperty(CHANGE_DELAY, "10");
        try {
            update.findViewById(R.id.school_picker_confirmation_button).performClick();
            // Half a second of settling lets the scheduling call finish before the property is
            // cleared.
            driver.settle(500);
        } finally {
            System.clearProperty(CHANGE_DELAY);
        }
    }

    /**
     * Counts only dialogs still showing whose message equals the school-changed string; each
     * showing dialog is cast to AlertDialog, so another dialog type would throw.
     */
    private static int schoolChangedAlerts() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && getString(R.string.update_school_alert_dialog_message)
                    .equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Posts a comment as this device's user and returns its path.
     */
    private String comment(String commentsPath, String text) {
        // The callback can only write to an effectively final local, hence the list; settle(500)
        // lets it run before get(0), which throws if no success arrived.
        final List<String> path = new ArrayList<>();
        UnseenAccount.retrieve().coreService.postComment(commentsPath, new com.branelia.unseen.models.Comment(text),
                new Callback<com.branelia.unseen.models.Comment>() {
                    @Override
                    public void success(com.branelia.unseen.models.Comment comment, Response response) {
                        path.add(comment.selfPath);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Rethrowing the RetrofitError makes a failed post surface as an exception
                        // instead of an empty path.
                        throw error;
                    }
                });
        driver.settle(500);
        return path.get(0);
    }

    /**
     * Creates a separate API client at the app's endpoint and moves its new account to the given
     * government school id.
     */
    private static OtherDevice otherAt(String govSchoolId) throws Exception {
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        other.call("PATCH", "account/school/" + govSchoolId + "/migrate", null);
        return other;
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new 8x8 RGB image is all black, encoded as JPEG by ImageIO.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static List<Boolean> boxes(Activity tabs) {
        List<Boolean> checked = new ArrayList<>();
        // The id order here fixes the order of the booleans the preference test compares.
        for (int id : new int[] {R.id.preferences_allow_chat_notification_checkbox, R.id.preferences_allow_chat_checkbox,
                R.id.preferences_allow_responses_notification_checkbox, R.id.preferences_allow_my_post_comment_notification_checkbox}) {
            checked.add(((CheckBox) tabs.findViewById(id)).isChecked());
        }
        return checked;
    }

    /**
     * How often the scheduled switch found the stand-in still on the old school.
     */
    private static int polls() {
        int count = 0;
        // Only messages under the "Unseen" tag that exactly equal the rescheduling text are
        // counted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unseen")) {
            count += "Rescheduling it....".equals(item.msg) ? 1 : 0;
        }
        return count;
    }

    private static Intent chosen(Intent chooser) {
        // The chooser must carry the real intent in EXTRA_INTENT, which is returned.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String getString(int id) {
        // Resolves strings against the Robolectric application, so they match what the app shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
