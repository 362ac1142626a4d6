// The start: launches the game under Robolectric as Android would. Run with `mvn -q test -Dtest=GameLauncher`.
package com.zentetia.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void launch() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the splash activity through create, start and resume, so whatever it does
        // on launch has already run here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next;
        // Polls every 50 ms, with no time limit, until the splash has asked to start another
        // activity.
        while ((next = shadowOf(splash).peekNextStartedActivity()) == null) {
            Thread.sleep(50);
        }
        // Building from the recorded intent gives the game activity the same action and extras
        // that the splash sent.
        Robolectric.buildActivity(GameActivity.class, next).setup();
        // Runs the tasks already posted to the main looper before the static getters are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getAppVersion() = " + GameActivity.getAppVersion());
        System.out.println("getBuildID() = " + GameActivity.getBuildID());
        System.out.println("getFirebaseConfig() = " + GameActivity.getFirebaseConfig());
        System.out.println("getLocalString(\"signin_failure\") = " + GameActivity.getLocalString("signin_failure"));
    }
}
