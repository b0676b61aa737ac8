/*
 * Stand-in for Play Billing 2.x (com.android.billingclient:billing), which the registry does not
 * serve. A listed product, read from its JSON ("productId", "type", "price", "title").
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getTitle() {
        return json.optString("title");
    }

    String getType() {
        // A missing type counts as "inapp" here; the library gives an empty string.
        return json.optString("type", "inapp");
    }
}
