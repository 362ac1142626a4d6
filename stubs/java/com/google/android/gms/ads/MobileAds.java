// Stand-in for Google Mobile Ads' MobileAds: the entry point for initializing and the rewarded video.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static String TAG = "FlowersTag MobileAds";

    public static void initialize(Context context, String applicationId) {
        Log.d(TAG, "initialize " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object on each call, unlike Mobile Ads' singleton.
        return new RewardedVideoAd();
    }
}
