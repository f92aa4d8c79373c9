/*
 * Drives the signed-in app under Robolectric through the notifications tab, its edit mode, pushes
 * handled in front and in the background, and push registration, checking views, started intents,
 * posted system notifications and the server's own records. Each test launches the tab bar through
 * one AppDriver. A second account acting through OtherDevice against the same endpoint creates the
 * notifications, and push() delivers pushes by broadcasting the GCM receive intent. mine() reads
 * server state back with this device's auth token. Tests that depend on process-wide state, such
 * as the toast queue and GcmBroadcastReceiver.startedActivities, reset it before they start.
 */
package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.branelia.unseen.activities.ChatActivity;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.activities.TermsOfUseActivity;
import com.branelia.unseen.enums.TabSpecification;
import com.branelia.unseen.events.ChatReceivedEvent;
import com.branelia.unseen.events.CustomNotificationEvent;
import com.branelia.unseen.events.HootChangeEvent;
import com.branelia.unseen.events.MessageReadEvent;
import com.branelia.unseen.framework.BaseFragmentActivity;
import com.branelia.unseen.gcm.GcmBroadcastReceiver;
import com.branelia.unseen.gcm.GcmRegistrationService;
import com.branelia.unseen.models.Device;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.notifications.SystemNotification;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Jobs 32-35 and B1, B2, B11: the notifications tab, its edit mode, pushes in front (bus events,
 * toast, badge) and in the background (system notification), and push registration. Another
 * account makes the notifications through the stand-in; pushes arrive as the GCM intent.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Jackson mapper shared by all tests; mine() uses it to parse every server response into a
     * tree.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * One hoot with an unread answer gives one tile with badge 1; clicking it opens the hoot and
     * marks it read, and later pushes update the grid.
     */
    @Test
    public void notificationsTabShowsHootTilesAndOpensThem() throws IOException {
        Activity tabBar = driver.launchSignedIn("Northfield");
        // Created before the tab is selected, so the tab's first fetch already contains this hoot.
        String hootPath = othersHootICommentedOn().get("SelfPath").asText();

        selectTab(tabBar, TabSpecification.NOTIFICATIONS);
        GridView grid = tabBar.findViewById(R.id.notification_items_grid);
        // The hoot list is the radio option checked when the tab opens.
        assertTrue(tabBar.<android.widget.RadioButton>findViewById(R.id.notification_hoot_notifications).isChecked());
        assertEquals(1, grid.getCount());
        assertEquals("1", badge(grid, 0).getText().toString());
        assertEquals(View.VISIBLE, badge(grid, 0).getVisibility());

        // The item id argument is 0; only the view and position matter for these checks.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Lets the click's queued work finish before the started intent is read.
        driver.settle();
        Intent opened = driver.nextStarted();
        assertEquals(HootDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(hootPath, opened.getStringExtra("hootPath"));
        assertEquals(View.GONE, badge(grid, 0).getVisibility());
        // A read tile's image is dimmed to alpha 0.4; the 0.01 tolerance allows for float
        // rounding.
        assertEquals(0.4f, grid.getChildAt(0).findViewById(R.id.notification_image).getAlpha(), 0.01f);
        driver.open(opened);
        driver.closeCurrent();
        // Back on the tab bar the page is fetched again: the stand-in has the hoot read too.
        assertEquals(View.GONE, badge(grid, 0).getVisibility());

        // A push about a known hoot bumps its tile; one about another hoot fetches the page again.
        push("NotificationType", "1", "Text", "Someone commented", "HootPath", hootPath);
        // A push for the hoot already on screen raises its tile's badge back to 1 without adding a
        // tile.
        driver.settle();
        assertEquals("1", badge(grid, 0).getText().toString());
        // This hoot is made after the tab is open, so its push matches no tile and only a reload
        // can bring the count to 2.
        String second = othersHootICommentedOn().get("SelfPath").asText();
        push("NotificationType", "1", "Text", "Someone commented", "HootPath", second);
        driver.settle();
        assertEquals(2, grid.getCount());
    }

    /**
     * A chat with one message shows as a chat tile that opens ChatActivity, takes a new badge from
     * a push, and can be deleted but not muted.
     */
    @Test
    public void chatTileOpensTheChatAndIsDeletedInEditMode() throws IOException {
        Activity tabBar = driver.launchSignedIn("Northfield");
        String chatPath = chatFromOther();

        selectTab(tabBar, TabSpecification.NOTIFICATIONS);
        // Chat tiles live in their own grid, separate from the hoot grid.
        GridView grid = tabBar.findViewById(R.id.chat_notification_grid);
        assertEquals(1, grid.getCount());
        assertEquals("1", badge(grid, 0).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.notification_avatar).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        driver.settle();
        Intent opened = driver.nextStarted();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chatPath, opened.getStringExtra("chatPath"));
        // The avatar travels as a Serializable extra; only its presence is checked here.
        assertNotNull(opened.getSerializableExtra("avatar"));
        assertEquals(View.GONE, badge(grid, 0).getVisibility());

        // A type 2 push naming this chat's path brings the badge back on the already-read tile.
        push("NotificationType", "2", "Text", "New message", "ChatPath", chatPath);
        driver.settle();
        assertEquals("1", badge(grid, 0).getText().toString());

        // Chats have delete only.
        edit(tabBar);
        // The mute button is hidden in edit mode while the chat grid is in use.
        assertEquals(View.GONE, tabBar.findViewById(R.id.notification_edit_bar_mute_button).getVisibility());
        select(grid, 0);
        tabBar.findViewById(R.id.notification_edit_bar_delete_button).performClick();
        driver.settle();
        assertEquals(0, grid.getCount());
        // The blank state replaces the empty grid.
        assertEquals(View.VISIBLE, tabBar.findViewById(R.id.chat_notification_blank_state).getVisibility());
        // An empty list from the server shows the delete reached it, not just the grid.
        assertEquals(0, mine("GET", "notifications/chats", null).size());
    }

    /**
     * Two hoot tiles go through mute, unmute and delete, each applied to the whole selection, and
     * back then leaves edit mode without leaving the tab.
     */
    @Test
    public void editModeMutesUnmutesAndDeletesHootTilesInOneBatch() throws IOException {
        Activity tabBar = driver.launchSignedIn("Northfield");
        othersHootICommentedOn();
        othersHootICommentedOn();
        selectTab(tabBar, TabSpecification.NOTIFICATIONS);
        GridView grid = tabBar.findViewById(R.id.notification_items_grid);
        // Edit mode hides the tab widget; each finished action shows it again.
        View tabs = ((TabHost) tabBar.findViewById(android.R.id.tabhost)).getTabWidget();
        View mute = tabBar.findViewById(R.id.notification_edit_bar_mute_button);
        assertEquals(2, grid.getCount());

        edit(tabBar);
        assertEquals(View.GONE, tabs.getVisibility());
        // With nothing selected mute stays disabled; selecting tiles enables it.
        assertFalse(mute.isEnabled());
        select(grid, 0, 1);
        assertTrue(mute.isEnabled());
        mute.performClick();
        driver.settle();
        // Visible tabs show that the action ended edit mode.
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.notification_muted).getVisibility());
        // The muted second tile loses its unread badge.
        assertEquals(View.GONE, badge(grid, 1).getVisibility());
        JsonNode onServer = mine("GET", "notifications/hoots", null);
        // Both server entries must be muted, so one click covered both selected tiles.
        assertTrue(onServer.get(0).get("IsMuted").asBoolean() && onServer.get(1).get("IsMuted").asBoolean());

        // Edit mode is entered again because the previous action ended it.
        edit(tabBar);
        select(grid, 0);
        tabBar.findViewById(R.id.notification_edit_bar_unmute_button).performClick();
        driver.settle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.notification_muted).getVisibility());
        // The check assumes the server lists hoots in the grid's order.
        assertFalse(mine("GET", "notifications/hoots", null).get(0).get("IsMuted").asBoolean());

        edit(tabBar);
        select(grid, 1);
        tabBar.findViewById(R.id.notification_edit_bar_delete_button).performClick();
        driver.settle();
        assertEquals(1, grid.getCount());
        // The server list shrinks with the grid, so the delete was sent for the selected tile
        // only.
        assertEquals(1, mine("GET", "notifications/hoots", null).size());

        // Back leaves edit mode first, and the selection with it.
        edit(tabBar);
        select(grid, 0);
        tabBar.onBackPressed();
        driver.settle();
        assertEquals(View.GONE, tabBar.findViewById(R.id.notification_edit_bar).getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The selection overlay goes back to INVISIBLE, so leaving edit mode also dropped the
        // selection.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.notification_selected_layout).getVisibility());
        // The tab bar stays on the notifications tab: this back press was used up by edit mode.
        assertEquals(TabSpecification.NOTIFICATIONS.ordinal(), ((TabHost) tabBar.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /**
     * A type 5 push while the tab bar is in front shows a toast; with a HootPath it gets a Go
     * button that opens the hoot, without one it has none.
     */
    @Test
    public void customPushOnTheFeedShowsAToastWhoseButtonOpensTheHoot() throws IOException {
        // The toast library queues toasts for the whole process; earlier tests in this JVM leave theirs.
        SuperActivityToast.cancelAllSuperActivityToasts();
        Activity tabBar = driver.launchSignedIn("Northfield");
        String hootPath = othersHootICommentedOn().get("SelfPath").asText();

        // push() runs due tasks without moving the clock, so the toast is still on screen for the
        // checks below.
        push("NotificationType", "5", "Text", "Party tonight", "HootPath", hootPath);
        assertTrue(AppDriver.texts(tabBar).contains("Party tonight"));
        // The search starts at the decor view and only matches shown views, so the button found is
        // the visible toast's.
        findByText(tabBar.getWindow().getDecorView(), "Go").performClick();
        driver.settle();
        Intent opened = driver.nextStarted();
        assertEquals(HootDetailActivity.class.getName(), opened.getComponent().getClassName());

        // Moves the clock 4000 ms so the first toast and its Go button are no longer shown when
        // the second toast is checked.
        driver.settle(4000);
        push("NotificationType", "5", "Text", "No link here");
        assertTrue(AppDriver.texts(tabBar).contains("No link here"));
        assertNull(findByText(tabBar.getWindow().getDecorView(), "Go"));
    }

    /**
     * Without an activity in front, pushes post a single system notification: one push opens its
     * own screen, two or more become a summary that opens the notifications tab.
     */
    @Test
    public void pushesInTheBackgroundMakeOneSystemNotificationThatOpensTheirScreen() throws Exception {
        driver.launchSignedIn("Northfield");
        // Closing the tab bar leaves this test with no activity in front.
        driver.closeCurrent();
        // Activities of earlier tests in this JVM stay started; this device has none in front.
        Field started = GcmBroadcastReceiver.class.getDeclaredField("startedActivities");
        started.setAccessible(true);
        started.setInt(null, 0);

        // Of these three pushes only the first makes a notification: shown() still finds exactly
        // one with the first text after the type 3 push and the type 2 push with empty text.
        push("NotificationType", "1", "Text", "A comment on your post", "HootPath", "hoots/7");
        push("NotificationType", "3", "Text", "Seen", "MessagePath", "messages/3");
        push("NotificationType", "2", "Text", "");
        assertEquals("A comment on your post", text(shown()));
        assertEquals("hoots/7", target(shown(), HootDetailActivity.class).getStringExtra("hootPath"));

        // A second counted push turns the notification into a two-line summary.
        push("NotificationType", "2", "Text", "New message", "ChatPath", "chats/9");
        assertEquals("2 new notifications", text(shown()));
        assertEquals(2, shown().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        // The summary opens the tab bar rather than any one push's screen.
        Intent open = target(shown(), TabBarActivity.class);
        TabHost tabHost = driver.open(open).findViewById(android.R.id.tabhost);
        assertEquals(TabSpecification.NOTIFICATIONS.ordinal(), tabHost.getCurrentTab());
        driver.closeCurrent();

        // The tab bar cleared the batch.
        push("NotificationType", "2", "Text", "New message", "ChatPath", "chats/9");
        // After the batch was cleared this chat push counts as the first, so the notification
        // opens the chat itself.
        assertEquals("chats/9", target(shown(), ChatActivity.class).getStringExtra("chatPath"));
        // Clearing starts a new batch, so the next push is again the only one.
        SystemNotification.clear(RuntimeEnvironment.getApplication());
        push("NotificationType", "5", "Text", "Party tonight", "HootPath", "hoots/7");
        assertEquals("hoots/7", target(shown(), HootDetailActivity.class).getStringExtra("hootPath"));
        SystemNotification.clear(RuntimeEnvironment.getApplication());
        // A type 5 push with no path has no screen of its own, so even alone it opens the tab bar.
        push("NotificationType", "5", "Text", "Party tonight");
        target(shown(), TabBarActivity.class);
        // The same text twice counts once, but two pushes open the tab.
        push("NotificationType", "5", "Text", "Party tonight");
        assertEquals("Party tonight", text(shown()));
        // The tab to open is passed as the enum constant's name in initialTab.
        assertEquals("NOTIFICATIONS", target(shown(), TabBarActivity.class).getStringExtra("initialTab"));
    }

    /**
     * The first launch starts GcmRegistrationService; a later register() starts it again only once
     * the stored app version no longer matches.
     */
    @Test
    public void theTabBarRegistersForPushesOncePerAppVersion() {
        driver.launchSignedIn("Northfield");
        // getNextStartedService takes the intent off the shadow's queue, so the null check below
        // only sees starts made after this line.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegistrationService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test creates and starts it
        // with flags 0 and start id 1.
        Robolectric.buildService(GcmRegistrationService.class, service).create().startCommand(0, 1);
        // The success is read from log tag "Unseen" after 3000 ms on the clock.
        driver.settle(3000);
        assertTrue(ShadowLog.getLogsForTag("Unseen").stream().anyMatch(log -> log.msg.equals("Successfully Registered")));

        new Device().register();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // A stored version of 0 no longer matches the running app's, so the next register() starts
        // the service again.
        RuntimeEnvironment.getApplication().getSharedPreferences(Device.GcmPreference, 0).edit()
                .putInt(Device.GcmPreferenceAppVersionWhenGcmWasRegistered, 0).commit();
        new Device().register();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * While the tab bar is in front, pushes post bus events and their unread counts switch the
     * notifications icon between the read and unread drawables.
     */
    @Test
    public void pushesInFrontBecomeBusEventsAndMoveTheUnreadBadge() throws Exception {
        Activity tabBar = driver.launchSignedIn("Northfield");
        assertEquals(R.drawable.tab_notifications_button, notificationsIcon(tabBar));
        othersHootICommentedOn();
        // Returning from another screen makes the tab bar refresh, which shows the unread icon for
        // the new answer.
        driver.open(new Intent(tabBar, TermsOfUseActivity.class));
        driver.closeCurrent();
        assertEquals(R.drawable.tab_notifications_unread_button, notificationsIcon(tabBar));

        // The bus is a private field of BaseFragmentActivity; the subscriber records each event's
        // path or text in the order it arrives.
        Field field = BaseFragmentActivity.class.getDeclaredField("bus");
        field.setAccessible(true);
        List<Object> events = new ArrayList<>();
        ((Bus) field.get(tabBar)).register(new Object() {
            @Subscribe public void on(HootChangeEvent event) { events.add(event.hootPath.toString()); }
            @Subscribe public void on(ChatReceivedEvent event) { events.add(event.chatPath); }
            @Subscribe public void on(MessageReadEvent event) { events.add(event.messagePath); }
            @Subscribe public void on(CustomNotificationEvent event) { events.add(event.text); }
        });
        // A type 1 push with empty text and a type 0 push post no event.
        push("NotificationType", "1", "Text", "", "HootPath", "hoots/1");
        push("NotificationType", "0", "Text", "Welcome");
        assertEquals(List.of(), events);
        push("NotificationType", "1", "Text", "A comment", "HootPath", "hoots/1");
        push("NotificationType", "3", "Text", "Seen", "MessagePath", "messages/3");
        // A type 3 push without a Text key still posts its event.
        push("NotificationType", "3", "MessagePath", "messages/4");
        push("NotificationType", "5", "Text", "Party tonight");
        // UnreadHootCount 0 replaces push()'s default of 1; with unread chats still at 0 the icon
        // goes back to the read drawable.
        push("NotificationType", "2", "Text", "New message", "ChatPath", "chats/2", "UnreadHootCount", "0");
        assertEquals(List.of("hoots/1", "messages/3", "messages/4", "Party tonight", "chats/2"), events);
        assertEquals(R.drawable.tab_notifications_button, notificationsIcon(tabBar));
        // One unread chat alone is enough to bring back the unread icon.
        push("NotificationType", "2", "Text", "New message", "ChatPath", "chats/2", "UnreadHootCount", "0", "UnreadChatCount", "1");
        assertEquals(R.drawable.tab_notifications_unread_button, notificationsIcon(tabBar));
    }

    /** The other account opens a chat on my comment and sends one message; returns the chat path. */
    private String chatFromOther() throws IOException {
        OtherDevice other = new OtherDevice(AppDriver.endpoint());
        // The other account is moved to my primary school's govSchoolId before it posts.
        other.call("PATCH", "account/school/" + UnseenAccount.retrieve().primarySchool.govSchoolId + "/migrate", null);
        JsonNode hoot = other.postHoot(Map.of("mediaKind", "image", "caption", "look"), new byte[]{1, 2, 3});
        // My calls take a raw JSON string, while the other account's calls take a map.
        JsonNode comment = mine("POST", hoot.get("CommentsPath").asText(), "{\"CommentText\":\"nice\"}");
        // The chat is fetched from the comment's path plus "/chat"; its TextMessagePath and
        // SelfPath are used below.
        JsonNode chat = other.call("GET", comment.get("SelfPath").asText() + "/chat", null);
        // Every field is sent as a string, numbers included.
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
        // A body publisher is always attached, an empty string when body is null, so GET goes
        // through the same builder call.
        HttpRequest request = HttpRequest.newBuilder(URI.create(AppDriver.endpoint() + "/" + path))
                .method(method, HttpRequest.BodyPublishers.ofString(body == null ? "" : body))
                .header("Content-Type", "application/json")
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)))
                .build();
        try {
            return JSON.readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
        } catch (InterruptedException e) {
            // Interrupts are wrapped so that callers only deal with IOException.
            throw new IOException(e);
        }
    }

    /**
     * Delivers a push as the device does: the GCM intent with the given payload keys and values to
     * the app's receiver. Runs what is due without moving the clock, so that a toast still shows.
     */
    private static void push(String... payload) {
        // Unread counts default to no chats and one hoot; putExtra replaces a key, so payload
        // pairs can override them.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.branelia.unseen")
                .setPackage("com.branelia.unseen").putExtra("UnreadChatCount", "0").putExtra("UnreadHootCount", "1");
        // payload alternates key and value, so it needs an even length.
        for (int i = 0; i < payload.length; i += 2) {
            push.putExtra(payload[i], payload[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Runs what is already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void edit(Activity tabBar) {
        // The same button enters edit mode each time it is pressed from outside it.
        tabBar.findViewById(R.id.notifications_edit_button).performClick();
        driver.settle();
    }

    /**
     * In edit mode an item click toggles selection; positions are child indices, which match
     * adapter positions while the grid is not scrolled.
     */
    private void select(GridView grid, int... positions) {
        for (int position : positions) {
            grid.performItemClick(grid.getChildAt(position), position, 0);
        }
        driver.settle();
    }

    /**
     * Depth-first over the view tree; returns the first shown TextView whose text equals the given
     * text, or null when none does.
     */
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

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Asserting exactly one posted notification makes every check through shown() also prove
        // that no second one exists.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(8765);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The screen the notification opens, checked to be of the given activity. */
    private static Intent target(Notification notification, Class<? extends Activity> activity) {
        // The saved intents are the ones the PendingIntent would start; only the last is checked.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent intent = intents[intents.length - 1];
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int notificationsIcon(Activity tabBar) {
        TabHost tabHost = tabBar.findViewById(android.R.id.tabhost);
        ImageView icon = tabHost.getTabWidget().getChildTabViewAt(TabSpecification.NOTIFICATIONS.ordinal()).findViewById(R.id.tab_icon);
        // Compares the resource id the drawable was created from, so tests can name drawables by R
        // id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void selectTab(Activity tabBar, TabSpecification tab) {
        TabHost tabHost = tabBar.findViewById(android.R.id.tabhost);
        // Tabs are picked by the enum constant's ordinal, which matches the tab's index in the
        // widget.
        tabHost.getTabWidget().getChildTabViewAt(tab.ordinal()).performClick();
        // Moves the clock 3000 ms so the selected tab's work can finish.
        driver.settle(3000);
    }

    private static TextView badge(GridView grid, int position) {
        // Looks in the tile at the given child index, so the tile must be on screen.
        return grid.getChildAt(position).findViewById(R.id.notification_badge);
    }
}
