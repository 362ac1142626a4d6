/*
 * Checks remote config and the analytics bridges reached from GameActivity and GameTracker. Config
 * is fed through the static FirebaseRemoteConfig.server map and its serverReachable switch, which
 * outlive a test and are reset after each one. Events, user properties and ids are read back from
 * the FirebaseAnalytics and AppsFlyerLib instances the code writes to.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndAnalyticsTest {
    @After
    public void emptyTheServer() {
        // Both are static, so a value left here would reach the next test's fetch.
        FirebaseRemoteConfig.server.clear();
        FirebaseRemoteConfig.serverReachable = true;
    }

    @Test
    public void configStartsFromTheDefaultsAndTakesWhatAFetchBrings() throws Exception {
        Game.launch();
        JSONObject config = new JSONObject(GameActivity.getFirebaseConfig());
        // Before any fetch the config JSON holds the built-in defaults, such as folderName map and
        // param_key5 0.
        assertEquals("map", config.getString("folderName"));
        assertEquals(0, config.getInt("param_key5"));

        // Server values are JSON text: the quoted spring becomes a plain string, and the server
        // key map_folder surfaces in the config as folderName.
        FirebaseRemoteConfig.server.put("map_folder", "\"spring\"");
        FirebaseRemoteConfig.server.put("param_key1", "[1,2]");
        // With the server unreachable the fetch leaves the defaults in place.
        FirebaseRemoteConfig.serverReachable = false;
        GameActivity.fetchFirebaseConfig();
        Game.idle();
        assertEquals("map", new JSONObject(GameActivity.getFirebaseConfig()).getString("folderName"));

        FirebaseRemoteConfig.serverReachable = true;
        GameActivity.fetchFirebaseConfig();
        Game.idle();
        config = new JSONObject(GameActivity.getFirebaseConfig());
        assertEquals("spring", config.getString("folderName"));
        // param_key1 arrives as the array [1,2], so index 1 reads 2.
        assertEquals(2, config.getJSONArray("param_key1").getInt(1));
    }

    @Test
    public void eventsCarryTheirJsonOrTheirText() {
        GameActivity game = Game.launch().get();
        GameTracker tracker = GameTracker.getInstance();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(game);
        // JSON text is spread into the Bundle key by key, and the int becomes the string dotCode,
        // here 7 to "7".
        tracker.logFirebaseEvent("level_up", "{\"level\":\"3\"}", 7);
        Bundle levelUp = analytics.events.get("level_up");
        assertEquals("7", levelUp.getString("dotCode"));
        assertEquals("3", levelUp.getString("level"));
        // Text that is not JSON lands whole under the message key, here and for AppsFlyer below.
        tracker.logFirebaseEvent("tap", "not json", 1);
        assertEquals("not json", analytics.events.get("tap").getString("message"));

        GameTracker.trackAppsFlyerEvent("level_up", "{\"level\":\"4\"}", 8);
        GameTracker.trackAppsFlyerEvent("tap", "not json", 2);
        assertEquals("4", AppsFlyerLib.getInstance().events.get("level_up").get("level"));
        assertEquals("not json", AppsFlyerLib.getInstance().events.get("tap").get("message"));

        tracker.setUserProperty("vip", "gold");
        assertEquals("gold", analytics.userProperties.get("vip"));
    }

    @Test
    public void userIdGoesToFirebaseAndAppsFlyerOnlyWithServiceBitOne() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Game.launch().get());
        // Cleared first so only this test's calls can set the ids.
        analytics.userId = null;
        AppsFlyerLib.getInstance().customerUserId = null;
        // With service value 2 neither id is set; with 3 both are.
        GameTracker.getInstance().setUserId("u1", 2);
        assertNull(analytics.userId);
        assertNull(AppsFlyerLib.getInstance().customerUserId);
        GameTracker.getInstance().setUserId("u1", 3);
        assertEquals("u1", analytics.userId);
        assertEquals("u1", AppsFlyerLib.getInstance().customerUserId);
    }

    @Test
    public void appsFlyerIsSetUpAtStart() {
        // Turned off first so the assertion below shows launch turning tracking on.
        AppsFlyerLib.getInstance().tracking = false;
        Game.launch();
        assertEquals("", AppsFlyerLib.getInstance().devKey);
        assertNotNull(AppsFlyerLib.getInstance().conversionListener);
        assertTrue(AppsFlyerLib.getInstance().tracking);
    }
}
