/*
 * Covers how a hoot is posted from the camera tab, under Robolectric with native graphics and a
 * shadowed camera. A photo, text, video or flick goes through the capture, preview and review
 * screens, then through the upload queue into the home feed, and the results are checked against
 * what the server returns. DeviceCamera hands the JPEG callback a real picture, and record and
 * ffprobe use the ffmpeg tools on the host to make and measure video. Because the driver does not
 * pass activity results, finishInto and finishBelowCamera hand each finished screen's result down
 * by hand. They must be called in order, from the topmost screen down to the tab bar. The
 * OtherDevice helpers read feeds as a second device, to check what the server actually stored.
 */
package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.branelia.unseen.activities.CaptureHootActivity;
import com.branelia.unseen.activities.ReviewHootActivity;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.activities.VideoPreviewActivity;
import com.branelia.unseen.enums.TabSpecification;
import com.branelia.unseen.fragments.FeedFragment;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.PendingHoot;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.views.HootListView;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Jobs 23-26 and the upload queue (B3): capturing a photo, text or flick hoot from the camera tab,
 * reviewing it and posting it through the upload queue into the home feed, against the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PostHootJobsTest.DeviceCamera.class)
public class PostHootJobsTest {

    /**
     * The device's back camera: it hands the JPEG callback a real picture of the size the app
     * chose, a grey frame with a red square.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Robolectric injects the camera being shadowed, so the parameters the app set on it can
         * be read.
         */
        @RealObject Camera camera;

