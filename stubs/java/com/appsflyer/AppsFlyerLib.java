// Stand-in for AppsFlyer's tracker: keeps and logs what it is given.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike AppsFlyer, nothing is sent and the conversion listener is never called; calls are logged
 * and kept, trackEvent keeping the last values per name.
 */
public class AppsFlyerLib {
    private static String TAG = "FlowersTag AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public final Map<String, Map<String, Object>> events = new HashMap<String, Map<String, Object>>();
    public String devKey;
    public AppsFlyerConversionListener conversionListener;
    public boolean tracking;
    public String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.d(TAG, "init " + devKey);
        this.devKey = devKey;
        this.conversionListener = conversionListener;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking");
        tracking = true;
    }

    public void sendDeepLinkData(Activity activity) {
        Log.d(TAG, "sendDeepLinkData " + activity);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
        events.put(eventName, eventValues);
    }

    public void setCustomerUserId(String id) {
        Log.d(TAG, "setCustomerUserId " + id);
        customerUserId = id;
    }
}
