/*
 * Singleton that forwards analytics to Firebase Analytics and AppsFlyer. setGameActivity must run
 * first, because it stores the activity and creates the Firebase instance. Event payloads arrive
 * as a JSON object string, which is flattened into string parameters next to a dotCode entry; text
 * that isn't a JSON object is sent whole under "message".
 */
package com.zentetia.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTracker{
    private static GameTracker gameTracker=null;
    private static Activity gameActivity=null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static String TAG="FlowersTag GameTracker";



    public static GameTracker getInstance()
    {
        //单例模式，返回一个实例
        if (gameTracker==null)
            gameTracker=new GameTracker();
        return gameTracker;
    }

    public void setGameActivity(Activity activity) {
        if (activity!=null) {
            gameActivity = activity;
            // Firebase is only created here, so the logging and user calls depend on this having
            // run.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(gameActivity);
        }
        else throw new NullPointerException("main activity is null");
    }
    @SuppressLint("InvalidAnalyticsName")
    public void logFirebaseEvent(String eventName, String jsobj, int dotCode) {
        if (mFirebaseAnalytics!=null && eventName!=null){
        Log.d(TAG, "logFirebaseEvent: eventName:"+eventName+" jsonstr:"+jsobj);
        Bundle params = new Bundle();
        params.putString("dotCode", dotCode + "");
            try {
                JSONObject jsonObject=new JSONObject(jsobj);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()){
                    String k=it.next();
                    String v=jsonObject.getString(k);
                    params.putString(k,v);
                }
            } catch (JSONException e) {
                if (jsobj != null) {
                    params.putString("message", jsobj);
                }
            }
        mFirebaseAnalytics.logEvent(eventName,params);
        }
    }

    /**
     * Flattens the payload into a map the same way as logFirebaseEvent. It is static, so it can be
     * called without getInstance, but it still uses the activity stored by setGameActivity.
     */
    public static void trackAppsFlyerEvent(String eventName, String jsobj, int dotCode){
        Log.d(TAG, "trackAppsFlyerEvent: eventName:" + eventName + " jsonstr:" + jsobj+" code:"+dotCode);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("dotCode", dotCode + "");
        try {
            JSONObject json = new JSONObject(jsobj);
            Iterator<String> it = json.keys();
            while (it.hasNext()){
                String key=it.next();
                String jsv=json.getString(key);
                eventValue.put(key,jsv);
            }
        } catch (JSONException e) {
            if (jsobj!= null) {
                eventValue.put("message", jsobj);
            }
        }
        AppsFlyerLib.getInstance().trackEvent(gameActivity, eventName, eventValue);
    }


    public void trackGAEvent(String category, double value){
    }

    public void trackGAProgression(String progressionStatus, String progressionWorld, String progressionLevel, int score){
    }


    /**
     * Requires setGameActivity to have run first, since mFirebaseAnalytics is created there.
     */
    public void setUserProperty(String propertyName, String value){
        mFirebaseAnalytics.setUserProperty(propertyName,value);
    }

    /**
     * Only the lowest bit of service is tested: 1 or 3 set the id in both services, while 2 sets
     * it in neither.
     */
    public void setUserId(String userID, int service){
        // bit 1 selects Firebase and AppsFlyer
        if ((service & 1)==1){
            mFirebaseAnalytics.setUserId(userID);
            AppsFlyerLib.getInstance().setCustomerUserId(userID);
        }
    }

    public void addBusinessEventWithCurrency(String event, int amount, String currency ,String cartType, String itemId){
    }


    public void addResourceEventWithFlowType(int flowType, String currency, float amount,String item_type,String itemId){
    }

    public void addErrorEventWithSeverity(int iserror, String message){
    }
}
