/*
 * Hosts the Cocos2d-x game on Android and exposes static entry points that the native and Lua side
 * calls for sharing, store links, local notifications, localized strings, remote config,
 * leaderboards, purchases and rewarded ads. onCreate stores this instance in m_GameActivity and
 * the application context in context, and most static helpers dereference these, so they rely on
 * onCreate having run first. Sign-in to the games client is steered across onStart, onStop,
 * onActivityResult and the connection callbacks by a few boolean fields plus a persisted
 * "isCanceled" preference. Billing goes through mHelper, and each outcome is reported to GameData,
 * whose callback indices the caller sets beforehand. If the activity was destroyed while the
 * process lived, the next onCreate restarts the whole process through SplashActivity.
 */
package com.zentetia.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.island.flowers.R;
import com.zentetia.mFacebook.MFacebookUtil;
import com.zentetia.network.PSNetwork;
import com.zentetia.util.IabHelper;
import com.zentetia.util.IabResult;
import com.zentetia.util.Inventory;
import com.zentetia.util.Purchase;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the rewarded-video listener, whose callbacks are all forwarded to AdsManage, and as the
 * games client's connection listener, whose callbacks drive the sign-in flags declared further
 * down.
 */
public class GameActivity extends Cocos2dxActivity implements RewardedVideoAdListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Stays true until the first onResume; onStart reads it to choose between the initial
     * auto-connect and the reconnect-after-stop path.
     */
    private boolean firstOpenGame = true;
    private static String TAG = "FlowersTag GameActivity";
    /**
     * Assigned in onCreate; only postScore and postAchievement check it for null before use.
     */
    static GameActivity m_GameActivity = null;
    /**
     * Request code for the achievements screen; onActivityResult pairs it with RC_SIGN_OUT as the
     * result code, not as a request code.
     */
    private static final int RC_UNUSED = 5001;
    private static int RC_SIGN_OUT = 10001;
    /**
     * Passed to resolveConnectionFailure so the resolution's result comes back through
     * onActivityResult under this code.
     */
    private static int RC_SIGN_IN = 9001;


    /**
     * Application context set in onCreate; read by isOtherAudioPlaying, getCachePath and every
     * preference access.
     */
    public static Context context;
    /**
     * When true, upLocalString forces English; when false it follows the device language. Changed
     * only through setLocalLanguage.
     */
    private static boolean isLocalLanguage = true;

    public static native void updateLocalLanguage();

    public static native void callbackResult(long _index, int _nRet, String _data);

    public static void sendFacebookSharePhoto(final String filePath, final long _iCallback) {
        Log.d(TAG, "sendFacebookSharePhoto22");
        MFacebookUtil.getInstance().sendFacebookSharePhoto(filePath, _iCallback);
    }

    public static void sendInviteRequest(final String title, final String content, final long _iCallback) {
        Log.d(TAG, "sendInviteRequest");
        MFacebookUtil.getInstance().inviteFB(title, content, _iCallback);
    }

    public static void LoginFacebook(final long _iCallback) {
        Log.d(TAG, "LoginFacebook");
        MFacebookUtil.getInstance().loginFacebook(_iCallback);
    }

    public static void showHelpCenter(final String pID, final String pGameName, final String pToken, final String pLanguage) {
        Log.d(TAG, "showHelpCenter");
    }

    /**
     * Fetch results are cached for 3600 seconds (one hour); developer mode drops this to 0 so
     * every call goes to the server. Only a successful fetch is activated, which is what makes new
     * values visible to getFirebaseConfig; on failure the previously active values or the XML
     * defaults stay in effect. The listener is registered against the activity, so the Tasks API
     * drops it when the activity stops.
     */
    public static void fetchFirebaseConfig() {
        Log.d(TAG, "fetchFirebaseConfig11");
        long cacheExpiration = 3600;
        if (m_GameActivity.mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        m_GameActivity.mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(m_GameActivity,
                new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "onComplete: fetch success");
                    m_GameActivity.mFirebaseRemoteConfig.activateFetched();
                } else {
                    Log.d(TAG, "onComplete: fetch failed");
                }
            }
        });
    }

    /**
     * getLaunchIntentForPackage yields null when the package is not installed or has no launcher
     * entry, and the method then does nothing. The flags open the other app in its own task and,
     * if that task already exists, reset it and clear anything above its launch activity.
     */
    public static void startApplication(String bundleName) {
        Intent intent = m_GameActivity.getPackageManager().getLaunchIntentForPackage(bundleName);
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        m_GameActivity.startActivity(intent);
    }

    /**
     * The market: URI needs a store app to resolve; when none handles it,
     * ActivityNotFoundException triggers the web URL instead. If no browser handles that either,
     * the second startActivity throws to the caller.
     */
    public static void goToComment() {
        String packageName = m_GameActivity.getPackageName();
        try {
            m_GameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            m_GameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Schedules a single alarm that broadcasts to NotificationReceiver nStep seconds from now; for
     * example, nStep 3600 fires one hour later. The time string is set as the intent's data URI,
     * which counts in intent matching, so a different string yields a separate PendingIntent while
     * the same string, with request code 0 and FLAG_UPDATE_CURRENT, replaces the earlier alarm's
     * extras and time. RTC_WAKEUP wakes the device when the alarm fires.
     */
    public static void addNoticfy(String title, String content, int nStep, String time, int indexId) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, nStep);
        Intent i = new Intent(m_GameActivity, NotificationReceiver.class);
        i.setData(Uri.parse(time));
        i.putExtra("msg", "play_hskay");
        i.putExtra("content", content);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_GameActivity, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) m_GameActivity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void setLocalLanguage(final int isLocalLanguage) {
        // Only 1 turns local language on; any other value turns it off.
        GameActivity.isLocalLanguage = (isLocalLanguage == 1);
    }

    /**
     * AudioManager.isMusicActive reports music playback anywhere on the device, so this app's own
     * playback also counts.
     */
    public static boolean isOtherAudioPlaying() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            Log.w(TAG, "isFmActive: couldn't get AudioManager reference");
            return false;
        } else {
            return audio.isMusicActive();
        }
    }

    /**
     * Milliseconds since boot excluding deep sleep; unaffected by wall-clock changes, so suitable
     * for measuring intervals.
     */
    public static long getSystemUptime() {
        return SystemClock.uptimeMillis();
    }

    public static int getWindowFocusStatus() {
        return m_GameActivity.hasWindowFocus() ? 1 : 0;
    }

    /**
     * Reapplies the locale on every call, then looks up a string resource whose name is the key
     * inside the package named by getBuildID. A missing resource gives id 0 and the key itself is
     * returned, so "btn_ok" with no such resource comes back as "btn_ok".
     */
    public static String getLocalString(String _key) {
        m_GameActivity.upLocalString();
        int id = resLocalString.getIdentifier(_key, "string", GameVersion.getInstance().getBuildID());
        if (id == 0) {
            return _key;
        } else {
            return resLocalString.getString(id);
        }
    }

    public static Object getFacebookUtil() {
        return MFacebookUtil.getInstance();
    }

    public static Object getGameActivity() {
        return m_GameActivity;
    }

    public static Object getGameTracker() {
        return GameTracker.getInstance();
    }

    /**
     * Builds JSON text by hand as folderName followed by param_key1 through param_key5. Each
     * remote value is inserted raw with no quoting, so every configured value must itself be a
     * JSON literal, such as a quoted string or a number, for the result to parse. With values 3
     * and "a", part of the output reads "param_key1":3,"param_key2":"a".
     */
    public static String getFirebaseConfig() {
        String Cfg = "{";
        String folder = "\"folderName\":" + m_GameActivity.mFirebaseRemoteConfig.getString("map_folder");
        Cfg = Cfg + folder + ",";

        for (int i = 1; i < 6; i++) {
            String key = "param_key" + i;
            String paramKey = "\"" + key + "\":" + m_GameActivity.mFirebaseRemoteConfig.getString(key);
            Cfg = Cfg + paramKey;
            // A comma follows every entry except the fifth, so the object closes without a
            // trailing comma.
            if (i != 5) {
                Cfg = Cfg + ",";
            }
        }

        Cfg = Cfg + "}";
        Log.d(TAG, "getFirebaseConfig: str" + Cfg);
        return Cfg;
    }

    public static String getAppVersion() {
        return GameVersion.getInstance().getAppVersion();
    }

    public static String getDeviceVersion() {
        return GameVersion.getInstance().getDeviceVersion();
    }

    public static String getDeviceModel() {
        return GameVersion.getInstance().getDeviceModel();
    }

    public static String getCachePath() {
        // getExternalFilesDir returns null when external storage is unavailable, in which case
        // getAbsolutePath throws.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Returns an empty string when the expansion file object is absent; when the file was not
     * found on disk, the object's path is also empty, because XAPKFile starts with an empty path
     * and only expansionFilePath sets it.
     */
    public static String getObbPatchPath(boolean isMainOBB) {
        String path = "";
        if (isMainOBB) {
            if (mainXAPK == null) {
                return path;
            } else {
                return mainXAPK.getFilePath();
            }
        } else {
            if (patchXAPK == null) {
                return path;
            } else {
                return patchXAPK.getFilePath();
            }
        }
    }

    public static String getBuildID() {
        return GameVersion.getInstance().getBuildID();
    }

    public static String getBuildVersion() {
        return GameVersion.getInstance().getBuildVersion();
    }

    /**
     * Created and given XML defaults in onCreate before the first fetch, so reads always return at
     * least the defaults.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    private GoogleApiClient mGoogleApiClient;

    /**
     * Changes the locale on the context's own Resources through updateConfiguration, which affects
     * later lookups made through those Resources.
     */
    private void ChangeDefaultLanguage() {
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = Locale.ENGLISH;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Refreshed by upLocalString before each getLocalString lookup.
     */
    private static Resources resLocalString = null;

    /**
     * Static, so it outlives the activity instance for as long as the process lives; set in
     * onDestroy and checked by the next onCreate.
     */
    private static boolean isDestroy = false;

    /**
     * Mutates the activity's own Resources configuration, so every later resource lookup in this
     * activity, not only getLocalString, uses the chosen locale.
     */
    private void upLocalString() {
        resLocalString = m_GameActivity.getResources();
        Configuration conf = resLocalString.getConfiguration();
        DisplayMetrics dm = resLocalString.getDisplayMetrics();

        Locale local2Set;
        if (!isLocalLanguage) {
            Locale deviceLocale = Resources.getSystem().getConfiguration().locale;
            String localLanguage = deviceLocale.getLanguage();
            // Unmatched languages fall back to English
            switch (localLanguage) {
                // Any Chinese locale other than mainland China, such as zh_TW, zh_HK or plain zh,
                // resolves to Traditional Chinese.
                case "zh":
                    if (deviceLocale.getCountry().equals("CN")) {
                        local2Set = Locale.SIMPLIFIED_CHINESE;
                    } else {
                        local2Set = Locale.TRADITIONAL_CHINESE;
                    }
                    break;
                case "ja":
                    local2Set = Locale.JAPAN;
                    break;
                case "ko":
                    local2Set = Locale.KOREA;
                    break;
                case "es":
                    local2Set = new Locale("es", "");
                    break;
                case "fr":
                    local2Set = Locale.FRENCH;
                    break;
                case "it":
                    local2Set = Locale.ITALIAN;
                    break;
                case "pt":
                    local2Set = new Locale("pt", "");
                    break;
                case "ru":
                    local2Set = new Locale("ru", "");
                    break;
                case "de":
                    local2Set = Locale.GERMAN;
                    break;
                case "tr":
                    local2Set = new Locale("tr", "");
                    break;
                default:
                    local2Set = Locale.ENGLISH;
                    break;
            }
        } else {
            // The local-language switch forces English regardless of the device setting.
            local2Set = Locale.ENGLISH;
        }

        conf.locale = local2Set;
        resLocalString.updateConfiguration(conf, dm);
    }

    /**
     * The installed versionCode doubles as the expansion file's version, and the size passed here
     * is what expansionFilePath compares against on disk.
     */
    private XAPKFile getMainXAPK() {
        int versionCode = getVersionCode();
        Log.d(TAG, "versionCode:" + versionCode);
        XAPKFile xf = new XAPKFile(true, versionCode, 71710154L);
        return xf;
    }

    /**
     * Because this returns null, expansionFilePath(false) also returns null and
     * getObbPatchPath(false) yields an empty string.
     */
    private XAPKFile getPatchXAPK() {
        return null;

    }


    /**
     * Static, so these survive activity recreation; onCreate only computes them when they are
     * still null.
     */
    private static XAPKFile mainXAPK;
    private static XAPKFile patchXAPK;

    void readExtStorage() {
    }

    void readDeniedExtStorage() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A previous instance was destroyed while the process stayed alive, so instead of
        // reinitialising the singletons on the old process the app restarts through
        // SplashActivity; the return keeps the rest of setup from running.
        if (isDestroy) {
            isDestroy = false;
            restartApp();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        GameActivity.context = getApplicationContext();
        // Must be set before fetchFirebaseConfig and every later static helper, all of which read
        // m_GameActivity.
        m_GameActivity = this;


        MobileAds.initialize(this, "");
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchFirebaseConfig();


        // Attribution callbacks only log their data or error.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                Log.d(TAG, "onAppOpenAttribution: " + conversionData.toString());
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "onAttributionFailure: " + errorMessage);
            }

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                Log.d(TAG, "onInstallConversionDataLoaded: " + conversionData.toString());
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d(TAG, "onInstallConversionFailure: " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(getApplication());
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        mHelper = new IabHelper(this, "");
        // Setup completes asynchronously. On failure mHelper is set to null, which makes
        // payProduct report "Server Unavailable" and makes every billing listener return early. On
        // success the owned-items query recovers purchases that have not yet been consumed.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    mHelper = null;
                    return;
                }

                if (mHelper == null)
                    return;

                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });

        // Applied before anything in this activity reads localized resources.
        upLocalString();
        // The client is only built here; onStart makes the first connect attempt.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

        // Each singleton receives this instance, so they act on whichever activity was created
        // last.
        PSNetwork.init(GameActivity.m_GameActivity);
        GameVersion.getInstance().setGameActivity(GameActivity.m_GameActivity);
        GameData.getInstance().setGameActivity(GameActivity.m_GameActivity);
        MFacebookUtil.getInstance().setGameActivity(GameActivity.m_GameActivity);
        GameTracker.getInstance().setGameActivity(GameActivity.m_GameActivity);

        // The shared rewarded-ad instance is kept in AdsManage while this activity receives its
        // events and forwards them back.
        AdsManage.getInstance().mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        AdsManage.getInstance().mRewardedVideoAd.setRewardedVideoAdListener(this);
        AdsManage.getInstance().setGameActivity(GameActivity.m_GameActivity);


        if (mainXAPK == null) {
            mainXAPK = expansionFilePath(true);
        }

        if (patchXAPK == null) {
            patchXAPK = expansionFilePath(false);
        }
        // The storage permission check starts only when at least one expansion file object was
        // produced.
        if ((mainXAPK != null) || (patchXAPK != null)) {
            GameActivityPermissionsDispatcher.readExtStorageWithPermissionCheck(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);

        // The billing helper gets the first look at every result; when it handles one, which
        // happens for the purchase flow's RC_REQUEST, nothing below runs.
        if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, intent)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        MFacebookUtil.getInstance().onActivityResult(requestCode, resultCode, intent);

        // Both flags reset so a later connection failure can start a new resolution. A successful
        // resolution connects again; any other outcome shows an error dialog.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.signin_failure);
            }
        } else if (requestCode == RC_UNUSED && resultCode == RC_SIGN_OUT) {
            mGoogleApiClient.disconnect();
            SharedPreferences prefs = context.getSharedPreferences(
                    "", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isCanceled", true);
            editor.commit();
        }

    }

    /**
     * When connected, opens the achievements screen and returns true. Otherwise it starts a
     * connect and sets mAutoStartSignInflow, so onConnected opens the screen once the connection
     * succeeds; false means nothing was shown yet.
     */
    public boolean onShowAchievementsQues() {
        if (isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
            return true;
        } else {
            mGoogleApiClient.connect();
            if (!mAutoStartSignInflow) {
                mAutoStartSignInflow = true;
            }

            return false;
        }
    }

    public static boolean onShowAchievements() {
        return m_GameActivity.onShowAchievementsQues();
    }

    /**
     * The leaderboard id comes from the string resource named by _sRank. The call is skipped
     * silently when the client is not connected or the resource does not exist, and the submission
     * is not awaited.
     */
    public static void postScore(String _sRank, int _nScore) {
        if (m_GameActivity == null) {
            return;
        }
        int id = m_GameActivity.getResources().getIdentifier(_sRank, "string",
                GameVersion.getInstance().getBuildID());

        if (m_GameActivity.isSignedIn() && id != 0) {
            Log.d(TAG, "post---------->" + m_GameActivity.getResources().getString(id));
            Games.Leaderboards.submitScore(m_GameActivity.mGoogleApiClient, m_GameActivity.getResources().getString(id), _nScore);
        }

    }


    /**
     * The achievement id is resolved like postScore's leaderboard id; an unknown resource name or
     * a disconnected client skips the unlock silently.
     */
    public static void postAchievement(String _args, int group) {
        if (m_GameActivity == null || !m_GameActivity.isSignedIn()) {
            return;
        }

        int id = m_GameActivity.getResources().getIdentifier(_args, "string", getBuildID());

        if (m_GameActivity.isSignedIn() && id != 0) {
            Log.d(TAG, "post---------->" + m_GameActivity.getResources().getString(id));

            Games.Achievements.unlock(m_GameActivity.mGoogleApiClient, m_GameActivity.getResources().getString(id));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient == null) {
            return;
        }

        // Remembers whether the client was connected when the activity stopped, so onStart
        // reconnects only in that case.
        mReconnectOnStart = mGoogleApiClient.isConnected();
        if (mReconnectOnStart) {
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * Set while a resolution dialog is in flight so repeated failures do not open a second one;
     * cleared in onActivityResult for RC_SIGN_IN, or at once if no resolution could be started.
     */
    private boolean mResolvingConnectionFailure = false;

    /**
     * Set when achievements are requested while disconnected; onConnected consumes it and opens
     * the screen.
     */
    private boolean mAutoStartSignInflow = false;
    private boolean mReconnectOnStart = false;
    private boolean mSignInClicked = true;

    private boolean isSignedIn() {
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    /**
     * On the first start of this instance the client connects unless the user earlier cancelled
     * sign-in, as recorded in the persisted preference. Later starts reconnect only when onStop
     * disconnected a live connection. onResume clears firstOpenGame, and it runs after onStart, so
     * the first branch is taken exactly once per instance.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (firstOpenGame && mGoogleApiClient != null) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "", Context.MODE_PRIVATE);
            boolean hasCanceled = prefs.getBoolean("isCanceled", false);
            if (!hasCanceled) {
                mGoogleApiClient.connect();
            }

        } else if (mReconnectOnStart) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (mAutoStartSignInflow) {
            mAutoStartSignInflow = false;
            onShowAchievements();
        }

        Log.d(TAG, "CANCELED----->onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Starts a new connect attempt as soon as the connection is suspended.
        mGoogleApiClient.connect();
    }

    /**
     * Request code for the purchase flow; its result reaches mHelper through onActivityResult.
     */
    static final int RC_REQUEST = 10001;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "CANCELED----->" + connectionResult.getErrorCode());

        SharedPreferences prefs = context.getSharedPreferences(
                "", Context.MODE_PRIVATE);

        // 4: sign-in cancelled by the user
        if (connectionResult.getErrorCode() == 4) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isCanceled", true);
            editor.commit();
        }

        // For this error code no resolution is attempted.
        if (9 == connectionResult.getErrorCode()) {
            return;
        }

        if (mResolvingConnectionFailure) {
            return;
        }

        mResolvingConnectionFailure = true;
        // A false return means no resolution could be started, so the guard is released to let a
        // later failure try again.
        if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, "signin_other_error")) {
            mResolvingConnectionFailure = false;
        }
    }

    /**
     * The arguments are reordered for MFacebookUtil, which takes the URL and picture URL before
     * the title and text.
     */
    public static void shareSheetFB(final String _sTitle, final String _sText, final String _sURL, final String _sPicUrl, final long _iCallback, final int _nFlag) {
        MFacebookUtil.getInstance().shareSheetFB(_sURL, _sPicUrl, _sTitle, _sText, _iCallback, _nFlag);
    }


    /**
     * Asks GameData to report its current purchase list through its stored callback.
     */
    public void checkUnconsumePurchase() {
        GameData.getInstance().getPurchaseListCB();
    }

    /**
     * Null before setup finishes, after a failed setup and after onDestroy; every billing listener
     * checks it so late callbacks are ignored.
     */
    IabHelper mHelper = null;

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            if (mHelper == null)
                return;

            if (result.isFailure()) {
                Log.d(TAG, "onQueryInventoryFinished Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Each owned purchase is stored in GameData as JSON text, and the whole list is then
            // reported once through getPurchaseListCB.
            List<String> skus = inventory.getAllOwnedSkus();
            Log.d(TAG, "onQueryInventoryFinished: skus.size:" + skus.size());
            Log.d(TAG, "onQueryInventoryFinished: skus:" + skus.toString());

            List<Purchase> purchases = inventory.getAllPurchases();
            for (Purchase purdata : purchases) {
                Log.d(TAG, "onQueryInventoryFinished: purchase:" + purdata.toJsonString());
                GameData.getInstance().addPurchaseString(purdata.toJsonString());
            }

            GameData.getInstance().getPurchaseListCB();
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };


    /**
     * Only records the callback index; the list itself is delivered later by getPurchaseListCB,
     * either after the inventory query or through checkUnconsumePurchase.
     */
    public void getUnconsumePurchase(long index) {
        GameData.getInstance().setPurchaseListIndex(index);
    }

    public void payProduct(String productId, String payload, long index) {
        // The index is recorded first so that even the immediate failure callbacks below reach the
        // right caller. Failures report -1; the flow's result arrives later through
        // onActivityResult, mHelper and mPurchaseFinishedListener. launchPurchaseFlow throws
        // IabAsyncInProgressException when another billing operation is still running.
        GameData.getInstance().setPayProductIndex(index);
        if (mHelper == null) {
            GameData.getInstance().payProductCB(-1, "Server Unavailable");
            return;
        }
        try {
            mHelper.launchPurchaseFlow(GameActivity.m_GameActivity, productId, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            GameData.getInstance().payProductCB(-1, e.getMessage());
        }
    }


    /**
     * Success reports 1 with the purchase as JSON and failure reports -1 with the billing message.
     * The purchase is not consumed here; consumePurchase does that as a separate step.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (mHelper == null)
                return;

            if (result.isFailure()) {
                Log.d(TAG, "onIabPurchaseFinished: Error purchasing: " + result);
                GameData.getInstance().payProductCB(-1, result.getMessage());
                return;
            }
            Log.d(TAG, "Purchase successful.");

            GameData.getInstance().payProductCB(1, purchase.toJsonString());
        }
    };

    /**
     * Rebuilds a Purchase from the JSON text's itemType, signatureData and signature fields, with
     * optString giving an empty value for any absent field. Malformed JSON throws JSONException
     * before any asynchronous work is queued. The consume call itself is posted to the UI thread.
     */
    public void consumePurchase(String purchase_str, long consumeIndex) throws JSONException {
        GameData.getInstance().setConsumeIndex(consumeIndex);
        JSONObject json = new JSONObject(purchase_str);
        final Purchase purchase = new Purchase(json.optString("itemType"),
                json.optString("signatureData"),
                json.optString("signature"));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);

                } catch (IabHelper.IabAsyncInProgressException e) {

                    e.printStackTrace();
                    GameData.getInstance().consumeCB(-1, e.getMessage());

                }
            }
        });
    }

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null)
                return;

            // Only a successful consume removes the order from GameData, but consumeCB is called
            // on every outcome with the raw billing response code and message.
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                GameData.getInstance().removePurchaseByID(purchase.getOrderId());
            }

            GameData.getInstance().consumeCB(result.getResponse(), result.getMessage());

            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * The rewarded ad is released before the superclass teardown. Disposing the helper and setting
     * it to null makes any billing callback that arrives later return early, and isDestroy tells
     * the next onCreate in this process to restart the app.
     */
    @Override
    public void onDestroy() {
        AdsManage.getInstance().mRewardedVideoAd.destroy(this);
        super.onDestroy();


        if (mHelper != null) {

            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }

        isDestroy = true;
    }

    /**
     * On the UI thread, takes the parent of the currently focused view as a FrameLayout and hands
     * focus back to its first Cocos2dxGLSurfaceView child. The try block covers only the cast and
     * the posting; the Runnable runs later, outside it.
     */
    public static void updateFocus(final String obj) {
        try {
            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Cocos2dxActivity curActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                    FrameLayout view = (FrameLayout) curActivity.getCurrentFocus().getParent();

                    View child;

                    for (int i = 0; i < view.getChildCount(); i++) {
                        child = view.getChildAt(i);
                        if (child instanceof Cocos2dxGLSurfaceView) {
                            child.requestFocus();
                            break;
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super. Instead the Lua global onGameClose decides what
        // happens, and it is called on the GL thread because that is where the Cocos2d-x Lua state
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled by the Lua side
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onGameClose", "success");
                }
            });
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome of the storage permission request made in onCreate to the generated
        // dispatcher.
        GameActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private static final String AF_DEV_KEY = "";

    @Override
    protected void onPause() {

        // The rewarded ad is paused and resumed in step with the activity lifecycle.
        AdsManage.getInstance().mRewardedVideoAd.pause(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        AdsManage.getInstance().mRewardedVideoAd.resume(this);
        super.onResume();
        // From here on, onStart takes the reconnect-after-stop path instead of the initial
        // auto-connect.
        firstOpenGame=false;

    }

    public static int isReady(String network) {

        return AdsManage.getInstance().isReady(network);

    }

    public static void showAd(String networkName, long ads_type) {
        AdsManage.getInstance().showAd(networkName, ads_type);
    }


    /**
     * Each rewarded-video callback from here down is forwarded unchanged to AdsManage.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        AdsManage.getInstance().onRewardedVideoAdLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        AdsManage.getInstance().onRewardedVideoAdOpened();
    }

    @Override
    public void onRewardedVideoStarted() {
        AdsManage.getInstance().onRewardedVideoStarted();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        AdsManage.getInstance().onRewardedVideoAdClosed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        AdsManage.getInstance().onRewarded(rewardItem);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AdsManage.getInstance().onRewardedVideoAdLeftApplication();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AdsManage.getInstance().onRewardedVideoAdFailedToLoad(errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {
       AdsManage.getInstance().onRewardedVideoCompleted();
    }


    /**
     * Launches SplashActivity in a new task and then kills this process, so every static field,
     * including m_GameActivity and the expansion file objects, starts fresh in the new process.
     */
    public void restartApp()
    {
        Intent mStartActivity = new Intent(m_GameActivity, SplashActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m_GameActivity.startActivity(mStartActivity);
        android.os.Process.killProcess(android.os.Process.myPid());
    }



    /**
     * Describes an expected expansion file by role, version and byte size; the path stays empty
     * until expansionFilePath finds the file on disk.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
            mFilePath = "";
        }

        private String mFilePath;

        String getFilePath() {
            return mFilePath;
        }

        void setFilePath(String filePath) {
            mFilePath = filePath;
        }
    }



    /**
     * Builds the expected expansion file name for the version and accepts the file if Helpers
     * finds it with the expected size or if a file simply exists at the generated path. When
     * neither holds, it logs and returns the object with its empty path. A NullPointerException
     * during the lookup makes it return null.
     */
    protected XAPKFile expansionFilePath(boolean main) {
        try {
            XAPKFile xf;
            if (main) {
                xf = getMainXAPK();
            } else {
                xf = getPatchXAPK();
            }
            if (xf != null) {
                String fileName = Helpers.getExpansionAPKFileName(this, true, xf.mFileVersion);
                String filePath = Helpers.generateSaveFileName(this, fileName);
                if (
                        !Helpers.doesFileExist(this, fileName, xf.mFileSize, false) &&
                                !new File(filePath).exists()) {
                    Log.e(TAG, "Missing " + (main ? "Main" : "Patch") + "" + filePath);
                } else {
                    xf.setFilePath(filePath);
                }
            }

            return xf;
        } catch (
                NullPointerException e)
        {
            Log.e(TAG, "NullPointerException in WkDownloaderActivity.expansionFileDelivered()");
            e.printStackTrace();
        }
        return null;
    }

    public int getVersionCode() {
        // 25 is the fallback used when the package lookup fails.
        int version = 25;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionCode;
        } catch (Exception e) {
            Log.d(TAG, "Get version code error!");
        }
        return version;
    }
}
