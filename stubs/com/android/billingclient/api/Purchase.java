// Stand-in for Play Billing's Purchase: product id, token, state (PurchaseState.PURCHASED = 1)
// and whether it is acknowledged.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(String sku, String purchaseToken, int purchaseState) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{" + sku + ", state=" + purchaseState + ", acknowledged=" + acknowledged + "}";
    }

    /**
     * Only PURCHASED is defined in this stub, while Play Billing's PurchaseState also has
     * UNSPECIFIED_STATE (0) and PENDING (2).
     */
    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
