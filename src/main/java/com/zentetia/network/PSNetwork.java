/*
 * Keeps the activity passed to init in a static field, logging the call.
 */
package com.zentetia.network;

import android.app.Activity;
import android.util.Log;

public class PSNetwork {
    private static String TAG = "FlowersTag PSNetwork";
    private static Activity gameActivity = null;

    public static void init(Activity activity) {
        Log.d(TAG, "init");
        gameActivity = activity;
    }
}
