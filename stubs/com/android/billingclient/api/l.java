// Stand-in for Play Billing's SkuDetails under its shortened name l, which the code also calls:
// c() is getSku(), b() is getPrice().
package com.android.billingclient.api;

public class l extends SkuDetails {

    l(String sku, String price) {
        super(sku, price);
    }

    public String c() {
        return getSku();
    }

    public String b() {
        return getPrice();
    }
}
