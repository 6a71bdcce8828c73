/*
 * Drives the coin store screen under Robolectric at a 1280x720 landscape size. Each test starts
 * the game server through AppRunner, opens the store from the lobby and taps its buttons, then
 * reads the chip balance, the ad flag and the latest dialog. The outcome of the next purchase is
 * preset on BillingClient, so one test sees unpaid purchases fail and another sees paid ones grant
 * chips or ad removal. The third test hands pending purchases straight to the store's purchase
 * listener. The server is stopped after every test.
 */
package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.Collections;

import gameserver.GameServer;
import mimelin.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CoinStoreTest {

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void storeFromTheLobbyShowsItsPacksAndAPurchaseAnswersUnpaid() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        // Balance before any tap, so the failed purchase below can be shown to leave it unchanged.
        long chips = PreferenceManager.getChips();
        // coin_plaus is one route into the store; coin_frame, tapped near the end, is the second.
        AppRunner.click(lobby, R.id.coin_plaus);
        CoinStore store = AppRunner.follow(lobby, CoinStore.class, 2000);
        AppRunner.run(500);

        String text = AppRunner.visibleText(store.getWindow().getDecorView());
        // Every pack amount must appear with thousands commas, along with the Remove Ads and
        // Restore labels.
        for (String pack : new String[]{"2,500,000", "1,000,000", "500,000", "100,000", "Remove Ads", "Restore"}) {
            assertTrue(pack + " in " + text, text.contains(pack));
        }
        // In this setup btncoin5 shows N/A where a price would be.
        assertEquals("N/A", ((TextView) store.findViewById(R.id.btncoin5)).getText().toString());

        // No purchase result is preset here, so buying the first pack ends in the Purchase Failed
        // dialog and the balance stays as read above.
        AppRunner.click(store, R.id.btncoin1);
        AppRunner.run(1000);
        assertEquals("Purchase Failed", dialogTitle());
        assertEquals(chips, PreferenceManager.getChips());

        // btncoin6 restores purchases; with nothing bought yet it reports that no pack was
        // purchased.
        AppRunner.click(store, R.id.btncoin6);
        AppRunner.run(1000);
        assertTrue(dialogText().contains("You have not purchased any Pack."));

        AppRunner.click(store, R.id.ivClosestore);
        // Both ways out, the close icon here and the back key below, finish the store.
        assertTrue(store.isFinishing());

        AppRunner.click(lobby, R.id.coin_frame);
        store = AppRunner.follow(lobby, CoinStore.class, 2000);
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }

    @Test
    public void testSetPurchasesGrantTheirPackAndRemoveAdsIsThenRefusedAndRestored() throws Exception {
        AppRunner.startServer();
        CoinStore store = openStore();
        long chips = PreferenceManager.getChips();

        // Presetting OK makes only the next purchase succeed; btncoin4 is the 100,000 pack, so the
        // balance rises by exactly that.
        BillingClient.setNextPurchaseResultForTest(BillingClient.BillingResponseCode.OK);
        AppRunner.click(store, R.id.btncoin4);
        AppRunner.run(1000);
        assertEquals(chips + 100_000, PreferenceManager.getChips());
        assertEquals("Purchase Chips", dialogTitle());

        BillingClient.setNextPurchaseResultForTest(BillingClient.BillingResponseCode.OK);
        AppRunner.click(store, R.id.btncoin5);
        AppRunner.run(1000);
        assertTrue(PreferenceManager.isAdEnabled());
        assertEquals("Remove Ads", dialogTitle());

        // A second remove-ads purchase, with no result preset, is refused with the title ending in
        // an exclamation mark, unlike the pack failure in the first test.
        AppRunner.click(store, R.id.btncoin5);
        AppRunner.run(1000);
        assertEquals("Purchase Failed!", dialogTitle());

        // Restore now reports the ad removal but grants no chips: the balance is still the start
        // plus the one 100,000 pack.
        AppRunner.click(store, R.id.btncoin6);
        AppRunner.run(1000);
        assertTrue(dialogText().contains("Remove Ads Successfully."));
        assertEquals(chips + 100_000, PreferenceManager.getChips());
    }

    @Test
    public void onlyAPurchasedStateGrantsAPackOrAdRemoval() throws Exception {
        AppRunner.startServer();
        CoinStore store = openStore();
        long chips = PreferenceManager.getChips();

        // A pending purchase (state 2) of a chip pack and of remove-ads, as the store would hand them over.
        for (String sku : new String[]{"spitemalicechipspack1", "spitemaliceremoveads"}) {
            // Reaches the store's billing helper and its client, and calls the purchase listener
            // directly with response code 0, which is BillingResponseCode.OK in the Play Billing
            // library.
            store.billing.billing.onPurchasesUpdated(billingResult(0), Collections.singletonList(purchase(sku, 2)));
            AppRunner.run(500);
        }
        // Neither pending purchase may change the chips or the ad flag.
        assertEquals(chips, PreferenceManager.getChips());
        assertFalse(PreferenceManager.isAdEnabled());
    }

    private static CoinStore openStore() throws Exception {
        DashboardActivity lobby = AppRunner.openLobby();
        AppRunner.click(lobby, R.id.coin_frame);
        CoinStore store = AppRunner.follow(lobby, CoinStore.class, 2000);
        AppRunner.run(500);
        return store;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return AppRunner.visibleText(dialog.getWindow().getDecorView());
    }

    private static String dialogTitle() {
        // Called first only for its assertion that a dialog is showing, before the title is read.
        dialogText();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString();
    }

    private static BillingResult billingResult(int code) throws Exception {
        // The constructor is not public, so reflection makes it callable before building the
        // result from a bare response code.
        Constructor<BillingResult> c = BillingResult.class.getDeclaredConstructor(int.class);
        c.setAccessible(true);
        return c.newInstance(code);
    }

    private static Purchase purchase(String sku, int state) throws Exception {
        // Builds a purchase from the sku, a second string derived from it, and the state code,
        // again through a non-public constructor.
        Constructor<Purchase> c = Purchase.class.getDeclaredConstructor(String.class, String.class, int.class);
        c.setAccessible(true);
        return c.newInstance(sku, "pending-" + sku, state);
    }
}
