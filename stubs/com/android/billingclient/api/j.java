// Stand-in for Play Billing's Purchase under its shortened name j, which the code calls: e() is
// getSku(), f() is isAcknowledged(), b() is getPurchaseState().
package com.android.billingclient.api;

public class j extends Purchase {

    j(String sku, String purchaseToken, int purchaseState) {
        super(sku, purchaseToken, purchaseState);
    }

    public String e() {
        return getSku();
    }

    public boolean f() {
        return isAcknowledged();
    }

    public int b() {
        return getPurchaseState();
    }
}
