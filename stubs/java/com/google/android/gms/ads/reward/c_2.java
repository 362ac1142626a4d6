// Stand-in for Google Mobile Ads' RewardedVideoAd: loads later on the main looper; a show plays the whole video.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d_2 listener;
    private boolean loaded;
    public boolean paused;

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, com.google.android.gms.ads.c_2 request) {
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        handler.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new b_2("coins", 10));
            listener.onRewardedVideoAdClosed();
        });
    }

    public void a(Context context) {
        paused = true;
    }

    public void b(Context context) {
        paused = false;
    }

    public void c(Context context) {
        listener = null;
    }
}
