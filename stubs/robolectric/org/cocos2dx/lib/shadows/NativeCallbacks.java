// Stand-in for the game's C++ library under Robolectric: the native callbacks keep and log each call.
package org.cocos2dx.lib.shadows;

import android.util.Log;

import com.zentetia.game.AdsManage;
import com.zentetia.game.GameActivity;
import com.zentetia.game.GameData;
import com.zentetia.mFacebook.MFacebookUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public class NativeCallbacks {
    private static String TAG = "FlowersTag NativeCallbacks";
    /** Each call as "Class index result message". */
    public static final List<String> calls = new ArrayList<String>();

    static void record(String owner, long index, int result, String message) {
        String call = owner + " " + index + " " + result + " " + message;
        Log.d(TAG, call);
        calls.add(call);
    }

    @Implements(GameActivity.class)
    public static class ShadowGameActivity extends ShadowActivity {
        @Implementation
        protected static void callbackResult(long index, int result, String message) {
            record("GameActivity", index, result, message);
        }

        @Implementation
        protected static void updateLocalLanguage() {
            // Takes no arguments, so it is recorded with index and result 0 and its own name as
            // the message, e.g. "GameActivity 0 0 updateLocalLanguage".
            record("GameActivity", 0, 0, "updateLocalLanguage");
        }
    }

    @Implements(AdsManage.class)
    public static class ShadowAdsManage {
        @Implementation
        protected static void callbackResult(long index, int result, String message) {
            record("AdsManage", index, result, message);
        }
    }

    @Implements(GameData.class)
    public static class ShadowGameData {
        @Implementation
        protected static void callbackResult(long index, int result, String message) {
            record("GameData", index, result, message);
        }
    }

    @Implements(MFacebookUtil.class)
    public static class ShadowMFacebookUtil {
        @Implementation
        protected static void callbackResult(long index, int result, String message) {
            record("MFacebookUtil", index, result, message);
        }
    }
}
