/*
 * Exercises the Facebook bridge in MFacebookUtil and GameActivity: login, profile and friend
 * lookups, the share sheet, photo sharing and app events. Each test begins from a fresh launch and
 * a logout, with GraphRequest's static users and friends maps seeded with u1, who has u2 as a
 * friend. The answer helper plays the user's part on whatever screen the code opened for a result,
 * and outcomes are read from NativeCallbacks as index, status and message.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.zentetia.mFacebook.MFacebookUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.cocos2dx.lib.shadows.NativeCallbacks;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private GameActivity game;

    @Before
    public void startSignedOut() throws Exception {
        game = Game.launch().get();
        // Logs out so no access token left by an earlier test counts as signed in.
        MFacebookUtil.getInstance().logout();
        // u1 has a full profile with a nested picture URL; u2 has only a name.
        GraphRequest.users.put("u1", new JSONObject("{\"name\":\"Ann\",\"email\":\"ann@example.com\",\"first_name\":\"Ann\","
                + "\"last_name\":\"Lee\",\"picture\":{\"data\":{\"url\":\"https://example.com/ann.png\"}}}"));
        GraphRequest.users.put("u2", new JSONObject("{\"name\":\"Bo\"}"));
        GraphRequest.friends.put("u1", Collections.singletonList("u2"));
    }

    private void answer(int resultCode, Intent data) {
        // Takes, and so removes, the next screen started for a result, returns its request code
        // with the given result, then idles so the callbacks land.
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        game.onActivityResult(screen.requestCode, resultCode, data);
        Game.idle();
    }

    @Test
    public void loginThenTheUserAndFriends() {
        GameActivity.LoginFacebook(1);
        answer(Activity.RESULT_OK, new Intent().putExtra("token", "tok-1").putExtra("user_id", "u1")
                .putStringArrayListExtra("permissions", new java.util.ArrayList<>(Arrays.asList("public_profile", "email"))));
        // Status 1 with the token as the message marks a successful login.
        assertEquals("MFacebookUtil 1 1 tok-1", Game.lastCall());
        assertFalse(NativeCallbacks.calls.toString().contains("shareSheetFB Error"));
        assertEquals("tok-1", MFacebookUtil.getFacebookToken());

        MFacebookUtil.fetchUserInfo(2);
        // getFriends answers at once with a status text; the list itself arrives later as callback
        // 3.
        assertEquals("GetFriends Request Send", MFacebookUtil.getFriends(3));
        MFacebookUtil.getFBFriendInfoByIds("u2", 4);
        Game.idle();
        // The nested picture.data.url is flattened into one picture string, and org.json writes
        // each slash in it as backslash-slash.
        assertTrue(NativeCallbacks.calls.contains("MFacebookUtil 2 1 {\"id\":\"u1\",\"name\":\"Ann\",\"email\":\"ann@example.com\","
                + "\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"picture\":\"https:\\/\\/example.com\\/ann.png\"}"));
        assertTrue(NativeCallbacks.calls.contains("MFacebookUtil 3 1 [{\"id\":\"u2\",\"name\":\"Bo\"}]"));
        assertTrue(NativeCallbacks.calls.contains("MFacebookUtil 4 1 [{\"id\":\"u2\",\"name\":\"Bo\"}]"));

        MFacebookUtil.getInstance().logout();
        assertFalse(MFacebookUtil.isFacebookConnected());
    }

    @Test
    public void canceledOrFailedLoginAndSignedOutGraph() {
        GameActivity.LoginFacebook(1);
        answer(Activity.RESULT_CANCELED, null);
        // A canceled screen gives status -1; a result carrying an error extra gives status 0.
        assertEquals("MFacebookUtil 1 -1 Login Cancel", Game.lastCall());
        GameActivity.LoginFacebook(2);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "net down"));
        assertEquals("MFacebookUtil 2 0 Login Error", Game.lastCall());

        // Signed out, getFriends returns this text at once, while fetchUserInfo still reports
        // back, with status 0.
        assertEquals("GetFriends No Facebook Connected", MFacebookUtil.getFriends(3));
        MFacebookUtil.fetchUserInfo(4);
        Game.idle();
        assertTrue(Game.lastCall().startsWith("MFacebookUtil 4 0 An active access token"));
    }

    @Test
    public void shareSheetSucceedsOrIsCanceled() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "u1", Collections.singleton("public_profile"), new Date(Long.MAX_VALUE)));
        GameActivity.shareSheetFB("Title", "Text", "https://example.com/game", "https://example.com/bg.png", 5, 0);
        // peek leaves the share screen queued so answer can still take it; its intent carries the
        // link and title passed in.
        Intent screen = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertEquals("https://example.com/game", screen.getStringExtra("link"));
        assertEquals("Title", screen.getStringExtra("title"));
        answer(Activity.RESULT_OK, null);
        assertEquals("MFacebookUtil 5 1 shareSheetFB success", Game.lastCall());

        GameActivity.shareSheetFB("Title", "Text", "https://example.com/game", "https://example.com/bg.png", 6, 0);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("MFacebookUtil 6 -1 User canceled", Game.lastCall());

        // The last argument 1, tried with a token holding publish_actions, also succeeds.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "u1", Collections.singleton("publish_actions"), new Date(Long.MAX_VALUE)));
        GameActivity.shareSheetFB("Title", "Text", "https://example.com/game", "https://example.com/bg.png", 9, 1);
        answer(Activity.RESULT_OK, null);
        assertEquals("MFacebookUtil 9 1 shareSheetFB success", Game.lastCall());
    }

    @Test
    public void sharePhotoOffersACopyOfTheSavedPicture() throws Exception {
        // Three bytes give a size the shared copy can be checked against.
        try (FileOutputStream out = new FileOutputStream(new File(game.getFilesDir(), "shot.png"))) {
            out.write(new byte[] {1, 2, 3});
        }
        GameActivity.sendFacebookSharePhoto("shot.png", 7);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        // The chooser wraps the share intent, whose stream URI points at a same-named copy in the
        // external cache directory.
        Uri copy = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(game.getExternalCacheDir(), "shot.png").getPath(), copy.getPath());
        assertEquals(3, new File(copy.getPath()).length());

        // Cleared so nothing queued earlier is taken for a new start.
        shadowOf(game).clearNextStartedActivities();
        GameActivity.sendFacebookSharePhoto("missing.png", 8);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void appEvents() {
        MFacebookUtil.logEvent("level", "12");
        // A level event is logged under the level-achieved event name with its value as fb_level;
        // a purchase carries its currency as fb_currency.
        assertEquals("12", AppEventsLogger.events.get("fb_mobile_level_achieved").getString("fb_level"));
        MFacebookUtil.logEVENT_NAME_PURCHASEDEvent(1, "gems", "gems_100", "USD", 0.99);
        assertEquals("USD", AppEventsLogger.events.get("fb_mobile_purchase").getString("fb_currency"));
    }
}
