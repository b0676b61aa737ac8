/*
 * Stand-in for Play Billing 2.x (com.android.billingclient:billing), which the registry does not
 * serve. Told whether a purchase was consumed, with its token.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
