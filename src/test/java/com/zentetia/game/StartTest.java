/*
 * Checks start-up and general GameActivity services: the splash hand-off, the restart after a
 * destroy, the back key and focus, save files and cloud start, the encryption helpers, app and
 * device facts, and opening the store page or another app. Most tests go through Game.launch; two
 * build activities directly to see start-up without its resets.
 */
package com.zentetia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentetia.mFacebook.MFacebookUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashStartsTheGameWhichHandsItselfToEachPart() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Polls in real time, 20 ms per step and with no timeout, until the splash starts its next
        // activity.
        while ((next = shadowOf(splash).peekNextStartedActivity()) == null) {
            Thread.sleep(20);
        }
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Started from the splash's own intent, the game puts itself in the static gameActivity
        // field of each listed class.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        for (Class<?> part : new Class<?>[] {GameVersion.class, GameData.class, GameTracker.class, MFacebookUtil.class, AdsManage.class}) {
            assertSame(part.getSimpleName(), game, ReflectionHelpers.getStaticField(part, "gameActivity"));
        }
    }

    @Test
    public void aStartAfterDestroyGoesBackThroughTheSplash() {
        Game.launch().pause().stop().destroy();
        // Earlier kills are cleared so wasKilled speaks only of this start.
        ShadowProcess.clearKilledProcesses();
        // Built without Game.launch, which would reset isDestroy; create then starts the splash
        // again and kills its own process.
        GameActivity again = Robolectric.buildActivity(GameActivity.class).create().get();
        Intent restart = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyReachesLuaAndUpdateFocusKeepsTheGlViewFocused() {
        GameActivity game = Game.launch().get();
        // onKeyDown returns false for back and, once idle, the Lua side receives onGameClose
        // success.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Game.idle();
        assertEquals("onGameClose success", Cocos2dxLuaJavaBridge.calls.get(0));

        EditText input = new EditText(game);
        ((ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent()).addView(input);
        input.requestFocus();
        shadowOf(game).setCurrentFocus(input);
        GameActivity.updateFocus("");
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());
    }

    @Test
    public void saveFilesAndCloud() {
        Game.launch();
        GameData data = GameData.getInstance();
        assertFalse(data.isFileExist("save.dat"));
        // A missing file reads as an empty array, not null.
        assertArrayEquals(new byte[0], data.readFile("save.dat"));
        data.writeFile("save.dat", "level=3".getBytes());
        assertTrue(data.isFileExist("save.dat"));
        assertEquals("level=3", new String(data.readFile("save.dat")));

        GameData.initCloud(5);
        // Cloud start reports status -1 with cloudCallback under the given index.
        assertEquals("GameData 5 -1 cloudCallback", Game.lastCall());
    }

    @Test
    public void encryptedTextCarriesItsHmacAndDecryptsBack() {
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        String sealed = GameVersion.AES128Encrpt("{\"coins\":120}", key, iv);
        // The sealed text is a 64-character HMAC of the body followed by the body, and the body
        // alone decrypts back to the plaintext.
        String body = sealed.substring(64);
        assertEquals(GameVersion.crypto_hmac(body, key), sealed.substring(0, 64));
        assertEquals("{\"coins\":120}", GameVersion.AES128Decrypt(body, key, iv));
        // A fixed message and key pin crypto_hmac to one uppercase hex digest.
        assertEquals("F7BC83F430538424B13298E6AA6FB143EF4D59A14946175997479DBC2D1A3CD8",
                GameVersion.crypto_hmac("The quick brown fox jumps over the lazy dog", "key"));
    }

    @Test
    public void appAndDeviceInfo() {
        Game.launch();
        // Expected values come from the build: version name 1.0.25, version code 25 and the
        // package name.
        assertEquals("1.0.25", GameActivity.getAppVersion());
        assertEquals("25", GameActivity.getBuildVersion());
        assertEquals("com.island.flowers", GameActivity.getBuildID());
        assertTrue(new java.io.File(GameActivity.getCachePath()).isDirectory());
        assertTrue(GameActivity.getDeviceModel().contains(android.os.Build.MODEL));
        assertTrue(GameActivity.getDeviceVersion().startsWith(android.os.Build.VERSION.RELEASE));
        // 1 because Game.launch reports window focus gained.
        assertEquals(1, GameActivity.getWindowFocusStatus());
        assertFalse(GameActivity.isOtherAudioPlaying());
        GameVersion.getInstance().getDeviceIds();
        // getUUID gives the same value on repeated calls.
        assertEquals(GameData.getUUID(), GameData.getUUID());
    }

    @Test
    public void storePageAndOtherApps() {
        GameActivity game = Game.launch().get();
        GameActivity.goToComment();
        // goToComment opens the market details page for the game's own package.
        assertEquals("market://details?id=com.island.flowers", shadowOf(game).getNextStartedActivity().getDataString());

        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(other, launcher);
        // startApplication starts the other package's launcher activity in a new task; for a
        // package that is not installed nothing starts.
        GameActivity.startApplication("com.other.game");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(other, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        shadowOf(game).clearNextStartedActivities();
        GameActivity.startApplication("com.not.installed");
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
