// Stand-in for Play Billing's BillingClient. It answers unpaid: setup finishes OK, a details
// query answers each product id asked for (price text "N/A"), a launched purchase ends as
// USER_CANCELED, and queryPurchases finds nothing. Only a test's own call to
// setNextPurchaseResultForTest makes the next launch end otherwise. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private static Integer nextPurchaseResult;
    private static int purchaseCount;
    private static final Map<String, Purchase> issuedPurchases = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Test-only hook: the next launchBillingFlow ends with this response code instead of
     * USER_CANCELED; with OK it hands over a purchase of the launched product in state PURCHASED,
     * not yet acknowledged. It applies once. The app never calls it.
     */
    public static synchronized void setNextPurchaseResultForTest(int responseCode) {
        nextPurchaseResult = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * isReady turns true at once, before the setup callback runs. Play Billing reports ready only
     * after its service connects, and this stub never calls onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, "N/A"));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * No purchase screen is shown, the activity is ignored, and the call always returns OK. Play
     * Billing opens its own purchase screen and returns that launch's own result.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int responseCode;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            responseCode = nextPurchaseResult != null ? nextPurchaseResult : BillingResponseCode.USER_CANCELED;
            nextPurchaseResult = null;
            if (responseCode == BillingResponseCode.OK && params.skuDetails != null) {
                Purchase purchase = new Purchase(params.skuDetails.getSku(), "test-purchase-" + (++purchaseCount), Purchase.PurchaseState.PURCHASED);
                issuedPurchases.put(purchase.getPurchaseToken(), purchase);
                purchases = Collections.singletonList(purchase);
            }
        }
        final List<Purchase> result = purchases;
        mainHandler.post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(responseCode), result);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        synchronized (BillingClient.class) {
            Purchase purchase = issuedPurchases.get(params.purchaseToken);
            if (purchase != null) purchase.acknowledged = true;
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        synchronized (BillingClient.class) {
            issuedPurchases.remove(params.purchaseToken);
        }
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The builder here accepts a missing listener and a skipped enablePendingPurchases. Play
         * Billing's build throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
