/*
 * Events an interstitial wrapper forwards to callers: load, close, failed load and open.
 */
package mimelin;

import com.google.android.gms.ads.LoadAdError;

public interface InterstitialCallback {

	void onAdLoaded();

	void onAdClosed();

	void onAdFailedToLoad(LoadAdError loadAdError);

	void onAdOpened();
}