        /**
         * Answers at once through the JPEG callback only; the shutter and raw callbacks are never
         * called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Uses the picture size the app chose, so the app gets back a JPEG of exactly the size
            // it asked for.
            Camera.Size size = camera.getParameters().getPictureSize();
            jpeg.onPictureTaken(jpeg(size.width, size.height), camera);
        }
    }

    private final AppDriver driver = new AppDriver();

    @Before
    public void deviceHasCameraAndStorage() {
        // Registers a back camera under id 0, mounted at 90 degrees, before any test opens the
        // camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // External storage is reported as mounted for every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device's player takes every video the app hands it as a two-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void photoHootPostsToHomeAndLiveFeed() throws Exception {
        TabBarActivity tabBar = (TabBarActivity) driver.launchSignedIn("Northfield");
        Activity capture = openCamera(tabBar);
        click(capture, R.id.camera_shutter_button);

        ReviewHootActivity review = (ReviewHootActivity) driver.follow();
        // The review screen shows exactly these labels in this order, with only Northfield ticked
        // at first.
        assertEquals("[Close, Post, ✔ Northfield, Spring Fest]", AppDriver.texts(review).toString());
        ListView feeds = (ListView) review.findViewById(R.id.review_live_feed_list_view);
        // Row 1 of the live-feed list is Spring Fest; tapping it adds a tick there too.
        feeds.getChildAt(1).performClick();
        driver.settle();
        assertTrue(AppDriver.texts(review).contains("✔ Spring Fest"));
        click(review, R.id.review_post_button);

        // First the review's result goes to the capture, then the capture's result goes to the tab
        // bar.
        finishInto(capture);
        ListView home = finishBelowCamera(tabBar);
        // Before the upload is settled, the first row is the local PendingHoot.
        assertTrue(home.getAdapter().getItem(0) instanceof PendingHoot);
        driver.closeCurrent();

        // Once the capture is closed, the first row is the stored Hoot and no longer a pending
        // one.
        Hoot posted = (Hoot) home.getAdapter().getItem(0);
        assertFalse(posted instanceof PendingHoot);
        assertEquals("image", posted.media.kind);
        assertTrue(AppDriver.texts(tabBar).containsAll(Arrays.asList("Northfield High School", "LIVE", "Spring Music Festival")));
        // The live feed, read by another device, must have this same hoot as its newest.
        JsonNode live = new OtherDevice(AppDriver.endpoint()).call("GET", "schools/900001/feed/recent/all", null);
        assertEquals(posted.selfPath.toString(), live.path("Hoots").path(0).path("SelfPath").asText());
    }

    @Test
    public void closeOrBackPostsNothing() throws Exception {
        TabBarActivity tabBar = (TabBarActivity) driver.launchSignedIn("Northfield");
        // The newest hoot on the school feed before anything is tried, to check later that nothing
        // was added.
        String top = topOfFeed("110001");
        Activity capture = openCamera(tabBar);
        click(capture, R.id.camera_shutter_button);
        // Close on the first review, and back on the second one, must both return to the camera.
        click(driver.follow(), R.id.review_close_button);
        finishInto(capture);
        click(capture, R.id.camera_shutter_button);
        driver.follow().onBackPressed();
        finishInto(capture);
        driver.settle();
        assertFalse(capture.isFinishing());

        click(capture, R.id.camera_close_button);
        ListView home = finishBelowCamera(tabBar);
        driver.closeCurrent();
        assertFalse(home.getAdapter().getItem(0) instanceof PendingHoot);
        // The school feed's newest hoot has not changed, so neither exit uploaded anything.
        assertEquals(top, topOfFeed("110001"));
    }

    @Test
    public void textHootUploadsItsCaptionOnAChangedBackground() throws Exception {
        TabBarActivity tabBar = (TabBarActivity) driver.launchSignedIn("Northfield");
        Activity capture = openCamera(tabBar);
        mode(capture, "Text");
        click(capture, R.id.camera_shutter_button);
        // The shutter in text mode with an empty field only shows the toast and starts no screen.
        assertEquals(capture.getString(R.string.we_cant_read_your_mind), ShadowToast.getTextOfLatestToast());
        assertNull(driver.nextStarted());
        ((EditText) capture.findViewById(R.id.camera_text_input)).setText("Quiz moved to Friday");
        click(capture, R.id.camera_shutter_button);

        Activity preview = driver.follow();
        assertTrue(AppDriver.texts(preview).contains("Quiz moved to Friday"));
        // The colour of the centre pixel must change when the background button is tapped.
        int before = backgroundColour(preview);
        click(preview, R.id.text_preview_background);
        assertNotEquals(before, backgroundColour(preview));
        click(preview, R.id.text_preview_post_button);
        click(driver.follow(), R.id.review_post_button);
        // The results pass down the chain: review to preview, preview to capture, then capture to
        // the tab bar.
        finishInto(preview);
        driver.settle();
        finishInto(capture);
        finishBelowCamera(tabBar);
        driver.closeCurrent();

        Hoot posted = (Hoot) ((ListView) tabBar.findViewById(R.id.feed_hoot_list_view)).getAdapter().getItem(0);
        assertEquals("text", posted.media.kind);
        assertEquals("Quiz moved to Friday", posted.caption);
    }

    @Test
    public void refusedUploadStaysFirstAsRetryUntilStored() throws Exception {
        OtherDevice other = FeedJobsTest.poster("110001");
        // Eleven hoots from another user of the school, so the home feed has more than one page.
        for (int i = 0; i < 11; i++) {
            other.postHoot(Map.of("mediaKind", "text", "caption", "page " + i), new byte[] {1, 2, 3});
        }
        TabBarActivity tabBar = (TabBarActivity) driver.launchSignedIn("Northfield");
        Activity capture = openCamera(tabBar);
        click(capture, R.id.camera_shutter_button);
        ReviewHootActivity review = (ReviewHootActivity) driver.follow();
        // The review's intent data is the path of the photo file it will upload.
        File photo = new File(review.getIntent().getData().getPath());
        // Keeps the real bytes, so they can be put back before the retry.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // The storage holds none of the photo's bytes yet, so the stand-in gets an empty image.
        Files.write(photo.toPath(), new byte[0]);
        click(review, R.id.review_post_button);
        finishInto(capture);
        ListView home = finishBelowCamera(tabBar);
        driver.closeCurrent();

        PendingHoot refused = (PendingHoot) home.getAdapter().getItem(0);
        assertTrue(refused.isFailed());
        assertTrue(AppDriver.texts(tabBar).contains("Tap to retry"));
        ((FeedFragment) tabBar.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)).onRefresh();
        driver.settle();
        assertSame(refused, home.getAdapter().getItem(0));
        // A further page keeps it once.
        home.setSelection(home.getAdapter().getCount() - 1);
        driver.settle();
        // More than eleven rows means that a second page came in beside the pending row.
        assertTrue(home.getAdapter().getCount() > 11);
        // Row 1 is a different object, so the next page did not add the refused hoot a second
        // time.
        assertNotSame(refused, home.getAdapter().getItem(1));
        home.setSelection(0);
        driver.settle();

        // With the bytes back, the retry below can be stored by the server.
        Files.write(photo.toPath(), bytes);
        tabBar.findViewById(R.id.cell_failed_retry_layout).performClick();
        // A tap on retry clears the failed flag at once, before the upload has answered.
        assertFalse(refused.isFailed());
        driver.settle();
        Hoot stored = (Hoot) home.getAdapter().getItem(0);
        assertFalse(stored instanceof PendingHoot);
        assertEquals(stored.selfPath.toString(), topOfFeed("110001"));
        assertFalse(AppDriver.texts(tabBar).contains("Tap to retry"));

        // A new tab bar whose first load failed hears of the next refusal, with no rows to change.
        String token = UnseenAccount.retrieve().authToken;
        // The new tab bar is opened under a token the server refuses, so its first load fails. The
        // real token is put back before the capture uploads.
        AppDriver.setToken("nobody");
        capture = openCamera((TabBarActivity) driver.open(new Intent(tabBar, TabBarActivity.class)));
        AppDriver.setToken(token);
        click(capture, R.id.camera_shutter_button);
        review = (ReviewHootActivity) driver.follow();
        // Empties this photo too, so the server refuses this upload as well.
        Files.write(new File(review.getIntent().getData().getPath()).toPath(), new byte[0]);
        click(review, R.id.review_post_button);
        finishInto(capture);
        driver.settle();
        // The newest hoot on the feed is still the retried one, so the second refusal stored
        // nothing.
        assertEquals(stored.selfPath.toString(), topOfFeed("110001"));
    }

    @Test
    public void flickWithStickersUploadsMergedVideoThatTheFeedPlays() throws Exception {
        TabBarActivity tabBar = (TabBarActivity) driver.launchSignedIn("Northfield");
        Activity capture = openCamera(tabBar);
        mode(capture, "Flick");
        // This press is not followed by a settle, so record can write the file before the app goes
        // on.
        capture.findViewById(R.id.camera_shutter_button).performClick();
        record(capture, "640x480");
        Activity preview = awaitStarted();
        assertTrue(preview instanceof VideoPreviewActivity);
        // Turned before Done, the preview still hands back its video.
        Uri video = preview.getIntent().getData();
        // The preview is recreated, as on a rotation, and Done on the new instance must still
        // return the original video uri.
        click(driver.recreate(), R.id.video_preview_done_button);
        assertEquals(video, shadowOf(driver.current()).getResultIntent().getData());
        finishInto(capture);
        driver.settle();

        click(capture, R.id.editor_sticker_button);
        ViewGroup stickers = (ViewGroup) capture.findViewById(R.id.editor_container);
        Map<String, Integer> limits = new HashMap<>();
        // The line limit of each sticker class, keyed by its simple class name.
        limits.put("StickerTextBoxView", 4);
        limits.put("StickerTextEditorialView", 4);
        limits.put("StickerTextStackView", 3);
        limits.put("StickerTextStatementView", 5);
        // Each tap of the text button adds a sticker, and its class is expected to be a different
        // style each time. Taking each limit out of the map fails the test if a style comes twice.
        for (int style = 0; style < 4; style++) {
            click(capture, R.id.editor_text_button);
            View sticker = stickers.getChildAt(stickers.getChildCount() - 1);
            EditText field = editText(sticker);
            for (int line = 0; line < 6; line++) {
                // Six more lines is beyond every limit, so the field must stop at its style's
                // limit.
                field.append("\nGo team");
            }
            assertEquals(sticker.getClass().getSimpleName(), (int) limits.remove(sticker.getClass().getSimpleName()), field.getLineCount());
            String text = field.getText().toString();
            // Once at its limit, the field takes no more text, not even trailing spaces.
            field.append("  ");
            assertEquals(text, field.getText().toString());
        }
        // After four text taps, the editor holds two children.
        assertEquals(2, stickers.getChildCount());
        click(capture, R.id.editor_invert_color_button);
        click(capture, R.id.editor_post);

        ReviewHootActivity review = (ReviewHootActivity) driver.follow();
        assertTrue(review.getIntent().getBooleanExtra("isFlick", false));
        click(review, R.id.review_post_button);
        finishInto(capture);
        // Up to 400 steps of 50 ms looper time, each with 50 ms of real sleep as well, so at most
        // about 20 s of wall time for the export to finish.
        for (int i = 0; i < 400 && !capture.isFinishing(); i++) {
            // Short steps, so the tab bar gets the result before the upload's answer, as it would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        ListView home = finishBelowCamera(tabBar);
        assertTrue(home.getAdapter().getItem(0) instanceof PendingHoot);
        driver.closeCurrent();

        Hoot posted = (Hoot) home.getAdapter().getItem(0);
        assertTrue(posted.media.isFlick());
        // The posted flick's video is kept in the cache under the path the hoot names.
        assertTrue(new File(tabBar.getCacheDir(), posted.getVideoFilePath()).exists());
        ((HootListView) home).notifyFlickCellsVisibility();
        driver.settle();
        // The placeholder hides once the cell's video is playing.
        assertEquals(View.GONE, home.getChildAt(0).findViewById(R.id.cell_video_hoot_placeholder).getVisibility());
        try (InputStream in = new URL(posted.imageURL).openStream()) {
            // The thumbnail is the first frame under the overlay: where the sticker overlay is
            // opaque, the thumbnail shows it.
            Bitmap thumbnail = BitmapFactory.decodeStream(in);
            byte[] png = Files.readAllBytes(new File(capture.getFilesDir(), "flick_overlay.png").toPath());
            Bitmap overlay = BitmapFactory.decodeByteArray(png, 0, png.length);
            int opaque = 0;
            int same = 0;
            // Checks one pixel in every 24 in each direction, comparing only pixels where the
            // overlay is fully opaque.
            for (int y = 0; y < overlay.getHeight(); y += 24) {
                for (int x = 0; x < overlay.getWidth(); x += 24) {
                    int sticker = overlay.getPixel(x, y);
                    int shown = thumbnail.getPixel(x, y);
                    if (Color.alpha(sticker) == 255) {
                        opaque++;
                        // A sample counts as matching when the red, green and blue differences add
                        // up to less than 120; for example 40+40+39 counts and 40+40+40 does not.
                        same += Math.abs(Color.red(sticker) - Color.red(shown)) + Math.abs(Color.green(sticker) - Color.green(shown))
                                + Math.abs(Color.blue(sticker) - Color.blue(shown)) < 120 ? 1 : 0;
                    }
                }
            }
            // There must be more than 100 opaque samples and more than 90% of them must match.
            // With 200 opaque samples, 181 must match.
            assertTrue(opaque + " opaque, " + same + " shown", opaque > 100 && same > opaque * 9 / 10);
        }
    }

    @Test
    public void videoBecomesSquareAndBackOnItsPreviewKeepsTheCamera() throws Exception {
        TabBarActivity tabBar = (TabBarActivity) driver.launchSignedIn("Northfield");
        Activity capture = openCamera(tabBar);
        mode(capture, "Video");
        click(capture, R.id.camera_shutter_button);
        // While recording, the shutter's label is the stop text.
        assertEquals(capture.getString(R.string.camera_stop), ((TextView) capture.findViewById(R.id.camera_shutter_button)).getText().toString());
        record(capture, "480x640");
        capture.findViewById(R.id.camera_shutter_button).performClick();

        Activity preview = awaitStarted();
        // ffprobe prints the width and height of each stream as comma-separated values, so the one
        // video stream gives "720,720".
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", preview.getIntent().getData().getPath()).start();
        assertEquals("720,720", new String(probe.getInputStream().readAllBytes()).trim());
        preview.onBackPressed();
        finishInto(capture);
        driver.settle();
        assertFalse(capture.isFinishing());
        // After back, the shutter shows the shoot text again.
        assertTrue(AppDriver.texts(capture).contains(capture.getString(R.string.camera_shoot)));
    }

    /**
     * Touches the camera tab and opens the camera the app starts.
     */
    private Activity openCamera(TabBarActivity tabBar) {
        // Drains the earlier starts, so that follow opens the camera and not something the launch
        // started.
        while (driver.nextStarted() != null) {
            // Drops what the launch started before; only what the camera starts is followed.
        }
        TabHost tabHost = (TabHost) tabBar.findViewById(android.R.id.tabhost);
        // Finds the tab by the CAMERA ordinal, so the order of the tabs must follow
        // TabSpecification.
        tabHost.getTabWidget().getChildTabViewAt(TabSpecification.CAMERA.ordinal()).performClick();
        Activity capture = driver.follow();
        assertTrue(capture instanceof CaptureHootActivity);
        return capture;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settles after each click, so that whatever the click starts or posts has run.
        driver.settle();
    }

