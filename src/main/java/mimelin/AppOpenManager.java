/*
 * Keeps at most one landscape app open ad loaded and shows it when the whole process returns to
 * the foreground. The constructor registers the object for activity callbacks on the
 * PreferenceManager instance and for process lifecycle events. onActivityStarted and
 * onActivityResumed keep currentActivity pointing at the visible screen, and onStart, reached
 * through the generated adapter, decides whether to call showAdIfAvailable. A loaded ad counts as
 * usable for four hours. After it is dismissed or fails to show it is dropped and loadAd requests
 * a replacement, so loading and showing alternate.
 */
package mimelin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads app open ads and shows them when the app comes to the foreground.
 */
public class AppOpenManager
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so the flag is shared by every instance. It is set only once the ad is actually on
     * screen and cleared on dismissal, which blocks a second show while one is up.
     */
    private static boolean isShowingAd = false;
    /**
     * Holds the single ready ad; null means none is loaded or the last one was consumed.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final PreferenceManager preferenceManager;
    /**
     * Wall-clock milliseconds of the last successful load; it stays 0 until then.
     */
    private long loadTime = 0;
    /**
     * The activity an ad will be shown over; written on start and resume and cleared on destroy.
     */
    private Activity currentActivity;

    /**
     * The PreferenceManager instance serves as the application object here: it receives the
     * activity callbacks and is passed as the Context when loading.
     */
    public AppOpenManager(PreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
        this.preferenceManager.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares elapsed time against hours converted to milliseconds; hours=4 gives a limit of
     * 14,400,000 ms, so an ad loaded 3.9 hours ago passes and one loaded 4.1 hours ago does not.
     */
    private boolean wasLoadedWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }


    /**
     * Returns early while a fresh ad exists, so repeated calls from showAdIfAvailable's else
     * branch do not replace a usable ad.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Called when the app open ad has loaded.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    // Nothing is retried here; appOpenAd stays null, and the next foreground
                    // showAdIfAvailable call starts another load.
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when the app open ad has failed to load.
                    }
                };

        AdRequest request = createAdRequest();
        // The loaded ad arrives asynchronously in the callback above, not as a return value.
        AppOpenAd.load(
                preferenceManager,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE,
                loadCallback);

    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadedWithinHours(4);
    }


    /**
     * With a usable ad and none on screen, it shows the ad over currentActivity; otherwise it only
     * starts a load, so one foreground may load and a later one shows.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.e("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad before loadAd matters: isAdAvailable would otherwise
                            // still be true and loadAd would return without requesting.
                            appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that failed is dropped and a new one requested.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {

            Log.e("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("AppOpenManager", "onActivityStarted " + activity);
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Drops the reference so the manager does not keep a destroyed activity.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

        currentActivity = null;
    }


    /**
     * Runs when the whole process moves to the foreground, not per activity. It goes on only when
     * PreferenceManager.isAdEnabled() returns false and the stored background/foreground value
     * equals what AppDialogs.getInstance().randomValue returns for it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!PreferenceManager.isAdEnabled()) {
            if (PreferenceManager.getBackgroundForegroundAd() == AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())) {
                Log.e("john doe", "onStart " + currentActivity);
                showAdIfAvailable();
            }
        }
    }
}
