/*
 * Drives the ad bridge through GameActivity's static showAd and isReady calls and reads the
 * results from NativeCallbacks.calls. Each entry there holds the source, the index given to
 * showAd, a status code and a message. Game.launch empties that log and Game.idle runs queued
 * main-thread work, so callbacks are in place before the assertions.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.shadows.NativeCallbacks;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void rewardedVideoRewardsClosesAndReloads() {
        Game.launch();
        assertEquals(1, GameActivity.isReady("VideoRewarded"));
        GameActivity.showAd("VideoRewarded", 7);
        Game.idle();
        // The reward entry, status 100 with the reward JSON, is recorded before the close entry
        // with status 1.
        assertEquals("AdsManage 7 100 {\"rewardType\":\"coins\",\"rewardNum\":10}", NativeCallbacks.calls.get(0));
        assertEquals("AdsManage 7 1 onRewardedVideoAdClosed", NativeCallbacks.calls.get(1));
        assertEquals(1, GameActivity.isReady("VideoRewarded"));
    }

    @Test
    public void interstitialCallsBackWhenClosed() {
        Game.launch();
        GameActivity.showAd("VideoInterstitial", 8);
        Game.idle();
        assertEquals("AdsManage 8 1 InterstitialAd onAdClosed", Game.lastCall());
        assertEquals(1, GameActivity.isReady("VideoInterstitial"));
    }

    @Test
    public void anAdThatIsNotLoadedOrUnknownIsNotShown() {
        Game.launch();
        // After this load failure showAd finds nothing to show and records no call, yet once idle
        // the rewarded video reports ready again.
        AdsManage.getInstance().onRewardedVideoAdFailedToLoad(3);
        GameActivity.showAd("VideoRewarded", 9);
        Game.idle();
        assertTrue(NativeCallbacks.calls.isEmpty());
        assertEquals(1, GameActivity.isReady("VideoRewarded"));
        // -1 is the answer for an ad name the bridge does not know.
        assertEquals(-1, GameActivity.isReady("Banner"));
    }

    @Test
    public void theActivityLifecycleReachesTheRewardedVideo() {
        ActivityController<GameActivity> controller = Game.launch();
        controller.pause();
        assertTrue(AdsManage.getInstance().mRewardedVideoAd.paused);
        controller.resume();
        assertFalse(AdsManage.getInstance().mRewardedVideoAd.paused);
    }
}
