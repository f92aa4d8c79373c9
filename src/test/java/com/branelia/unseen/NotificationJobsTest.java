package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.branelia.unseen.activities.ChatActivity;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.enums.TabSpecification;
import com.branelia.unseen.models.UnseenAccount;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Jobs 32-35 and B1, B2, B11: the notifications tab, its edit mode, pushes in front (bus events,
 * toast, badge) and in the background (system notification), and push registration. Another
 * account makes the notifications through the stand-in; pushes arrive as the GCM intent.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final AppDriver driver = new AppDriver();

    @Test
    public void notificationsTabShowsHootTilesAndOpensThem() throws IOException {
        Activity tabBar = driver.launchSignedIn("Northfield");
        String hootPath = othersHootICommentedOn().get("SelfPath").asText();

        selectTab(tabBar, TabSpecification.NOTIFICATIONS);
        GridView grid = tabBar.findViewById(R.id.notification_items_grid);
        assertTrue(tabBar.<android.widget.RadioButton>findViewById(R.id.notification_hoot_notifications).isChecked());
        assertEquals(1, grid.getCount());
        assertEquals("1", badge(grid, 0).getText().toString());
        assertEquals(View.VISIBLE, badge(grid, 0).getVisibility());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        driver.settle();
        Intent opened = driver.nextStarted();
        assertEquals(HootDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(hootPath, opened.getStringExtra("hootPath"));
        assertEquals(View.GONE, badge(grid, 0).getVisibility());
        assertEquals(0.4f, grid.getChildAt(0).findViewById(R.id.notification_image).getAlpha(), 0.01f);
        assertTrue(AppDriver.texts(driver.open(opened)).contains("nice"));
        driver.closeCurrent();

        // A push about a known hoot bumps its tile; one about another hoot fetches the page again.
        push("1", "Someone commented", hootPath, null);
        assertEquals("1", badge(grid, 0).getText().toString());
        String second = othersHootICommentedOn().get("SelfPath").asText();
        push("1", "Someone commented", second, null);
        assertEquals(2, grid.getCount());
    }

    @Test
    public void chatTileOpensTheChatAndIsDeletedInEditMode() throws IOException {
        Activity tabBar = driver.launchSignedIn("Northfield");
        String chatPath = chatFromOther();

        selectTab(tabBar, TabSpecification.NOTIFICATIONS);
        GridView grid = tabBar.findViewById(R.id.chat_notification_grid);
        assertEquals(1, grid.getCount());
        assertEquals("1", badge(grid, 0).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.notification_avatar).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        driver.settle();
        Intent opened = driver.nextStarted();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chatPath, opened.getStringExtra("chatPath"));
        assertNotNull(opened.getSerializableExtra("avatar"));
        assertEquals(View.GONE, badge(grid, 0).getVisibility());

        push("2", "New message", chatPath, null);
        assertEquals("1", badge(grid, 0).getText().toString());

        // Chats have delete only.
        tabBar.findViewById(R.id.notifications_edit_button).performClick();
        assertEquals(View.GONE, tabBar.findViewById(R.id.notification_edit_bar_mute_button).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tabBar.findViewById(R.id.notification_edit_bar_delete_button).performClick();
        driver.settle();
        assertEquals(0, grid.getCount());
        assertEquals(View.VISIBLE, tabBar.findViewById(R.id.chat_notification_blank_state).getVisibility());
        assertEquals(0, mine("GET", "notifications/chats", null).size());
    }

    @Test
    public void editModeMutesUnmutesAndDeletesHootTilesInOneBatch() throws IOException {
        Activity tabBar = driver.launchSignedIn("Northfield");
        othersHootICommentedOn();
        othersHootICommentedOn();
        selectTab(tabBar, TabSpecification.NOTIFICATIONS);
        GridView grid = tabBar.findViewById(R.id.notification_items_grid);
        View tabs = ((TabHost) tabBar.findViewById(android.R.id.tabhost)).getTabWidget();
        View mute = tabBar.findViewById(R.id.notification_edit_bar_mute_button);
        assertEquals(2, grid.getCount());

        edit(tabBar);
        assertEquals(View.GONE, tabs.getVisibility());
        assertFalse(mute.isEnabled());
        select(grid, 0, 1);
        assertTrue(mute.isEnabled());
        mute.performClick();
        driver.settle();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.notification_muted).getVisibility());
        assertEquals(View.GONE, badge(grid, 1).getVisibility());
        JsonNode onServer = mine("GET", "notifications/hoots", null);
        assertTrue(onServer.get(0).get("IsMuted").asBoolean() && onServer.get(1).get("IsMuted").asBoolean());

        edit(tabBar);
        select(grid, 0);
        tabBar.findViewById(R.id.notification_edit_bar_unmute_button).performClick();
        driver.settle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.notification_muted).getVisibility());
        assertFalse(mine("GET", "notifications/hoots", null).get(0).get("IsMuted").asBoolean());

        edit(tabBar);
        select(grid, 1);
        tabBar.findViewById(R.id.notification_edit_bar_delete_button).performClick();
        driver.settle();
        assertEquals(1, grid.getCount());
        assertEquals(1, mine("GET", "notifications/hoots", null).size());

        // Back leaves edit mode first, and the selection with it.
        edit(tabBar);
        select(grid, 0);
        tabBar.onBackPressed();
        driver.settle();
        assertEquals(View.GONE, tabBar.findViewById(R.id.notification_edit_bar).getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.notification_selected_layout).getVisibility());
        assertEquals(TabSpecification.NOTIFICATIONS.ordinal(), ((TabHost) tabBar.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void customPushOnTheFeedShowsAToastWhoseButtonOpensTheHoot() throws IOException {
        Activity tabBar = driver.launchSignedIn("Northfield");
        String hootPath = othersHootICommentedOn().get("SelfPath").asText();

        push("5", "Party tonight", hootPath, null);
        assertTrue(AppDriver.texts(tabBar).contains("Party tonight"));
        findByText(tabBar.getWindow().getDecorView(), "Go").performClick();
        driver.settle();
        Intent opened = driver.nextStarted();
        assertEquals(HootDetailActivity.class.getName(), opened.getComponent().getClassName());

        driver.settle(4000);
        push("5", "No link here", null, null);
        assertTrue(AppDriver.texts(tabBar).contains("No link here"));
        assertNull(findByText(tabBar.getWindow().getDecorView(), "Go"));
    }

    /** The other account opens a chat on my comment and sends one message; returns the chat path. */
    private String chatFromOther() throws IOException {
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        other.call("PATCH", "account/school/" + UnseenAccount.retrieve().primarySchool.govSchoolId + "/migrate", null);
        JsonNode hoot = other.postHoot(Map.of("mediaKind", "image", "caption", "look"), new byte[]{1, 2, 3});
        JsonNode comment = mine("POST", hoot.get("CommentsPath").asText(), "{\"CommentText\":\"nice\"}");
        JsonNode chat = other.call("GET", comment.get("ChatPath").asText(), null);
        other.call("POST", chat.get("TextMessagePath").asText(), Map.of("textContent", "aGk=", "hmac", "aGk=",
                "senderEphemeralToken", "aGk=", "senderEphemeralTokenVersion", "1", "partnerEphemeralTokenVersion", "0", "messageCount", "1"));
        return chat.get("SelfPath").asText();
    }

    /** The other account posts a hoot at my school, I comment on it and it answers: one unread for me. */
    private JsonNode othersHootICommentedOn() throws IOException {
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        other.call("PATCH", "account/school/" + UnseenAccount.retrieve().primarySchool.govSchoolId + "/migrate", null);
        JsonNode hoot = other.postHoot(Map.of("mediaKind", "image", "caption", "look"), new byte[]{1, 2, 3});
        mine("POST", hoot.get("CommentsPath").asText(), "{\"CommentText\":\"nice\"}");
        other.call("POST", hoot.get("CommentsPath").asText(), Map.of("CommentText", "thanks"));
        return hoot;
    }

    /** A call of my own account, as the app makes it. */
    private static JsonNode mine(String method, String path, String body) throws IOException {
        String token = UnseenAccount.retrieve().getAuthToken();
        HttpRequest request = HttpRequest.newBuilder(URI.create(AppDriver.endpoint() + "/" + path))
                .method(method, HttpRequest.BodyPublishers.ofString(body == null ? "" : body))
                .header("Content-Type", "application/json")
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)))
                .build();
        try {
            return JSON.readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Delivers a push as the device does: the GCM intent to the app's receiver. */
    private void push(String type, String text, String hootPath, String chatPath) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.branelia.unseen")
                .setPackage("com.branelia.unseen").putExtra("NotificationType", type).putExtra("Text", text)
                .putExtra("UnreadChatCount", "0").putExtra("UnreadHootCount", "1");
        if (hootPath != null) {
            push.putExtra("HootPath", hootPath);
        }
        if (chatPath != null) {
            push.putExtra("ChatPath", chatPath);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        driver.settle();
    }

    private void edit(Activity tabBar) {
        tabBar.findViewById(R.id.notifications_edit_button).performClick();
        driver.settle();
    }

    private void select(GridView grid, int... positions) {
        for (int position : positions) {
            grid.performItemClick(grid.getChildAt(position), position, 0);
        }
        driver.settle();
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void selectTab(Activity tabBar, TabSpecification tab) {
        TabHost tabHost = tabBar.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(tab.ordinal()).performClick();
        driver.settle();
    }

    private static TextView badge(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.notification_badge);
    }
}
