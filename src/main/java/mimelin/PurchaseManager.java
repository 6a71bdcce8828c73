/*
 * Wraps BillingManager for in-app products. It starts billing as soon as it is constructed, loads
 * product details once the client is set up, tells a BillingListener when they are ready and turns
 * completed purchases into rewards. A purchase's product id is matched against the constructor's
 * product array, and its index picks the reward in grantPurchase, so that array's order must match
 * the reward table; the separate remove-ads id maps to index 4. Rewards are written through
 * PreferenceManager, synced with GameApi.pushGameData and confirmed in an AppDialogs dialog.
 */
package mimelin;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchaseManager {

    BillingListener listener;
    public BillingManager billing;
    private Activity activity;
    private String[] productIds;
    private long[] prices;
    private AppDialogs dialogs = AppDialogs.getInstance();
    private String removeAdsProductId = "";

    /**
     * Replaced as a whole, never appended to, each time a details query succeeds with a non-empty
     * list; empty until then.
     */
    public List<SkuDetails> productDetails = new ArrayList<>();

    /**
     * The prices array gets one slot per product, and grantPurchase writes slots 0 to 4, so
     * products needs at least five entries.
     */
    public PurchaseManager(Activity _activity, String publisher_key, String[] products, String _removeAdsProductId) {
        activity = _activity;
        productIds = products;
        prices = new long[products.length];
        removeAdsProductId = _removeAdsProductId;
        setupBilling();
    }

    private void setupBilling() {
        billing = new BillingManager(this.activity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onConsumeFinished(String productId, int resultCode) {

            }

            @Override
            public void onBillingError(int errorCode) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 1 is shown as a user cancellation, and any other code as a
                        // setup problem.
                        if (errorCode == 1) {
                            dialogs.showConfirmationDialog(activity, "You have cancel pack purchase.", "Purchase Failed");
                        } else {
                            Log.e("TAG", "run: ec " + errorCode);
                            dialogs.showConfirmationDialog(activity, "There is some problem to initialize Billing process.", "Purchase Error");

                        }
                    }
                });

            }

            @Override
            public void onPurchasesUpdated(List<Purchase> list) {
                Log.e("Buy Chip", "11111 hello going to success inapp");
                Log.e("tag", "onPurchasesUpdated: " + list);
                // Only the last purchase in the list is examined; earlier entries in the same
                // update are not granted here.
                Purchase purchase = list.get(list.size() - 1);
                for (int i = 0; i < productIds.length; i++) {
                    // The remove-ads check does not depend on i, so it is decided on the first
                    // pass. That id grants reward 4 only when the purchase is acknowledged and in
                    // state 1, and the method returns either way.
                    if (purchase.getSku().equalsIgnoreCase(removeAdsProductId)) {
                        if (purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
                            PreferenceManager.setAdEnabled(true);
                            grantPurchase(4);
                        }
                        return;
                    } else {
                        Log.e("tag", "onProductPurchase: " + purchase.getSku() + " | " + productIds[i]);
                        // A chip product grants the reward at its own index when its state is 1,
                        // with no acknowledgement check; an id that matches nothing grants
                        // nothing.
                        if (purchase.getSku().equalsIgnoreCase(productIds[i])) {
                            if (purchase.getPurchaseState() == 1) {
                                grantPurchase(i);
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onBillingClientSetupFinished() {
                Log.e("tag", "onBillingClientSetupFinished: ");

                // Details are requested for every product id. The listener fires only on response
                // code 0 with a non-empty list, so a failed query leaves it unnotified.
                billing.querySkuDetailsAsync("inapp", Arrays.asList(productIds), (result, list) -> {
                    if (result.getResponseCode() == 0 && (list != null && !list.isEmpty())) {
                        Log.e("tag", "onBillingClientSetupFinished: " + list + "");
                        productDetails = new ArrayList<>(list);

                        if (listener != null) listener.onBillingReady();
                    }

                });
            }

            @Override
            public void onPurchasesRestored(List<Purchase> list) {
                // Restoring changes only the ad flag, and only for the remove-ads id; chip
                // purchases are not granted again.
                for (Purchase purchase : list) {
                    if (purchase.getSku().equalsIgnoreCase(removeAdsProductId)) {
                    if (purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
                            PreferenceManager.setAdEnabled(true);
                        }
                    PreferenceManager.setAdEnabled(true);
                    }
                }
            }
        }, removeAdsProductId);
    }

    private void grantPurchase(int productIdx) {
        String purchaseMsg = "";
        String productType = "Purchase Chips";

        // The balance is reloaded from preferences before adding, so the grant builds on the
        // stored value rather than whatever AppDialogs last held.
        dialogs.chipBalance = PreferenceManager.getChips();

        prices[0] = 2_500_000;
        prices[1] = 1_000_000;
        prices[2] = 500_000;
        prices[3] = 100_000;
        prices[4] = 0;

        purchaseMsg = (AppDialogs.numberFormat.format(prices[productIdx]) + " Coins added in your account !");

        // Example: productIdx 1 with 300,000 stored chips saves 1,300,000, clears the 499 pack
        // flag and sets its quest flag to 1.
        switch (productIdx) {
            case 0:
                dialogs.chipBalance += 2_500_000;
                PreferenceManager.setChips(dialogs.chipBalance);
                PreferenceManager.setPack999Bought(false);
                PreferenceManager.setQuestPackTenDollar(1);

                productType = "Purchase Chips";
                purchaseMsg = "Purchase Chips Credited in your account";
                break;

            case 1:
                dialogs.chipBalance += 1_000_000;
                PreferenceManager.setChips(dialogs.chipBalance);
                PreferenceManager.setPack499Bought(false);
                PreferenceManager.setQuestPackFiveDollar(1);
                productType = "Purchase Chips";
                purchaseMsg = "Purchase Chips Credited in your account";
                break;

            case 2:
                dialogs.chipBalance += 500_000;
                PreferenceManager.setChips(dialogs.chipBalance);
                PreferenceManager.setPack299Bought(false);
                PreferenceManager.setQuestPackThreeDollar(1);
                productType = "Purchase Chips";
                purchaseMsg = "Purchase Chips Credited in your account";
                break;

            case 3:
                dialogs.chipBalance += 100_000;
                PreferenceManager.setChips(dialogs.chipBalance);
                PreferenceManager.setPack099Bought(false);
                PreferenceManager.setQuestPackOneDollar(1);
                productType = "Purchase Chips";
                purchaseMsg = "Purchase Chips Credited in your account";
                break;

            // Index 4 adds no chips; it updates the two ad preference flags and the quest flag,
            // and logs an analytics event.
            case 4:
                PreferenceManager.setAddEnabled(false);
                PreferenceManager.setAdEnabled(true);
                PreferenceManager.setQuestRemoveAds(1);
                AppDialogs.getInstance().logEvent("remove ads purchase pack.", "remove ads purchase pack.");

                productType = "Remove Ads";
                purchaseMsg = "Ads Removed Succesfully!!";
                break;

            default:
                productType = "Purchase Chips";
                purchaseMsg = "Purchase Chips Credited in your account";
                break;
        }
        // The sync runs after the preferences are written, so the pushed snapshot includes the new
        // balance. The dialog is shown whether or not the sync succeeds.
        GameApi.pushGameData();
        dialogs.showConfirmationDialog(activity, purchaseMsg, productType);
    }

    public void release() {
        // Does nothing when billing was never created.
        if (billing != null) billing.destroy();
    }

    public void setListener(BillingListener billingListener) {
        listener = billingListener;
    }


    public interface BillingListener {
        void onBillingReady();
    }
}
