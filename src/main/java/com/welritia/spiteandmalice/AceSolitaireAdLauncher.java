/*
 * Interstitial callback for the ace solitaire screen that acts only when the ad is dismissed. It
 * then starts the intent it was given, detaches from the shared interstitial that
 * DashboardActivity holds, and resets the board.
 */
package com.welritia.spiteandmalice;

import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;

import mimelin.AdMobInterstitial;
import mimelin.InterstitialCallback;

class AceSolitaireAdLauncher implements InterstitialCallback {
    final AceSolitaireActivity activity;
    final Intent proceedIntent;

    AceSolitaireAdLauncher(AceSolitaireActivity aceSolitaireActivity, Intent intent) {
        this.activity = aceSolitaireActivity;
        this.proceedIntent = intent;
    }

    @Override
    public void onAdClosed() {
        this.activity.startActivity(this.proceedIntent);
        this.activity.overridePendingTransition(R.anim.open_from_right, 0);
        AdMobInterstitial interstitial = DashboardActivity.adMobInterstitial;
        if (interstitial != null) {
            interstitial.clearListener();
        }
        // The reset comes last, after the next screen has been requested and the listener has been
        // cleared.
        this.activity.resetBoard();
    }

    /**
     * A failed load does nothing, so proceedIntent is never started on this path.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
