/*
 * Stand-in for Play Billing 2.x (com.android.billingclient:billing), which the registry does not
 * serve. A purchase, read from its JSON ("productId", "purchaseToken").
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final JSONObject json;

    /**
     * The signature is dropped here; the library keeps it and returns it from getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getSku() {
        return json.optString("productId");
    }
}
