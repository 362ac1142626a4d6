/*
 * Wraps Google Mobile Ads interstitial and rewarded video for native game code. setGameActivity
 * builds the interstitial and starts loads for both kinds. Ad events then record each kind's state
 * in a static int. isReady reports that state and reloads when the ad isn't ready, and showAd
 * displays an ad only when its state is 1. Results go back through the native callbackResult,
 * tagged with the index passed to the latest showAd; because that index is shared, a newer showAd
 * takes over the results of an ad still on screen.
 */
package com.zentetia.game;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdsManage {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdsManage adsManage = null;
    private static String TAG="FlowersTag AdsManage";
    /**
     * Created in initInterstitialVedioAd, so every load or show on it needs setGameActivity to
     * have run first.
     */
    private InterstitialAd mInterstitialVideoAd;
    public RewardedVideoAd mRewardedVideoAd;
    /**
     * Index from the most recent showAd call; every close, reward and not-ready result is reported
     * with it.
     */
    private static long showAdIndex;
    private static Activity gameActivity=null;
    // 插屏视频 -3:AdLeftApplication -2:AdClosed -1:AdFailedToLoad 1:AdLoaded 2:AdOpened
    private static int isloadInterstitialVideo=-1;
    // 激励视频 -3:AdLeftApplication -2:AdClosed -1:AdFailedToLoad 1:AdLoaded 2:AdOpened 3:AdStarted 4:AdCompleted
    private static int isloadRewardedVideo=-1;

    /**
     * Native receiver for ad results: 1 on close, 100 with reward JSON, and -99 when an ad that
     * was ready was gone by the time it was shown.
     */
    public static native void callbackResult(long index, int result, String str);
    public static AdsManage getInstance()
    {
        if (adsManage==null)
            adsManage=new AdsManage();
        return adsManage;
    }

    /**
     * Builds the interstitial against gameActivity, starts its first load, then attaches the
     * listener that keeps isloadInterstitialVideo in step with ad events.
     */
    public void initInterstitialVedioAd(){
        Log.d(TAG, "initInterstitialVedioAd");
        mInterstitialVideoAd = new InterstitialAd(gameActivity);
        mInterstitialVideoAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        loadInterstitialVedioAd();
        setInterstitialAdListener();
    }

    /**
     * Returns the stored state for "VideoInterstitial" or "VideoRewarded" and starts a new load
     * whenever that state is below 1. For example, after a close the state is -2, so a load starts
     * and -2 is returned. Any other type gives -1 with no load. Only 1 counts as ready in showAd;
     * states 2, 3 and 4 neither reload nor show.
     */
    public int isReady(String adtype){
        Log.d(TAG, "isReady: "+adtype);
        if (adtype.compareTo("VideoInterstitial")==0){
            Log.d(TAG, "isReady: isloadInterstitialVideo:"+isloadInterstitialVideo);
            if (isloadInterstitialVideo<1)
                loadInterstitialVedioAd();
            return isloadInterstitialVideo;
        }
        if (adtype.compareTo("VideoRewarded")==0){
            Log.d(TAG, "isReady: isloadRewardedVideo:"+isloadRewardedVideo);
            if (isloadRewardedVideo<1)
                loadRewardedVideoAd();
            return isloadRewardedVideo;
        }
        return -1;
    }

    public void loadInterstitialVedioAd(){
        Log.d(TAG, "loadInterstitialVedioAd");
        mInterstitialVideoAd.loadAd(new AdRequest.Builder().build());
    }

    public void loadRewardedVideoAd(){
        Log.d(TAG, "loadRewardedVideoAd");
        mRewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
    }


    /**
     * Sets state 0 so the next isReady reloads, then sends result 100 with JSON built from the
     * reward; type "coins" with amount 10 gives {"rewardType":"coins","rewardNum":10}.
     */
    public void onRewarded(RewardItem rewardItem) {
        Log.d(TAG, "onRewarded");
        isloadRewardedVideo=0;
        callbackResult(showAdIndex, 100, "{\"rewardType\":\"" + rewardItem.getType() + "\",\"rewardNum\":" + rewardItem.getAmount() + "}");
    }

    /**
     * Reports the close with result 1, marks the state -2 and reloads at once, so one rewarded
     * show can send both 100 and 1 under the same index.
     */
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed");
        callbackResult(showAdIndex, 1, "onRewardedVideoAdClosed" );
        isloadRewardedVideo=-2;
        loadRewardedVideoAd();
    }

    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d(TAG, "onRewardedVideoAdFailedToLoad");
        isloadRewardedVideo=-1;
    }

    public void onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "onRewardedVideoAdLeftApplication");
        isloadRewardedVideo=-3;
    }

    public void onRewardedVideoAdLoaded() {
        Log.d(TAG, "onRewardedVideoAdLoaded");
        isloadRewardedVideo=1;
    }

    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");
        isloadRewardedVideo=2;
    }

    public void onRewardedVideoCompleted() {
        Log.d(TAG, "onRewardedVideoCompleted");
        isloadRewardedVideo=4;
    }

    public void onRewardedVideoStarted() {
        Log.d(TAG, "onRewardedVideoStarted");
        isloadRewardedVideo=3;
    }

    /**
     * Must run before any other call: it stores the activity used to build and show ads, then
     * starts loading both ad kinds.
     */
    public void setGameActivity(Activity activity){
        gameActivity=activity;
        initInterstitialVedioAd();
        loadRewardedVideoAd();
    }

    public void setInterstitialAdListener(){
        mInterstitialVideoAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(TAG, "setInterstitialAdListener onAdClosed showAdIndex:"+showAdIndex);
                callbackResult(showAdIndex, 1, "InterstitialAd onAdClosed" );
                isloadInterstitialVideo=-2;
                loadInterstitialVedioAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d(TAG, "setInterstitialAdListener onAdFailedToLoad");
                isloadInterstitialVideo=-1;
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "setInterstitialAdListener onAdLeftApplication");
                isloadInterstitialVideo=-3;
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "setInterstitialAdListener onAdOpened");
                isloadInterstitialVideo=2;
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "setInterstitialAdListener onAdLoaded");
                isloadInterstitialVideo=1;
            }
        });
    }

    /**
     * Records lp as the callback index, then shows only when isReady returns 1. Otherwise nothing
     * is sent back, though isReady may have started a load.
     */
    public void showAd(final String adtype, long lp){
        Log.d(TAG, "showAd:"+adtype+" lp:"+lp);
        showAdIndex = lp;
        if (isReady(adtype)==1) {
            if (adtype.compareTo("VideoInterstitial")==0){
                Log.d(TAG, "run: isloadInterstitialVideo:"+isloadInterstitialVideo);
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked inside the posted task, since the ad may no longer be loaded
                        // when it runs; that case reports -99.
                        if (mInterstitialVideoAd.isLoaded()) {
                            mInterstitialVideoAd.show();
                        } else {
                            callbackResult(showAdIndex, -99, "videoInterstitial isn't Ready");
                        }
                    }
                });
            }
            else if (adtype.compareTo("VideoRewarded")==0){
                Log.d(TAG, "run: isloadRewardedVideo:"+isloadRewardedVideo);
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        } else {
                            callbackResult(showAdIndex, -99, "VideoRewarded isn't Ready");
                        }
                    }
                });
            }
        }
    }

}
