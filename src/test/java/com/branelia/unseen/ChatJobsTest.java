package com.branelia.unseen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.branelia.unseen.activities.ChatActivity;
import com.branelia.unseen.activities.DisappearingMediaActivity;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.activities.UserBlockedActivity;
import com.branelia.unseen.camera.CameraFragment;
import com.branelia.unseen.camera.ImageCaptureCallback;
import com.branelia.unseen.gcm.GcmBroadcastReceiver;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.UrlPath;
import com.branelia.unseen.security.HKDF;
import com.branelia.unseen.security.crypto.Curve;
import com.branelia.unseen.security.crypto.HOKeyPair;
import com.branelia.unseen.swipemenulistview.SwipeMenuListView;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Chat jobs: start a chat from a comment, exchange end-to-end-encrypted text and disappearing
 * media with another account that uses its own keys, block, and the error answers of a chat fetch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {

    private final AppDriver driver = new AppDriver();

    /**
     * The device has a back camera and writable storage.
     */
    @Before
    public void deviceHasCameraAndStorage() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void startChatAndExchangeEncryptedText() throws Exception {
        Peer partner = new Peer();
        Activity detail = openDetail(partner);

        // The creator's avatar only asks to let the creator start the chat.
        avatarOf(detail, "Nice one").performClick();
        assertEquals(detail.getString(R.string.comment_try_chat_with_creator),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(driver.nextStarted());

        avatarOf(detail, "Where was this?").performClick();
        Activity chat = driver.follow();
        assertEquals(ChatActivity.class, chat.getClass());
        List<String> texts = AppDriver.texts(chat);
        assertTrue(texts.toString(), texts.contains("Where was this?") && texts.contains(chat.getTitle().toString()));

        type(chat, "   ");
        assertEquals(chat.getString(R.string.we_cant_read_your_mind), ShadowToast.getTextOfLatestToast());

        type(chat, "At the lake, hi!");
        JsonNode seen = partner.chat();
        assertEquals("At the lake, hi!", partner.read(seen, seen.path("Messages").get(0)));

        partner.send(seen, "text", "Thanks!".getBytes(StandardCharsets.UTF_8), false);
        partner.send(seen, "text", "Tampered".getBytes(StandardCharsets.UTF_8), true);
        push(seen.path("SelfPath").asText());
        texts = AppDriver.texts(chat);
        assertTrue(texts.toString(), texts.contains("At the lake, hi!") && texts.contains("Thanks!"));
        assertTrue(texts.toString(), texts.contains(chat.getString(R.string.decryption_failed)));
    }

    @Test
    public void sendAndViewDisappearingMedia() throws Exception {
        Peer partner = new Peer();
        Activity chat = openChat(partner);

        chat.findViewById(R.id.input_text_left_button).performClick();
        Intent camera = driver.nextStarted();
        assertTrue(camera.getBooleanExtra("isForChat", false));
        FragmentActivity capture = (FragmentActivity) driver.open(camera);
        new ImageCaptureCallback((CameraFragment) capture.getSupportFragmentManager().findFragmentById(R.id.container),
                capture, 0).onPictureTaken(jpeg(), null);
        driver.settle();
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        driver.closeCurrent();
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, result);
        driver.settle();
        assertEquals(1, mediaBubbles(chat).size());

        JsonNode seen = partner.chat();
        JsonNode sent = seen.path("Messages").get(0);
        assertEquals(10, sent.path("DisappearsIn").asInt());
        byte[] photo = partner.open(seen, sent, Peer.download(sent.path("Media").path("Url").asText()));
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));

        partner.send(seen, "image", jpeg(), false);
        push(seen.path("SelfPath").asText());
        List<View> bubbles = mediaBubbles(chat);
        assertEquals(2, bubbles.size());
        bubbles.get(1).performClick();
        Activity viewer = driver.follow();
        assertEquals(DisappearingMediaActivity.class, viewer.getClass());
        ImageView image = (ImageView) viewer.findViewById(R.id.disappearing_media_image);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        TextView countDown = (TextView) viewer.findViewById(R.id.disappearing_media_countdown);
        int secondsLeft = Integer.parseInt(countDown.getText().toString());
        assertTrue(secondsLeft + " left", secondsLeft > 0 && secondsLeft < 300 && !viewer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertTrue(viewer.isFinishing());
        assertEquals("VIEWED", partner.chat().path("Messages").get(1).path("State").asText());

        driver.closeCurrent();
        mediaBubbles(chat).get(1).performClick();
        assertNull(driver.nextStarted());

        // A video is written to the cache, played once, and removed when it completes.
        byte[] clip = "a short clip".getBytes(StandardCharsets.UTF_8);
        partner.send(seen, "video", clip, false);
        push(seen.path("SelfPath").asText());
        mediaBubbles(chat).get(2).performClick();
        viewer = driver.follow();
        ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.disappearing_media_video));
        File played = new File(video.getVideoPath());
        assertArrayEquals(clip, Files.readAllBytes(played.toPath()));
        assertEquals("VIEWED", partner.chat().path("Messages").get(2).path("State").asText());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(viewer.isFinishing() && !played.exists());
    }

    @Test
    public void firstProtocolChatKeepsItsTokensAcrossKeyChanges() throws Exception {
        Peer partner = new Peer();
        partner.device.call("POST", "account/syncAppData", Map.of("appVersion", "0.9", "language", "en"));
        Activity detail = openDetail(partner);
        avatarOf(detail, "Where was this?").performClick();
        Activity chat = driver.follow();
        type(chat, "Old app?");
        JsonNode seen = partner.chat();
        assertEquals(1, seen.path("ProtocolVersion").asInt());
        assertEquals("Old app?", partner.read(seen, seen.path("Messages").get(0)));

        partner.send(seen, "text", "Yes, old".getBytes(StandardCharsets.UTF_8), false);
        push(seen.path("SelfPath").asText());
        partner.newEphemeralKey();
        partner.send(seen, "text", "New key".getBytes(StandardCharsets.UTF_8), false);
        push(seen.path("SelfPath").asText());
        assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).containsAll(Arrays.asList("Old app?", "Yes, old", "New key")));

        // Reopened, the chat decrypts everything with the tokens it stored.
        driver.closeCurrent();
        avatarOf(detail, "Where was this?").performClick();
        chat = driver.follow();
        driver.settle();
        assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).containsAll(Arrays.asList("Old app?", "Yes, old", "New key")));
    }

    @Test
    public void blockedChatClosesAndBlockedUserSeesWhy() throws Exception {
        Peer partner = new Peer();
        Activity detail = openDetail(partner);
        avatarOf(detail, "Where was this?").performClick();
        String chatPath = driver.follow().getIntent().getStringExtra("chatPath");
        final List<Chat> blocked = new ArrayList<>();
        new Chat().fetchAtPath(new UrlPath(chatPath), new Callback<Chat>() {
            @Override
            public void success(Chat chat, Response response) {
                // Fetched, then blocked: the second answer is the blocked chat.
                blocked.add(chat);
                if (blocked.size() == 1) {
                    chat.blockChat(this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        driver.settle();
        assertEquals(2, blocked.size());
        driver.closeCurrent();

        directMessage(detail, "Where was this?");
        Activity chat = driver.follow();
        AlertDialog whoops = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Whoops", shadowOf(whoops).getTitle().toString());
        assertEquals("This chat has been blocked.", shadowOf(whoops).getMessage().toString());
        whoops.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle(100);
        assertTrue(chat.isFinishing());
        driver.closeCurrent();

        // Two reports take down the app user's comment and block the user.
        ((EditText) detail.findViewById(R.id.input_text_edit_text)).setText("Buy followers here");
        detail.findViewById(R.id.input_text_send_button).performClick();
        driver.settle();
        String hootPath = detail.getIntent().getStringExtra("hootPath");
        for (JsonNode comment : partner.device.call("GET", hootPath + "/detail", null).path("Comments")) {
            if (comment.path("Text").asText().equals("Buy followers here")) {
                partner.device.call("PATCH", comment.path("ReportPath").asText() + "/spam", null);
                new OtherDevice(AppDriver.endpoint()).call("PATCH", comment.path("ReportPath").asText() + "/spam", null);
            }
        }
        avatarOf(detail, "Where was this?").performClick();
        chat = driver.follow();
        assertTrue(chat.isFinishing());
        Activity blockedUser = driver.follow();
        assertEquals(UserBlockedActivity.class, blockedUser.getClass());
        assertTrue(AppDriver.texts(blockedUser).toString(),
                AppDriver.texts(blockedUser).contains("Your comment was removed after reports of spam."));
    }

    /**
     * The media bubbles the chat shows.
     */
    private static List<View> mediaBubbles(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_comments_grid_view);
        List<View> bubbles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View media = list.getChildAt(i).findViewById(R.id.cell_chat_media);
            if (media != null) {
                bubbles.add(media);
            }
        }
        return bubbles;
    }

    /**
     * Signs in, lets another account post a hoot with comments and opens the hoot's detail.
     */
    private Activity openDetail(Peer partner) throws IOException {
        String hootPath = postHootWithComments(partner);
        return driver.open(new Intent(RuntimeEnvironment.getApplication(), HootDetailActivity.class)
                .putExtra("hootPath", hootPath));
    }

    /**
     * Opens the chat with the partner from the avatar of the partner's comment.
     */
    private Activity openChat(Peer partner) throws IOException {
        avatarOf(openDetail(partner), "Where was this?").performClick();
        return driver.follow();
    }

    /**
     * A creator posts a hoot, comments on it ("Nice one"), and the partner comments ("Where was
     * this?"). Returns the hoot's path.
     */
    private String postHootWithComments(Peer partner) throws IOException {
        driver.launchSignedIn("Northfield");
        OtherDevice creator = new OtherDevice(AppDriver.endpoint());
        String gov = creator.call("GET", "search/schools?q=Northfield", null).get(0).path("GovSchoolId").asText();
        creator.call("PATCH", "account/school/" + gov + "/migrate", null);
        Map<String, String> fields = new HashMap<>();
        fields.put("mediaKind", "image");
        fields.put("caption", "Sunset");
        String hootPath = creator.postHoot(fields, jpeg()).path("SelfPath").asText();
        creator.call("POST", hootPath + "/comments", Map.of("CommentText", "Nice one"));
        partner.device.call("POST", hootPath + "/comments", Map.of("CommentText", "Where was this?"));
        while (driver.nextStarted() != null) {
            // What the launch started is behind us.
        }
        return hootPath;
    }

    /**
     * Scrolls the detail down to the comment with this text and returns its row's avatar.
     */
    private View avatarOf(Activity detail, String comment) {
        return rowOf(detail, comment).findViewById(R.id.cell_comment_partner_avatar);
    }

    private View rowOf(Activity detail, String comment) {
        ListView list = (ListView) detail.findViewById(R.id.hoot_detail_comments_list_view);
        for (int scroll = 0; scroll < 10; scroll++, list.scrollListBy(list.getHeight() / 3)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.cell_comment_message);
                if (text != null && comment.equals(text.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("No comment " + comment);
    }

    /**
     * Opens the swipe menu of the comment's row and taps "direct message".
     */
    private void directMessage(Activity detail, String comment) {
        SwipeMenuListView list = (SwipeMenuListView) detail.findViewById(R.id.hoot_detail_comments_list_view);
        View row = rowOf(detail, comment);
        list.smoothOpenMenu(list.getPositionForView(row));
        driver.settle(300);
        ArrayList<View> items = new ArrayList<>();
        row.findViewsWithText(items, detail.getString(R.string.comment_direct_message), View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
    }

    /**
     * Types the text into the chat's input and taps send.
     */
    private void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_text_edit_text)).setText(text);
        chat.findViewById(R.id.input_text_send_button).performClick();
        driver.settle();
    }

    /**
     * Delivers a chat push as the device does: the GCM intent to the app's receiver.
     */
    private void push(String chatPath) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(RuntimeEnvironment.getApplication(), GcmBroadcastReceiver.class)
                .putExtra("NotificationType", "2").putExtra("Text", "New message")
                .putExtra("ChatPath", chatPath).putExtra("UnreadChatCount", "1").putExtra("UnreadHootCount", "0");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        driver.settle(2500);
    }

    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The other account's app: its own key pairs, and the chat protocol of
     * models/chat/ChatEphemeralToken (three Curve25519 agreements, HKDF, AES/CTR, HMAC-SHA256;
     * version 2 signs the plain text with a counter, version 1 the cipher text with counter 0).
     */
    private static final class Peer {
        final OtherDevice device;
        final HOKeyPair handshake = Curve.generateKeyPair();
        final HOKeyPair session = Curve.generateKeyPair();
        HOKeyPair ephemeral = Curve.generateKeyPair();
        int ephemeralVersion = 1;
        int counter;

        Peer() throws IOException {
            device = new OtherDevice(AppDriver.endpoint());
            device.call("PATCH", "account/initSession", Map.of("handshakeKey", handshake.getPublicKeyAsBase64(),
                    "identityKey", session.getPublicKeyAsBase64()));
        }

        /**
         * This account's only chat, as its app fetches it.
         */
        JsonNode chat() throws IOException {
            return device.call("GET", device.call("GET", "notifications/chats", null).get(0).path("ChatPath").asText(), null);
        }

        /**
         * Replaces the ephemeral key by a new one of the next version, as after a reinstall.
         */
        void newEphemeralKey() {
            ephemeral = Curve.generateKeyPair();
            ephemeralVersion++;
        }

        /**
         * The plain text of the app's text message, or null when its HMAC fails.
         */
        String read(JsonNode chat, JsonNode message) throws Exception {
            byte[] plain = open(chat, message, bytes(message, "TextContent"));
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        }

        /**
         * Decrypts the content of the app's message, or gives null when its HMAC fails.
         */
        byte[] open(JsonNode chat, JsonNode message, byte[] cipherText) throws Exception {
            HOKeyPair mine = message.path("PartnerEphemeralTokenVersion").asText().equals("0") ? handshake : ephemeral;
            byte[] partnerEphemeral = bytes(chat, "PartnerEphemeralToken");
            byte[][] keys = keys(mine.generateSharedSecretFromPublicKey(bytes(chat, "PartnerSessionToken")),
                    session.generateSharedSecretFromPublicKey(partnerEphemeral),
                    mine.generateSharedSecretFromPublicKey(partnerEphemeral));
            byte[] plain = aes(Cipher.DECRYPT_MODE, keys[0], message.path("MessageCount").asInt(), cipherText);
            byte[] mac = hmac(keys[1], chat.path("ProtocolVersion").asInt() == 2 ? plain : cipherText);
            return Arrays.equals(mac, bytes(message, "Hmac")) ? plain : null;
        }

        /**
         * Sends text or media ("image", "video") to the app, encrypted with this account's
         * ephemeral key; media disappears in 300 seconds.
         */
        void send(JsonNode chat, String kind, byte[] plain, boolean badHmac) throws Exception {
            boolean two = chat.path("ProtocolVersion").asInt() == 2;
            int count = two ? counter++ : 0;
            byte[] partnerEphemeral = bytes(chat, "PartnerEphemeralToken");
            byte[][] keys = keys(session.generateSharedSecretFromPublicKey(partnerEphemeral),
                    ephemeral.generateSharedSecretFromPublicKey(bytes(chat, "PartnerSessionToken")),
                    ephemeral.generateSharedSecretFromPublicKey(partnerEphemeral));
            byte[] cipherText = aes(Cipher.ENCRYPT_MODE, keys[0], count, plain);
            byte[] mac = hmac(keys[1], two ? plain : cipherText);
            mac[0] ^= badHmac ? 1 : 0;
            Map<String, String> fields = new HashMap<>();
            fields.put("hmac", Base64.getEncoder().encodeToString(mac));
            fields.put("messageCount", String.valueOf(count));
            fields.put("senderEphemeralToken", ephemeral.getPublicKeyAsBase64());
            fields.put("senderEphemeralTokenVersion", String.valueOf(ephemeralVersion));
            fields.put("partnerEphemeralTokenVersion", chat.path("PartnerEphemeralTokenVersion").asText());
            if (kind.equals("text")) {
                fields.put("textContent", Base64.getEncoder().encodeToString(cipherText));
                device.call("POST", chat.path("TextMessagePath").asText(), fields);
            } else {
                fields.put("mediaKind", kind);
                fields.put("disappearsIn", "300");
                device.postMultipart(chat.path("MediaMessagePath").asText(), fields, cipherText);
            }
        }

        static byte[] download(String url) throws IOException {
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                return in.readAllBytes();
            }
        }

        static byte[] bytes(JsonNode node, String field) {
            return Base64.getDecoder().decode(node.path(field).asText());
        }

        static byte[][] keys(byte[]... secrets) {
            ByteBuffer master = ByteBuffer.allocate(96);
            for (byte[] secret : secrets) {
                master.put(secret);
            }
            byte[] derived = new HKDF().deriveSecrets(master.array(), new byte[32],
                    "UnseenText".getBytes(StandardCharsets.UTF_8), 64);
            return new byte[][]{Arrays.copyOfRange(derived, 0, 32), Arrays.copyOfRange(derived, 32, 64)};
        }

        static byte[] aes(int mode, byte[] key, int counter, byte[] data) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(ByteBuffer.allocate(16).putInt(counter).array()));
            return cipher.doFinal(data);
        }

        static byte[] hmac(byte[] key, byte[] data) throws Exception {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        }
    }
}
