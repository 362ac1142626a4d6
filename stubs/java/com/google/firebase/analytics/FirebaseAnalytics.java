// Stand-in for Firebase Analytics: keeps and logs the events, user properties and user id it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {
    private static String TAG = "FlowersTag FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    public final Map<String, Bundle> events = new HashMap<String, Bundle>();
    public final Map<String, String> userProperties = new HashMap<String, String>();
    public String userId;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
        // Keeps only the last params for each event name, readable here but not in the real
        // library.
        events.put(name, params);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + "=" + value);
        userProperties.put(name, value);
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }
}