    /**
     * Ends the finished front activity and hands its result to the one below, as the device does;
     * what the result starts runs when the caller settles.
     */
    private void finishInto(Activity below) {
        Activity done = driver.current();
        // Fails here if the front activity did not finish itself.
        assertTrue(done.isFinishing());
        driver.closeCurrent();
        // The request intent given is the finished activity's own intent, which is also what is
        // passed when the result is handed down.
        shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Hands the finished camera's result to the tab bar by its request code (the editor changes
     * the camera's intent), before the tab bar comes back, and returns the home feed's list.
     */
    private ListView finishBelowCamera(TabBarActivity tabBar) throws Exception {
        Activity capture = driver.current();
        assertTrue(capture.isFinishing());
        // onActivityResult is protected, so it is called by reflection, using the request code the
        // tab bar uses for the camera.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(tabBar, TabBarActivity.TAKE_PICTURE_REQUEST, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return (ListView) tabBar.findViewById(R.id.feed_hoot_list_view);
    }

    /**
     * Settles until the app starts an activity (the exporter runs ffmpeg meanwhile) and opens it.
     */
    private Activity awaitStarted() {
        // Waits at most 40 rounds of 500 ms looper time, 20 s in all, for the next started
        // activity.
        for (int i = 0; i < 40 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            driver.settle(500);
        }
        return driver.follow();
    }

    /**
     * Writes what the camera records, as the device would before the recording stops: a short
     * test picture of the given size.
     */
    private static void record(Activity capture, String size) throws Exception {
        File out = new File(capture.getCacheDir(), "recording.mp4");
        // lavfi testsrc generates a test pattern at 10 frames a second for 2 seconds, 20 frames,
        // as yuv420p. -y overwrites any earlier recording.
        Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i",
                "testsrc=size=" + size + ":rate=10:duration=2", "-pix_fmt", "yuv420p", out.getPath())
                .redirectErrorStream(true).start();
        // stderr is merged into stdout, and reading it all keeps ffmpeg from blocking on a full
        // pipe before waitFor.
        ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
    }

