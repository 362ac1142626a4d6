// Stand-in for the Facebook SDK's AppEventsLogger: keeps and logs each app event.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is sent: each event is logged and kept in a static map by name, a repeat replacing the
 * earlier parameters.
 */
public class AppEventsLogger {
    private static String TAG = "FlowersTag AppEventsLogger";
    public static final Map<String, Bundle> events = new HashMap<String, Bundle>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, eventName + " " + parameters);
        events.put(eventName, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        parameters.putDouble("_valueToSum", purchaseAmount.doubleValue());
        parameters.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", parameters);
    }
}
