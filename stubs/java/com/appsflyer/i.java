// Stand-in for AppsFlyer's tracker: keeps and logs what it is given.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class i {
    private static String TAG = "FlowersTag AppsFlyer";
    private static final i instance = new i();
    public final Map<String, Map<String, Object>> events = new HashMap<String, Map<String, Object>>();
    public String devKey;
    public g conversionListener;
    public boolean tracking;
    public String customerUserId;

    public static i c() {
        return instance;
    }

    public void a(String devKey, g conversionListener, Context context) {
        Log.d(TAG, "init " + devKey);
        this.devKey = devKey;
        this.conversionListener = conversionListener;
    }

    public void a(Application application) {
        Log.d(TAG, "startTracking");
        tracking = true;
    }

    public void a(Activity activity) {
        Log.d(TAG, "sendDeepLinkData " + activity);
    }

    public void a(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
        events.put(eventName, eventValues);
    }

    public void a(String id) {
        Log.d(TAG, "setCustomerUserId " + id);
        customerUserId = id;
    }
}
