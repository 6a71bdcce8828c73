// Stand-in for Google Mobile Ads' RewardedAd (pre-v20): a load succeeds; show() runs opened, the
// reward, then closed, each posted on the main looper. An ad that is not loaded (or was shown
// already) fails to show with "The ad is not ready.". Nothing is drawn.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        // Loads never fail here, so onRewardedAdFailedToLoad is never called, whereas real loads
        // can fail.
        mainHandler.post(() -> {
            loaded = true;
            if (callback != null) callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            mainHandler.post(() -> callback.onRewardedAdFailedToShow(new AdError(1, "The ad is not ready.")));
            return;
        }
        loaded = false;
        mainHandler.post(callback::onRewardedAdOpened);
        mainHandler.post(() -> callback.onUserEarnedReward(new RewardItem()));
        mainHandler.post(callback::onRewardedAdClosed);
    }
}
