/*
 * Stand-in for Play Billing 2.x (com.android.billingclient:billing), which the registry does not
 * serve. Told of the purchases a launchBillingFlow call made.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
