/*
 * Covers platform services GameActivity reaches: the expansion file path, the storage permission
 * request, alarm-driven notifications and the language of local strings. Probe subclasses
 * GameActivity to record which storage branch a permission answer takes. Results are read through
 * Robolectric's views of the activity and of the alarm, notification and activity managers, and a
 * test launches the game again where the state it checks is set up at start.
 */
package com.zentetia.game;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Overrides the package-private storage hooks; storage is null until one of them runs.
     */
    public static class Probe extends GameActivity {
        String storage;

        @Override
        void readExtStorage() {
            storage = "read";
        }

        @Override
        void readDeniedExtStorage() {
            storage = "denied";
        }
    }

    @Test
    public void expansionFilePathOnlyWhenTheMainFileIsInPlace() throws IOException {
        Game.launch();
        assertEquals("", GameActivity.getObbPatchPath(true));
        // The main file name is built from version code 25 and the package name, under the obb
        // folder of external storage.
        File main = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.island.flowers/main.25.com.island.flowers.obb");
        main.getParentFile().mkdirs();
        main.createNewFile();
        // Relaunched after the file exists; Game.launch also clears mainXAPK.
        Game.launch();
        assertEquals(main.getPath(), GameActivity.getObbPatchPath(true));
        // With false the result is empty here, where only the main file exists.
        assertEquals("", GameActivity.getObbPatchPath(false));
    }

    @Test
    public void storagePermissionIsAskedAtStartAndItsAnswerHandedOn() {
        Probe game = Game.launch(Probe.class).get();
        // Launch asks for READ_EXTERNAL_STORAGE alone while it is not granted.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A denied or granted answer under the launch's request code reaches the matching hook.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("denied", game.storage);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("read", game.storage);

        // Once granted, a fresh launch asks nothing and goes straight to the read branch.
        shadowOf(game.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        Probe granted = Game.launch(Probe.class).get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals("read", granted.storage);
    }

    @Test
    public void notificationOnlyWhenTheGameIsNotInFront() {
        GameActivity game = Game.launch().get();
        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        // With the default process list the alarm fires but no notification is shown.
        GameActivity.addNoticfy("", "Your flowers bloomed", 60, "notice://1", 1);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Game.idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A process list without this app's process lets the next alarm post the notification
        // text.
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.android.launcher", 1, null)));
        GameActivity.addNoticfy("", "Your flowers bloomed", 60, "notice://1", 1);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Game.idle();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your flowers bloomed", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The app's own process at cached importance also lets it through; cancelAll clears the
        // earlier notification so the count covers only the new one.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("com.island.flowers", 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        notifications.cancelAll();
        GameActivity.addNoticfy("", "Come back", 60, "notice://2", 2);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Game.idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void localStringsFollowTheDeviceLanguageOnlyWhenAsked() {
        Resources res = Game.launch().get().getResources();
        // Each pair is device qualifiers and the locale expected after setLocalLanguage(0):
        // Chinese keeps its region, Spanish and French drop it, and Swedish falls back to English.
        String[][] cases = {{"zh-rCN", "zh_CN"}, {"zh-rTW", "zh_TW"}, {"es-rMX", "es"}, {"fr-rFR", "fr"}, {"sv-rSE", "en"}};
        for (String[] device : cases) {
            RuntimeEnvironment.setQualifiers(device[0]);
            // Switching to 1 first means the 0 step has to move the locale back to the device's.
            GameActivity.setLocalLanguage(1);
            GameActivity.getLocalString("signin_failure");
            GameActivity.setLocalLanguage(0);
            GameActivity.getLocalString("signin_failure");
            assertEquals(device[1], res.getConfiguration().locale.toString());
        }
        GameActivity.setLocalLanguage(1);
        GameActivity.getLocalString("signin_failure");
        assertEquals(Locale.ENGLISH, res.getConfiguration().locale);
        // An unknown key comes back as the key itself.
        assertEquals("no_such_key", GameActivity.getLocalString("no_such_key"));
    }
}
