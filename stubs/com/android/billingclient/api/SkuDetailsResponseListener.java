/*
 * Stand-in for Play Billing 2.x (com.android.billingclient:billing), which the registry does not
 * serve. Told which of the asked products the store lists.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
