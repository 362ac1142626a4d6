// Stand-in for Google Mobile Ads' MobileAds: the entry point for initializing and the rewarded video.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.c_2;

public class i {
    private static String TAG = "FlowersTag MobileAds";

    public static void a(Context context, String applicationId) {
        Log.d(TAG, "initialize " + applicationId);
    }

    public static c_2 a(Context context) {
        return new c_2();
    }
}
