// Stand-in for Google Play's billing service: owns nothing and sells nothing unless a test grants an item.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayStore extends IInAppBillingService.Stub {
    private final Context context;
    private final Set<String> granted = new HashSet<String>();
    private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
    private Intent pendingPurchase;

    public PlayStore(Context context) {
        this.context = context;
    }

    /** Test's own call: the next purchase of this item goes through. */
    public void grant(String sku) {
        granted.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (JSONObject purchase : owned.values()) {
            skus.add(purchase.optString("productId"));
            data.add(purchase.toString());
            // Each signature is an empty string, unlike Google Play, which signs the purchase data
            // with the app's key.
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        pendingPurchase = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("packageName", packageName).putExtra("productId", sku).putExtra("developerPayload", developerPayload);
        Bundle bundle = new Bundle();
        // Always answers 0, even for an item already owned and not yet consumed, which Google Play
        // refuses with an error code.
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, pendingPurchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** What the purchase screen answers: bought when the item was granted, else canceled by the user. */
    public Instrumentation.ActivityResult finishPurchase() throws JSONException {
        String sku = pendingPurchase.getStringExtra("productId");
        Intent data = new Intent();
        // Without a prior grant the purchase always comes back canceled, whereas on Google Play
        // the user decides.
        if (!granted.remove(sku)) {
            data.putExtra("RESPONSE_CODE", 1);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", pendingPurchase.getStringExtra("packageName"))
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", pendingPurchase.getStringExtra("developerPayload"))
                .put("purchaseToken", UUID.randomUUID().toString());
        owned.put(purchase.getString("purchaseToken"), purchase);
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        data.putExtra("INAPP_DATA_SIGNATURE", "");
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }
}
