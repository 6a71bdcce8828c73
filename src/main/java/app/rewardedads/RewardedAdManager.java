/*
 * Keeps two rewarded ads and relays SDK callbacks to a RewardedAdListener. loadingAd is the latest
 * one requested and readyAd is the one to show. The constructor builds both callback objects and
 * starts the first load, and each later load replaces loadingAd. Opening an ad starts the next
 * load, and closing it promotes loadingAd to readyAd. Load failures are retried after a short
 * delay, but only when PreferenceManager reports a network connection.
 */
package app.rewardedads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import mimelin.PreferenceManager;

public class RewardedAdManager {

  final String tag = RewardedAdManager.class.getSimpleName();
  private String adUnitId;
  private Context context;

  // readyAd is the one shown; loadingAd is the most recently requested one
  private RewardedAd readyAd = null;
  private RewardedAd loadingAd = null;

  private RewardedAdListener listener;
  private RewardedAdCallback showCallback;
  private RewardedAdLoadCallback loadCallback;

  public RewardedAdManager(Context context, String adUnitId, RewardedAdListener listener) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.listener = listener;
    // Both callbacks must exist before loadAd runs, because loadAd hands loadCallback to the SDK.
    initCallbacks();
  }

  private void initCallbacks() {
    showCallback = new RewardedAdCallback() {
      @Override
      public void onRewardedAdClosed() {
        super.onRewardedAdClosed();
        Log.e(tag, "onRewardedAdClosed: ");
        listener.onAdClosed();
        // The ad requested when this one opened becomes the next to show. If it has not finished
        // loading, showAd's isLoaded checks stop it from being shown.
        readyAd = loadingAd;
      }

      @Override
      public void onRewardedAdFailedToShow(AdError adError) {
        super.onRewardedAdFailedToShow(adError);
        Log.e(tag, "onRewardedAdFailedToShow: " + adError.getMessage());
        // Only a failure with this message clears both ads and reloads. Any other show failure is
        // just passed to the listener.
        if (adError.getMessage().contains("The ad is not ready.")) {
          readyAd = null;
          loadingAd = null;
          loadAd();
        }
        listener.onAdFailed(adError);
      }

      @Override
      public void onRewardedAdOpened() {
        super.onRewardedAdOpened();
        Log.e(tag, "onRewardedAdOpened: ");
        listener.onAdOpened();
        loadAd();
      }

      @Override
      public void onUserEarnedReward(RewardItem rewardItem) {
        Log.e(tag, "onUserEarnedReward: ");
        listener.onUserEarnedReward(rewardItem);
      }
    };

    loadCallback = new RewardedAdLoadCallback() {
      @Override
      public void onRewardedAdLoaded() {
        super.onRewardedAdLoaded();
        Log.e(tag, "onRewardedAdLoaded: ");
        listener.onAdLoaded();
        // Promotes the new ad only when no ad is held yet. Otherwise readyAd stays until a close
        // or showAd swaps it.
        if (readyAd == null || loadingAd == null) {
          readyAd = loadingAd;
        }
      }

      @Override
      public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
        super.onRewardedAdFailedToLoad(loadAdError);
        Log.e(tag, "onRewardedAdFailedToLoad: " + loadAdError.getMessage() + " | " + loadAdError.getCode());
        listener.onAdFailed(loadAdError);
        PreferenceManager.hasInternetConnection().subscribe(networkAvailable -> {
          if (networkAvailable) {
            loadingAd = null;
            // Schedules the retry 10 ms later on the Looper of the thread running this callback.
            // With no connection, no retry is scheduled.
            new Handler().postDelayed(RewardedAdManager.this::loadAd, 10);
          }
        });
      }
    };

    loadAd();
  }

  public void loadAd() {
    loadingAd = new RewardedAd(context, adUnitId);
    loadingAd.loadAd(new AdRequest.Builder().build(), loadCallback);

  }

  public boolean isAdReady() {
    // True if either ad has finished loading, so showAd can fall back to loadingAd when readyAd is
    // stale.
    return (readyAd != null && readyAd.isLoaded())
      || (loadingAd != null && loadingAd.isLoaded());
  }

  /**
   * When no ad is ready, this only starts a load and nothing is shown. When only loadingAd has
   * loaded, it becomes readyAd and is shown. Exceptions are printed and not rethrown to the caller.
   */
  public void showAd(Activity activity) {
    try {
      if (!isAdReady()) {
        loadAd();
      } else {
        if (readyAd == null || !readyAd.isLoaded()) readyAd = loadingAd;
        readyAd.show(activity, showCallback);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
