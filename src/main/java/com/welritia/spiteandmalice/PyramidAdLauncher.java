/*
 * The pyramid activity and the target intent are fixed at construction, and only onAdClosed does
 * anything. The other three callbacks are empty, so a failed load never starts the intent.
 */
package com.welritia.spiteandmalice;

import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;

import mimelin.AdMobInterstitial;
import mimelin.InterstitialCallback;

/**
 * After the interstitial closes, this callback opens the pending screen, clears the interstitial's
 * listener and resets the pyramid game.
 */
class PyramidAdLauncher implements InterstitialCallback {
    final PyramidDeluxeActivity activity;
    final Intent proceedIntent;

    PyramidAdLauncher(PyramidDeluxeActivity pyramidDeluxeActivity, Intent intent) {
        this.activity = pyramidDeluxeActivity;
        this.proceedIntent = intent;
    }

    @Override
    public void onAdClosed() {
        this.activity.startActivity(this.proceedIntent);
        this.activity.overridePendingTransition(R.anim.open_from_right, 0);
        // The interstitial is read from a static DashboardActivity field and may be null, hence
        // the check.
        AdMobInterstitial interstitial = DashboardActivity.adMobInterstitial;
        if (interstitial != null) {
            interstitial.clearListener();
        }
        // The reset runs last, after the next screen has been requested and the listener has been
        // cleared.
        this.activity.resetGame();
    }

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
