package com.branelia.unseen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.unseen.models.FullPublicAccount;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.stubs.server.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Does the host's part for the app under Robolectric: launches the manifest's launcher activity
 * as the device does, runs the main looper until the app settles, and starts each activity the
 * app asks for, against the API stand-in running in this JVM.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * A driver for this device; the API stand-in is started on the port the api_endpoint setting
     * names, once per JVM.
     */
    public AppDriver() {
        synchronized (AppDriver.class) {
            // Kept in a system property: test classes of another Robolectric configuration load
            // this class again, in another sandbox.
            if (System.getProperty("unseen.standIn") == null) {
                try {
                    ApiServer.start(Integer.parseInt(endpoint().substring(endpoint().lastIndexOf(':') + 1)));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                System.setProperty("unseen.standIn", "started");
            }
        }
        enableClicks();
    }

    /**
     * ButterKnife's click debouncing turns clicks off until a post to the main looper turns them
     * on again; a test that ends before that post runs would leave them off for the next device.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The API endpoint the app is set to, for a second device.
     */
    public static String endpoint() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_endpoint);
    }

    /**
     * Opens the activity that the launcher intent of the package names.
     */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Creates, starts and resumes the activity that the intent names, pausing the one below it.
     */
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!controllers.isEmpty()) {
                controllers.get(controllers.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes this device a returning user whose home school is the first one the search finds:
     * registers through the launcher, picks the school and accepts the EULA through the account
     * as the app's screens do, then launches again. Returns the activity the app settles on.
     */
    public Activity launchSignedIn(String schoolQuery) {
        launch();
        for (int i = 0; i < 20 && !UnseenAccount.retrieve().hasAuthToken(); i++) {
            settle(250);
        }
        final List<School> found = new ArrayList<>();
        UnseenAccount.retrieve().coreService.findSchoolsByName(schoolQuery, new Callback<ArrayList<School>>() {
            @Override
            public void success(ArrayList<School> schools, Response response) {
                found.addAll(schools);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        settle();
        final List<UnseenAccount> migrated = new ArrayList<>();
        UnseenAccount.retrieve().didPickPrimarySchool(found.get(0), new Callback<UnseenAccount>() {
            @Override
            public void success(UnseenAccount account, Response response) {
                migrated.add(account);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        settle();
        if (migrated.isEmpty()) {
            throw new IllegalStateException("The school was not picked");
        }
        UnseenAccount.retrieve().didAcceptEula();
        while (!controllers.isEmpty()) {
            controllers.remove(controllers.size() - 1).pause().stop().destroy();
        }
        while (nextStarted() != null) {
            // Drops what the first launch asked for; the second launch routes again.
        }
        launch();
        settle(2000);
        return follow();
    }

    /**
     * The account as the stand-in holds it now (POST /account/syncAppData).
     */
    public FullPublicAccount standInAccount() {
        final List<FullPublicAccount> answer = new ArrayList<>();
        UnseenAccount.retrieve().onResumingActivity(new Callback<FullPublicAccount>() {
            @Override
            public void success(FullPublicAccount account, Response response) {
                answer.add(account);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        settle(500);
        return answer.get(0);
    }

    public Activity current() {
        return controllers.get(controllers.size() - 1).get();
    }

    /**
     * Runs the main looper, with the clock, for a while so that network answers and delayed posts
     * are handled.
     */
    public void settle() {
        settle(1500);
    }

    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * @return the next intent the app has started an activity with, or null.
     */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the activity the app started last, if it started one, and returns the activity in
     * front.
     */
    public Activity follow() {
        Intent next = nextStarted();
        return next == null ? current() : open(next);
    }

    /**
     * Ends the activity in front, as the device does when it finishes or Back leaves it, and
     * brings back the one below.
     */
    public Activity closeCurrent() {
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        if (!controllers.isEmpty()) {
            controllers.get(controllers.size() - 1).restart().resume();
        }
        settle();
        return controllers.isEmpty() ? null : current();
    }

    /**
     * Makes the activity in front anew, as the device does when it is turned, and returns the new
     * one.
     */
    public Activity recreate() {
        ActivityController<? extends Activity> controller = controllers.get(controllers.size() - 1);
        controller.recreate();
        settle();
        return controller.get();
    }

    /**
     * Stores the token the app signs its requests with, as if the account held it.
     */
    public static void setToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(UnseenAccount.AccountPreference, Context.MODE_PRIVATE)
                .edit().putString(UnseenAccount.AccountPreferenceAuthenticationToken, token).commit();
    }

    /**
     * @return the texts of the visible text views of the screen, in view order.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the screen into a PNG file.
     */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
