// Stand-in for Google Mobile Ads' InterstitialAd (pre-v20): a load succeeds, and show() runs
// opened then closed; every event is posted on the main looper. Nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        // Loads never fail here, so onAdFailedToLoad is never called, whereas real loads can fail.
        loading = true;
        mainHandler.post(() -> {
            loading = false;
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) adListener.onAdOpened();
        });
        mainHandler.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
