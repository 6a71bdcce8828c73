/*
 * Builds one BillingClient per instance and starts its connection at once. The setup result goes
 * to the listener, and a successful setup is followed by a query of owned in-app purchases. Every
 * purchase result from the client comes back through onPurchasesUpdated. There the last purchase
 * of the list decides whether the purchase is acknowledged (remove-ads) or consumed (any other
 * SKU). Calls made after destroy return without effect because each one checks billingClient for
 * null.
 */
package mimelin;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Wraps the Play Billing client for PurchaseManager: it starts the client and reports the setup,
 * queries product details, launches a purchase, hands new and restored purchases to its listener
 * and reports errors by response code (1 = cancelled by the user). The remove-ads product is
 * acknowledged before it is handed over; the chip packs are consumed after it, so they can be
 * bought again.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * onConsumeFinished gets the consumed purchase token and the consume response code;
     * onBillingError gets a BillingResponseCode value from setup or from a purchase flow.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchasesRestored(List<Purchase> purchases);

        void onBillingError(int errorCode);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final String removeAdsSku;
    private BillingClient billingClient;

    public BillingManager(Activity activity, BillingUpdatesListener listener, String removeAdsSku) {
        this.activity = activity;
        this.listener = listener;
        this.removeAdsSku = removeAdsSku;
        // setListener(this) routes every purchase flow result to onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                    // Restoring runs only after an OK setup, because queryPurchases needs a
                    // connected client.
                    restorePurchases();
                } else {
                    listener.onBillingError(billingResult.getResponseCode());
                }
            }

            // A disconnect triggers nothing here and billingClient stays set.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Results arrive later in responseListener; nothing is queried after destroy.
     */
    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener responseListener) {
        if (billingClient == null) return;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        billingClient.querySkuDetailsAsync(params, responseListener);
    }

    /**
     * The outcome of the flow comes back through onPurchasesUpdated, not as a return value.
     */
    public void launchPurchase(SkuDetails skuDetails) {
        if (billingClient == null) return;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(activity, params);
    }

    private void restorePurchases() {
        // queryPurchases answers synchronously. Restored purchases go to the listener as they are,
        // without being acknowledged or consumed here.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
            listener.onPurchasesRestored(result.getPurchasesList());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Any non-OK code, including the user cancelling, ends here and is reported as an error.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onBillingError(responseCode);
            return;
        }
        // A null or empty list, or a destroyed client, reports nothing at all.
        if (purchases == null || purchases.isEmpty() || billingClient == null) return;
        // Only the last purchase is acknowledged or consumed; for a list [A, B], only B is
        // checked, while the listener still gets both.
        Purchase purchase = purchases.get(purchases.size() - 1);
        if (purchase.getSku().equalsIgnoreCase(removeAdsSku)) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                // The listener hears of the purchase only once the acknowledgement callback runs,
                // whatever its result.
                billingClient.acknowledgePurchase(params, result -> listener.onPurchasesUpdated(purchases));
            } else {
                // Pending or already acknowledged remove-ads purchases are passed on at once.
                listener.onPurchasesUpdated(purchases);
            }
            return;
        }
        // Chip packs are reported before the consume starts. A pending pack is reported but not
        // consumed.
        listener.onPurchasesUpdated(purchases);
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(params, (result, token) -> listener.onConsumeFinished(token, result.getResponseCode()));
        }
    }

    /**
     * Releases the client; later calls do nothing.
     */
    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
