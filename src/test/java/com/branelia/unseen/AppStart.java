package com.branelia.unseen;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: launches the app as the device does, follows each activity it
 * opens until it settles, and prints each screen's texts and saves it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        Activity activity = driver.launch();
        for (int screen = 1; activity != null; screen++) {
            driver.settle(3000);
            String name = activity.getClass().getSimpleName();
            System.out.println("== Screen " + screen + ": " + name);
            for (String text : AppDriver.texts(activity)) {
                System.out.println("   " + text);
            }
            File png = new File("target/screens/" + screen + "-" + name + ".png");
            AppDriver.savePng(activity, png);
            System.out.println("   saved " + png);
            Intent next = driver.nextStarted();
            activity = next == null ? null : driver.open(next);
        }
    }
}
