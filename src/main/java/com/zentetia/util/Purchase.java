/*
 * Parses one purchase's JSON from the billing service, keeping the raw text and signature beside
 * the order id, sku and token read from it. IabHelper keys inventories by the sku and consumes by
 * the token, while toJsonString writes the raw text back under signatureData.
 */
package com.zentetia.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it.
 */
public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mSignature;
    private final String mOrderId;
    private final String mSku;
    private final String mToken;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Malformed text makes the constructor throw, which IabHelper reports as a bad response or
        // a failed inventory query.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        // The token key is tried first, then purchaseToken; if neither is present, the token is an
        // empty string.
        mToken = o.optString("token", o.optString("purchaseToken"));
    }

    public String getOrderId() {
        return mOrderId;
    }

    String getSku() {
        return mSku;
    }

    String getToken() {
        return mToken;
    }

    /** What the game keeps and hands back to consume: the keys GameActivity and GameData read. */
    public String toJsonString() {
        try {
            return new JSONObject()
                    .put("itemType", mItemType)
                    .put("signatureData", mOriginalJson)
                    .put("signature", mSignature)
                    .put("orderId", mOrderId)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