    /**
     * Searches depth first and returns the first EditText found, or null if the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Touches the label of a capture mode.
     */
    private void mode(Activity capture, String label) {
        // Every child of camera_modes is cast to a TextView, and every child whose text equals the
        // label is clicked.
        ViewGroup modes = (ViewGroup) capture.findViewById(R.id.camera_modes);
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (((TextView) modes.getChildAt(i)).getText().toString().equals(label)) {
                modes.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Reads the centre pixel of the background button's bitmap.
     */
    private static int backgroundColour(Activity preview) {
        ImageButton background = (ImageButton) preview.findViewById(R.id.text_preview_background);
        Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The self path of the newest hoot of a feed, as a second device reads it.
     */
    private static String topOfFeed(String gov) throws Exception {
        // A new account is registered on each call and used to read the feed.
        JsonNode feed = new OtherDevice(AppDriver.endpoint()).call("GET", "schools/" + gov + "/feed/recent/all", null);
        return feed.path("Hoots").path(0).path("SelfPath").asText();
    }

    /**
     * Draws a grey frame with a red square over the middle half. For 640x480 the square spans x
     * 160 to 480 and y 120 to 360. It is compressed to JPEG at quality 90.
     */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        android.graphics.Paint red = new android.graphics.Paint();
        red.setColor(Color.RED);
        canvas.drawRect(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f, red);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
