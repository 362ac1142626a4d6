/*
 * Keeps the purchases found by IabHelper's inventory query, one per sku in first-seen order; the
 * getters hand out fresh list copies.
 */
package com.zentetia.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items the user owns, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        // A repeated sku replaces the earlier purchase but keeps its place in the order.
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
