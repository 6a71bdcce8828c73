// Stand-in for Google Mobile Ads' RewardItem: the reward a watched RewardedAd hands over; callers
// only pass it along.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
