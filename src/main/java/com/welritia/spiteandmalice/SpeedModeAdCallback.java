/*
 * Interstitial callback for the speed mode screen in which only closing the ad does anything.
 * Closing starts the stored intent with a slide-in transition, then detaches the listener from the
 * interstitial shared through DashboardActivity if there is one.
 */
package com.welritia.spiteandmalice;

import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;

import mimelin.AdMobInterstitial;
import mimelin.InterstitialCallback;

class SpeedModeAdCallback implements InterstitialCallback {

    final Intent intent;
    final SpeedModeActivity activity;

    SpeedModeAdCallback(SpeedModeActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    @Override
    public void onAdOpened() {}

    @Override
    public void onAdClosed() {
        activity.startActivity(intent);
        // Passing 0 as the exit animation leaves the outgoing screen with no animation.
        activity.overridePendingTransition(R.anim.open_from_right, 0);
        AdMobInterstitial interstitial = DashboardActivity.adMobInterstitial;
        if (interstitial != null) {
            interstitial.clearListener();
        }
    }
}
