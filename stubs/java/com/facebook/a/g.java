// Stand-in for the Facebook SDK's AppEventsLogger: keeps and logs each app event.
package com.facebook.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class g {
    private static String TAG = "FlowersTag AppEventsLogger";
    public static final Map<String, Bundle> events = new HashMap<String, Bundle>();

    public static g a(Context context) {
        return new g();
    }

    public void a(String eventName, Bundle parameters) {
        Log.d(TAG, eventName + " " + parameters);
        events.put(eventName, parameters);
    }

    public void a(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        parameters.putDouble("_valueToSum", purchaseAmount.doubleValue());
        parameters.putString("fb_currency", currency.getCurrencyCode());
        a("fb_mobile_purchase", parameters);
    }
}
