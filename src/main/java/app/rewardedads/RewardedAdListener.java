/*
 * Callbacks that RewardedAdManager forwards from rewarded ad loading, showing, failures and earned
 * rewards.
 */
package app.rewardedads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface RewardedAdListener {
  void onAdLoaded();

  void onAdClosed();

  void onAdFailed(AdError adError);

  void onAdOpened();

  void onUserEarnedReward(RewardItem rewardItem);
}
