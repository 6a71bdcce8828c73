// Stand-in for Google Mobile Ads' AppOpenAd (pre-v20): load() succeeds with a new ad on the main
// looper; show() runs showed then dismissed. Nothing is drawn.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        // Always succeeds with a new ad, ignoring ad unit, request and orientation, while the
        // SDK's load can end in onAppOpenAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAppOpenAdLoaded(new AppOpenAd()));
    }

    public void show(Activity activity, final FullScreenContentCallback callback) {
        if (callback == null) return;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(callback::onAdShowedFullScreenContent);
        mainHandler.post(callback::onAdDismissedFullScreenContent);
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
