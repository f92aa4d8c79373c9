/*
 * Exercises a hoot's detail screen for a user signed in at Northfield before each test: votes,
 * comments, mentions, reports, deletions and sharing. Other accounts made by otherInMySchool move
 * into that user's primary school and post or react through OtherDevice; refreshFeed pulls the
 * feed, and openFromFeed clicks the hoot's image in its row and follows into HootDetailActivity.
 * Results are checked on screen and by reading the hoot back from the server with another account.
 * back hands the detail's result to the tab activity by hand, so feed rows pick up counts and
 * removals made in the detail.
 */
package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.fragments.FeedFragment;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.UnseenAccount;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Jobs 14-22: a hoot's detail, its votes, comments, reports, deletions and sharing, run from the
 * feed of a signed-in user against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HootDetailJobsTest {

    /**
     * JUnit creates a fresh instance for each test, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();
    private Activity tabs;

    @Before
    public void signIn() {
        // Runs before each test; tabs is the tab activity of the returning Northfield user.
        tabs = driver.launchSignedIn("Northfield");
    }

    @Test
    public void detailShowsTheHootAndTheFeedRowTakesItsCounts() throws IOException {
        OtherDevice other = otherInMySchool();
        String path = hootOf(other, "Look").path("SelfPath").asText();
        // One comment by the hoot's author, then a refresh so the new hoot has a row to open.
        other.call("POST", path + "/comments", Map.of("CommentText", "first!"));
        refreshFeed();

        HootDetailActivity detail = openFromFeed(path);
        assertEquals("Northfield", text(detail, R.id.hoot_detail_school));
        assertNotNull(commentRow(detail, "first!"));
        assertEquals("1", text(detail, R.id.hoot_toolbar_comment_count));
        // Opening the detail counts as the first view.
        assertEquals("1", text(detail, R.id.hoot_toolbar_view_count));

        // An up vote in the detail, then back, must show in the feed row: one up vote and one
        // view.
        detail.findViewById(R.id.hoot_toolbar_up_vote_button).performClick();
        driver.settle();
        back(detail);
        assertEquals("1", text(row(path), R.id.hoot_toolbar_up_vote_button));
        assertEquals("1", text(row(path), R.id.hoot_toolbar_view_count));

        // A notification names the hoot by its path alone.
        Activity fromPath = driver.open(new Intent(tabs, HootDetailActivity.class).putExtra("hootPath", "/" + path));
        assertNotNull(commentRow(fromPath, "first!"));
        assertEquals("2", text(fromPath, R.id.hoot_toolbar_view_count));
    }

    @Test
    public void votesShowAtOnceAndTakeTheStandInCounts() throws IOException {
        OtherDevice other = otherInMySchool();
        String path = hootOf(other, "Vote").path("SelfPath").asText();
        // The author's own vote makes one up vote, so mine shows 2 on screen before any settle and
        // at the server after it.
        other.call("POST", path + "/vote", null);
        refreshFeed();
        HootDetailActivity detail = openFromFeed(path);

        detail.findViewById(R.id.hoot_toolbar_up_vote_button).performClick();
        assertEquals("2", text(detail, R.id.hoot_toolbar_up_vote_button));
        driver.settle();
        assertEquals(2, other.call("GET", path, null).path("UpVoteCount").asInt());

        // A down vote replaces my up vote: up goes from 2 to 1, down from 0 to 1, both on screen
        // and at the server.
        detail.findViewById(R.id.hoot_toolbar_down_vote_button).performClick();
        assertEquals("1", text(detail, R.id.hoot_toolbar_up_vote_button));
        assertEquals("1", text(detail, R.id.hoot_toolbar_down_vote_button));
        driver.settle();
        JsonNode counted = other.call("GET", path, null);
        assertEquals(1, counted.path("UpVoteCount").asInt());
        assertEquals(1, counted.path("DownVoteCount").asInt());
        // An active down vote draws its count in white.
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.hoot_toolbar_down_vote_button)).getCurrentTextColor());

        // Gone at the stand-in: the vote fails and the screen goes back to what was counted.
        other.call("POST", path + "/delete", null);
        detail.findViewById(R.id.hoot_toolbar_up_vote_button).performClick();
        driver.settle();
        assertEquals(detail.getString(R.string.unable_to_vote), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(detail, R.id.hoot_toolbar_up_vote_button));
        assertEquals("1", text(detail, R.id.hoot_toolbar_down_vote_button));
    }

    @Test
    public void confirmedDownVoteRemovesTheHoot() throws IOException {
        OtherDevice other = otherInMySchool();
        String inDetail = hootOf(other, "Bad").path("SelfPath").asText();
        String inRow = hootOf(other, "Worse").path("SelfPath").asText();
        OtherDevice voter = otherInMySchool();
        // A third account votes through the vote/v2 path on both hoots before the feed loads.
        voter.call("POST", inDetail + "/vote/v2", null);
        voter.call("POST", inRow + "/vote/v2", null);
        refreshFeed();

        HootDetailActivity detail = openFromFeed(inDetail);
        detail.findViewById(R.id.hoot_toolbar_down_vote_button).performClick();
        driver.settle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A down vote here asks for confirmation first.
        assertEquals(detail.getString(R.string.confirm_down_vote), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        // Cancelling leaves one down vote, on the screen and at the server.
        assertEquals("1", text(detail, R.id.hoot_toolbar_down_vote_button));
        assertEquals(1, other.call("GET", inDetail, null).path("DownVoteCount").asInt());

        detail.findViewById(R.id.hoot_toolbar_down_vote_button).performClick();
        driver.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals(detail.getString(R.string.content_removed), ShadowToast.getTextOfLatestToast());
        // Confirming shows the removed toast and finishes the detail; the result passed on by back
        // drops the row, and the server answers 404.
        assertTrue(detail.isFinishing());
        back(detail);
        assertNull(row(inDetail));
        assertGone(other, inDetail);

        // The same confirmation from a feed row.
        row(inRow).findViewById(R.id.hoot_toolbar_down_vote_button).performClick();
        driver.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertGone(other, inRow);
    }

    @Test
    public void commentShowsPendingThenStored() throws IOException {
        OtherDevice other = otherInMySchool();
        String path = hootOf(other, "Talk").path("SelfPath").asText();
        refreshFeed();
        HootDetailActivity detail = openFromFeed(path);

        TextView input = (TextView) detail.findViewById(R.id.input_text_edit_text);
        // A comment of spaces only is refused with a toast.
        input.setText("   ");
        detail.findViewById(R.id.input_text_send_button).performClick();
        assertEquals(detail.getString(R.string.we_cant_read_your_mind), ShadowToast.getTextOfLatestToast());
        driver.settle(100);

        // The pending comment is drawn grey until the server answers, then black; it is stored
        // trimmed, as "nice one".
        input.setText(" nice one ");
        detail.findViewById(R.id.input_text_send_button).performClick();
        assertEquals(detail.getResources().getColor(R.color.medium_grey_color), commentColour(detail, "nice one"));
        driver.settle();
        assertEquals(Color.BLACK, commentColour(detail, "nice one"));
        assertEquals("1", text(detail, R.id.hoot_toolbar_comment_count));
        JsonNode stored = other.call("GET", path + "/detail", null).path("Comments");
        assertEquals(1, stored.size());
        assertEquals("nice one", stored.get(0).path("Text").asText());

        // A row the list reuses, as when it scrolls, drops the stored comment's avatar for the
        // next pending one, which has none.
        ListView list = (ListView) detail.findViewById(R.id.hoot_detail_comments_list_view);
        View reused = commentRow(detail, "nice one");
        input.setText("again");
        detail.findViewById(R.id.input_text_send_button).performClick();
        ImageView avatar = list.getAdapter().getView(list.getCount() - 1, reused, list).findViewById(R.id.cell_comment_mine_avatar);
        assertNull(avatar.getDrawable());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) avatar.getBackground()).getColor());
    }

    @Test
    public void mentionAddsTheCommenterToTheInput() throws IOException {
        OtherDevice other = otherInMySchool();
        String path = hootOf(other, "Who").path("SelfPath").asText();
        // Said by a third account, whose display name the mention is built from.
        JsonNode said = otherInMySchool().call("POST", path + "/comments", Map.of("CommentText", "me"));
        refreshFeed();
        HootDetailActivity detail = openFromFeed(path);

        ((TextView) detail.findViewById(R.id.input_text_edit_text)).setText("hey");
        tapMenuItem(detail, "me", detail.getString(R.string.comment_mention));
        // The mention is appended after a space to the text already typed, with a trailing space.
        assertEquals("hey " + mention(said) + " ", text(detail, R.id.input_text_edit_text));
    }

    @Test
    public void reportedCommentIsReportedOrLeavesTheList() throws IOException {
        OtherDevice other = otherInMySchool();
        String path = hootOf(other, "Mean").path("SelfPath").asText();
        // "meh" is by the author; "nasty" is by a third account and reported as spam by a fourth
        // before the feed loads.
        other.call("POST", path + "/comments", Map.of("CommentText", "meh"));
        JsonNode nasty = otherInMySchool().call("POST", path + "/comments", Map.of("CommentText", "nasty"));
        otherInMySchool().call("PATCH", nasty.path("ReportPath").asText() + "/spam", null);
        refreshFeed();
        HootDetailActivity detail = openFromFeed(path);

        tapMenuItem(detail, "meh", detail.getString(R.string.comment_report));
        assertEquals(detail.getString(R.string.block_comment_title), text(detail, R.id.title_button));
        detail.findViewById(R.id.report_spam_button).performClick();
        driver.settle();
        assertEquals(detail.getString(R.string.comment_reported), ShadowToast.getTextOfLatestToast());
        // The report panel is removed once sent, so its view is no longer found, while the
        // reported comment stays.
        assertNull(detail.findViewById(R.id.report_layout));
        assertNotNull(commentRow(detail, "meh"));

        // Reporting "nasty" instead deletes it, with a different toast, and its row leaves the
        // list.
        tapMenuItem(detail, "nasty", detail.getString(R.string.comment_report));
        detail.findViewById(R.id.report_bullying_button).performClick();
        driver.settle();
        assertEquals(detail.getString(R.string.comment_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(commentRow(detail, "nasty"));
    }

    @Test
    public void ownerDeletesAComment() throws IOException {
        // My own hoot, with two comments from one account, "rude" then "kind".
        String path = ownHoot();
        OtherDevice other = otherInMySchool();
        JsonNode said = other.call("POST", path + "/comments", Map.of("CommentText", "rude"));
        other.call("POST", path + "/comments", Map.of("CommentText", "kind"));
        refreshFeed();
        HootDetailActivity detail = openFromFeed(path);

        tapMenuItem(detail, "kind", detail.getString(R.string.comment_mention));
        // Both comments share an author, so the mention built from the "rude" comment matches the
        // one taken from "kind".
        assertEquals(mention(said) + " ", text(detail, R.id.input_text_edit_text));
        tapMenuItem(detail, "rude", detail.getString(R.string.comment_delete));
        driver.settle();
        assertNull(commentRow(detail, "rude"));
        assertNotNull(commentRow(detail, "kind"));
        assertEquals("1", text(detail, R.id.hoot_toolbar_comment_count));
        assertEquals(1, other.call("GET", path + "/detail", null).path("Comments").size());
    }

    @Test
    public void reportedHootSaysSo() throws IOException {
        OtherDevice other = otherInMySchool();
        String path = hootOf(other, "Spam").path("SelfPath").asText();
        refreshFeed();
        HootDetailActivity detail = openFromFeed(path);

        // The delete button is hidden on another user's hoot.
        assertEquals(View.GONE, detail.findViewById(R.id.hoot_detail_delete_button).getVisibility());
        detail.findViewById(R.id.hoot_detail_report_button).performClick();
        driver.settle(300);
        assertEquals(detail.getString(R.string.block_post_title), text(detail, R.id.title_button));
        detail.findViewById(R.id.report_bullying_button).performClick();
        driver.settle();
        assertEquals("Post reported", ShadowToast.getTextOfLatestToast());
        assertNull(detail.findViewById(R.id.report_layout));
        // Reporting a post keeps the detail open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void ownerDeletesTheHoot() throws IOException {
        String path = ownHoot();
        refreshFeed();
        HootDetailActivity detail = openFromFeed(path);

        detail.findViewById(R.id.hoot_detail_delete_button).performClick();
        driver.settle();
        assertEquals(detail.getString(R.string.deleted_own_post), ShadowToast.getTextOfLatestToast());
        back(detail);
        assertNull(row(path));
        assertGone(otherInMySchool(), path);
    }

    @Test
    public void shareOffersTheAppsAndCopiesTheLink() throws IOException {
        // Three packages registered as ACTION_SEND text/plain targets, each with an activity named
        // package plus ".Share".
        for (String app : new String[] {"com.whatsapp", "com.twitter.android", "org.example.notes"}) {
            ComponentName component = new ComponentName(app, app + ".Share");
            shadowOf(tabs.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(tabs.getPackageManager()).addIntentFilterForActivity(component, sendFilter());
        }
        JsonNode hoot = hootOf(otherInMySchool(), "Share");
        refreshFeed();
        HootDetailActivity detail = openFromFeed(hoot.path("SelfPath").asText());

        detail.findViewById(R.id.hoot_toolbar_share_button).performClick();
        // The share button starts a chooser; targets lists its main intent, then its initial
        // intents.
        List<Intent> targets = targets(driver.nextStarted());
        String url = hoot.path("ShareUrl").asText();
        assertEquals(3, targets.size());
        // Each of the first two targets gets the share text chosen by its package, formatted with
        // the hoot's ShareUrl.
        for (Intent target : targets.subList(0, 2)) {
            assertEquals(detail.getString(target.getComponent().getPackageName().equals("com.whatsapp")
                    ? R.string.share_message_app_text_with_hoot : R.string.share_twitter_text_with_hoot, url),
                    target.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Opening the third target copies the link text to the clipboard and shows a toast.
        driver.open(targets.get(2));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(detail.getString(R.string.share_link_text_with_hoot, url), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.sent_to_clipboard), ShadowToast.getTextOfLatestToast());

        // Settings invites to the app itself.
        driver.closeCurrent();
        driver.closeCurrent();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        driver.settle();
        tabs.findViewById(R.id.settings_invite_button).performClick();
        targets = targets(driver.nextStarted());
        assertEquals(tabs.getString(R.string.share_link_text), targets.get(2).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The chooser's targets: its main intent, then the initial intents.
     */
    private static List<Intent> targets(Intent chooser) {
        List<Intent> targets = new ArrayList<>();
        targets.add(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        // A chooser with no initial intents would give null here, and the loop would fail.
        for (Parcelable more : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.add((Intent) more);
        }
        return targets;
    }

    // ------------------------------------------------------------------ helpers

    private static IntentFilter sendFilter() {
        // Matches what the registered targets take: ACTION_SEND, the default category and
        // text/plain.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        return filter;
    }

    /**
     * "@RedFox" for a comment by "red fox".
     */
    private static String mention(JsonNode comment) {
        StringBuilder mention = new StringBuilder("@");
        // Splits on single spaces; an empty word from a double space would make charAt(0) throw.
        for (String word : comment.path("Avatar").path("DisplayName").asText().split(" ")) {
            mention.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return mention.toString();
    }

    private static void assertGone(OtherDevice other, String path) {
        // A successful GET means the hoot still exists; a 404 in the IOException message means it
        // is gone, and any other IOException fails with its message.
        try {
            other.call("GET", path, null);
            throw new AssertionError(path + " is still there");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("404"));
        }
    }

    /**
     * Posts a hoot of this user through the app's own model, as the uploader does, and returns its
     * path.
     */
    private String ownHoot() throws IOException {
        // The JPEG is written to the cache first, because postMedia takes a file path.
        File image = new File(tabs.getCacheDir(), "own.jpg");
        Files.write(image.toPath(), jpeg());
        // The callback adds to this list; if nothing succeeded by settle, get(0) throws.
        final List<Hoot> posted = new ArrayList<>();
        new Hoot().postMedia(image.getPath(), "image", null, new Callback<Hoot>() {
            @Override
            public void success(Hoot hoot, Response response) {
                posted.add(hoot);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        driver.settle();
        // selfPath.path has the same form as SelfPath from OtherDevice, so row() finds either.
        return posted.get(0).selfPath.path;
    }

    /**
     * Taps the comment's row, which opens its swipe menu, then the menu item with this label.
     */
    private void tapMenuItem(Activity detail, String comment, String label) {
        // The row click opens the swipe menu; the 500 and 300 settles let it open and then let the
        // chosen action run.
        View row = commentRow(detail, comment);
        row.findViewById(R.id.cell_comment_background).performClick();
        driver.settle(500);
        findText(row, label).performClick();
        driver.settle(300);
    }

    /**
     * Depth-first in child order, returning the first TextView with exactly this text, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text colour of the comment's row as the list draws it now, without running the looper,
     * so no server answer comes in meanwhile.
     */
    private static int commentColour(Activity detail, String comment) {
        // Starts after the header views and compares the item's toString with the comment text.
        ListView list = (ListView) detail.findViewById(R.id.hoot_detail_comments_list_view);
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (comment.equals(list.getItemAtPosition(i).toString())) {
                // A fresh view from the adapter, with no convertView, shows the row's current
                // state.
                View row = list.getAdapter().getView(i, null, list);
                return ((TextView) row.findViewById(R.id.cell_comment_message)).getCurrentTextColor();
            }
        }
        throw new AssertionError(comment + " is not listed");
    }

    /**
     * Moves into the signed-in user's primary school by its govSchoolId, so this account's posts
     * show in the user's feed.
     */
    private OtherDevice otherInMySchool() throws IOException {
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        other.call("PATCH", "account/school/" + UnseenAccount.retrieve().primarySchool.govSchoolId + "/migrate", null);
        return other;
    }

    private static JsonNode hootOf(OtherDevice other, String caption) throws IOException {
        return other.postHoot(Map.of("mediaKind", "image", "caption", caption), jpeg());
    }

    /**
     * An 8x8 bitmap filled blue, compressed to JPEG at quality 90.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Pulls the home feed down, as the user does to see new hoots.
     */
    private void refreshFeed() {
        feedFragment().onRefresh();
        driver.settle();
    }

    /**
     * Returns the first visible FeedFragment among the added fragments, typed as its refresh
     * listener.
     */
    private SwipeRefreshLayout.OnRefreshListener feedFragment() {
        for (Fragment fragment : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedFragment && fragment.isVisible()) {
                return (FeedFragment) fragment;
            }
        }
        throw new AssertionError("No feed on screen");
    }

    /**
     * The feed row of the hoot at this path, scrolled into view, or null when the feed has none.
     */
    private View row(String path) {
        ListView list = (ListView) tabs.findViewById(R.id.feed_hoot_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not hoots, or that have no selfPath, are skipped.
            if (item instanceof Hoot && ((Hoot) item).selfPath != null && ((Hoot) item).selfPath.path.equals(path)) {
                // After scrolling to the item, the child index is shifted by the first visible
                // position.
                list.setSelection(i);
                driver.settle(200);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /**
     * The list row of the comment with this text, scrolled into view, or null when none shows.
     */
    private View commentRow(Activity detail, String comment) {
        ListView list = (ListView) detail.findViewById(R.id.hoot_detail_comments_list_view);
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (comment.equals(list.getItemAtPosition(i).toString())) {
                list.setSelection(i);
                driver.settle(200);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private HootDetailActivity openFromFeed(String path) {
        // Clicking the image in the row starts the detail; follow returns that screen.
        row(path).findViewById(R.id.cell_hoot_image).performClick();
        return (HootDetailActivity) driver.follow();
    }

    /**
     * Leaves the detail as Back does and hands its result to the feed.
     */
    private void back(Activity detail) {
        // The result code and intent are read before the screen closes, then delivered to the tab
        // activity as if returned by HootDetailActivity.
        int code = shadowOf(detail).getResultCode();
        Intent data = shadowOf(detail).getResultIntent();
        driver.closeCurrent();
        shadowOf(tabs).receiveResult(new Intent(tabs, HootDetailActivity.class), code, data);
        driver.settle(300);
    }

    private static String text(Object screen, int id) {
        // Accepts either an activity or a view, so the same helper reads detail screens and feed
        // rows.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
