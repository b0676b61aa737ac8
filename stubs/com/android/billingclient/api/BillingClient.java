/*
 * Stand-in for Play Billing 2.x (com.android.billingclient:billing), which the registry does not
 * serve, and a billing service is not rebuilt here. It answers unpaid: it connects, lists only the
 * products a test put in with setTestProducts (none otherwise), and refuses every purchase with
 * BILLING_UNAVAILABLE unless a test's own setTestPurchase call has granted the next one. A
 * purchase it granted can be consumed once. Answers reach the listeners on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Set<String> owned = new HashSet<>();
    private static Purchase grantedPurchase;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the products the store lists from now on. */
    public static synchronized void setTestProducts(SkuDetails... skuDetails) {
        products.clear();
        for (SkuDetails details : skuDetails) {
            products.put(details.getSku(), details);
        }
    }

    /** Test hook: the next launchBillingFlow for this purchase's product succeeds with it. */
    public static synchronized void setTestPurchase(Purchase purchase) {
        grantedPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the library's client uses it to reach the Play Store
        // billing service.
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // This stub always reports OK without reaching any service; the library reports only after
        // it has connected to the Play Store billing service, and it may report an error instead.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                SkuDetails details = products.get(sku);
                if (details != null && details.getType().equals(params.type)) found.add(details);
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = grantedPurchase;
            if (purchase == null || params.skuDetails == null
                    || !purchase.getSku().equals(params.skuDetails.getSku())) {
                return new BillingResult(BILLING_UNAVAILABLE);
            }
            grantedPurchase = null;
            owned.add(purchase.getPurchaseToken());
        }
        if (listener != null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase)));
        }
        return new BillingResult(OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final boolean wasOwned;
        synchronized (BillingClient.class) {
            wasOwned = owned.remove(params.purchaseToken);
        }
        main.post(() -> responseListener.onConsumeResponse(
                new BillingResult(wasOwned ? OK : ITEM_NOT_OWNED), params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** Pending purchases never happen here: a purchase is granted or refused at once. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // This stub builds without any check; the library's build throws
            // IllegalArgumentException when no listener was set or enablePendingPurchases was not
            // called.
            return new BillingClient(listener);
        }
    }
}
