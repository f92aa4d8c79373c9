package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.UnseenAccount;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Jobs 14-22: a hoot's detail, its votes, comments, reports, deletions and sharing, run from the
 * feed of a signed-in user against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HootDetailJobsTest {

    private final AppDriver driver = new AppDriver();
    private Activity tabs;

    @Before
    public void signIn() {
        tabs = driver.launchSignedIn("Northfield");
    }

    @Test
    public void detailShowsTheHootAndTheFeedRowTakesItsCounts() throws IOException {
        OtherDevice other = otherInMySchool();
        String path = hootOf(other, "Look").path("SelfPath").asText();
        other.call("POST", path + "/comments", Map.of("CommentText", "first!"));
        refreshFeed();

        HootDetailActivity detail = openFromFeed(path);
        assertEquals("Northfield", text(detail, R.id.hoot_detail_school));
        assertNotNull(commentRow(detail, "first!"));
        assertEquals("1", text(detail, R.id.hoot_toolbar_comment_count));
        assertEquals("1", text(detail, R.id.hoot_toolbar_view_count));

        detail.findViewById(R.id.hoot_toolbar_up_vote_button).performClick();
        driver.settle();
        back(detail);
        assertEquals("1", text(row(path), R.id.hoot_toolbar_up_vote_button));
        assertEquals("1", text(row(path), R.id.hoot_toolbar_view_count));
    }

    // ------------------------------------------------------------------ helpers

    private OtherDevice otherInMySchool() throws IOException {
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        other.call("PATCH", "account/school/" + UnseenAccount.retrieve().primarySchool.govSchoolId + "/migrate", null);
        return other;
    }

    private static JsonNode hootOf(OtherDevice other, String caption) throws IOException {
        return other.postHoot(Map.of("mediaKind", "image", "caption", caption), jpeg());
    }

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
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) feedFragment()).onRefresh();
        driver.settle();
    }

    private Object feedFragment() {
        for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.branelia.unseen.fragments.FeedFragment && fragment.isVisible()) {
                return fragment;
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
            if (item instanceof Hoot && ((Hoot) item).selfPath != null && ((Hoot) item).selfPath.path.equals(path)) {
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
        row(path).findViewById(R.id.cell_hoot_image).performClick();
        return (HootDetailActivity) driver.follow();
    }

    /**
     * Leaves the detail as Back does and hands its result to the feed.
     */
    private void back(Activity detail) {
        int code = shadowOf(detail).getResultCode();
        Intent data = shadowOf(detail).getResultIntent();
        driver.closeCurrent();
        shadowOf(tabs).receiveResult(new Intent(tabs, HootDetailActivity.class), code, data);
        driver.settle(300);
    }

    private static String text(Object screen, int id) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
