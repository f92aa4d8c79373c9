package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branelia.unseen.activities.InitialPageActivity;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.models.UnseenAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher, started through the manifest as the device starts it, routes each user.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void newUserRegistersAndLandsOnTheIntro() {
        AppDriver driver = new AppDriver();
        driver.launch();

        assertEquals(InitialPageActivity.class, driver.follow().getClass());
        UnseenAccount account = UnseenAccount.retrieve();
        assertTrue(account.hasAuthToken());
        assertTrue(account.getHandshakeTokenPair() != null && account.getSessionTokenPair() != null);
    }

    @Test
    public void returningUserLandsOnTheTabBar() {
        assertEquals(TabBarActivity.class, new AppDriver().launchSignedIn("Northfield").getClass());
    }
}
