/*
 * Wraps one AdMob interstitial ad. The constructor creates the ad and starts the first load.
 * showAd or showAdWithListener then display the ad once it has loaded, or start another load if it
 * has not. Each ad event goes first to the listener given at construction, then to the active
 * listener set by showAdWithListener, which stays until clearListener runs. A load starts only
 * after an asynchronous connectivity check, and every close triggers the next load.
 */
package mimelin;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class AdMobInterstitial
{
	private Context context;
	private InterstitialAd interstitialAd;
	private InterstitialCallback listener;
	/**
	 * Per-show listener; null unless showAdWithListener set it and clearListener has not run
	 * since.
	 */
	private InterstitialCallback activeListener;

	public AdMobInterstitial(Context context, InterstitialCallback listener) {
		this.context = context;
		this.listener = listener;
		setupAd();
	}

	/**
	 * Asynchronous: the socket probe runs on an I/O thread, and the load is requested later on the
	 * main thread, only when the device is online and no load is already in flight.
	 */
	private void loadAd()
	{
		try {
			PreferenceManager.hasInternetConnection().subscribe(isInternetAvailable -> {
				if(isInternetAvailable) {
					if (interstitialAd != null && !interstitialAd.isLoading()) {
						interstitialAd.loadAd(new AdRequest.Builder().build());
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void setupAd() {
		try {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			interstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					if(listener!=null)
					listener.onAdLoaded();
					if(activeListener!=null)
						activeListener.onAdLoaded();
				}

				@Override
				public void onAdClicked()
				{
				}

				@Override
				public void onAdClosed()
				{
					if(listener!=null)
					listener.onAdClosed();
					if(activeListener!=null)
					{
						Logger.logError("AdMobInterstitialAds", "onAdClosed: ");
						activeListener.onAdClosed();
					}
					// Starts loading the next ad right after one closes, so a later show can find
					// one ready.
					loadAd();
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					if(listener!=null)
					listener.onAdFailedToLoad(loadAdError);
					if(activeListener!=null)
					{
						Logger.logError("AdMobInterstitialAds", "onAdFailedToLoad: ");
						activeListener.onAdFailedToLoad(loadAdError);
					}
				}

				@Override
				public void onAdOpened()
				{
					if(listener!=null)
					listener.onAdOpened();
					if(activeListener!=null)
					{
						Logger.logError("AdMobInterstitialAds", "onAdOpened: ");
						activeListener.onAdOpened();
					}
				}
			});
			loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearListener() {
		activeListener = null;
		Logger.logError("AdMobInterstitialAds", "clearAdListener: ");
	}

	public boolean isAdLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	/**
	 * When nothing is loaded this only starts a load; the ad is not shown automatically when it
	 * arrives.
	 */
	public void showAd() {
		try {
			if(interstitialAd!=null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				loadAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAdWithListener(final InterstitialCallback listener) {
		try {
			// activeListener stays set until clearListener is called. When no ad is loaded yet, it
			// hears how the load started here ends.
			activeListener = listener;
			if(interstitialAd!=null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				loadAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
