package com.welritia.spiteandmalice;

import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;

import mimelin.AdMobInterstitial;
import mimelin.InterstitialCallback;

/**
 * After the interstitial closes, this callback opens the pending screen and clears the interstitial's
 * listener. Unlike the other launchers it does not reset the game.
 */
class PlayingAdLauncher implements InterstitialCallback {
    final PlayingActivity activity;
    final Intent proceedIntent;

    PlayingAdLauncher(PlayingActivity playingActivity, Intent intent) {
        this.activity = playingActivity;
        this.proceedIntent = intent;
    }

    @Override
    public void onAdClosed() {
        // Navigation is deferred until the ad has closed, so the next screen is not hidden behind
        // the ad.
        this.activity.startActivity(this.proceedIntent);
        this.activity.overridePendingTransition(R.anim.open_from_right, 0);
        AdMobInterstitial interstitial = DashboardActivity.adMobInterstitial;
        if (interstitial != null) {
            interstitial.clearListener();
        }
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
