/*
 * Serves as the application class and as a static store of game settings and counters in the
 * SpiteandMalice shared preferences file. onCreate must run before any accessor, because it
 * assigns the static prefs and editor that the accessors read. It then starts ads, the app-open
 * manager, game state, Firebase, analytics, networking and crash reporting, and registers activity
 * callbacks. Setters either commit synchronously through the shared editor or apply asynchronously
 * through a fresh editor, and a few skip the write when prefs is null. hasInternetConnection
 * offers a socket-based connectivity check as an RxJava Single.
 */
package mimelin;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.welritia.spiteandmalice.AnalyticsLogger;
import com.welritia.spiteandmalice.DashboardActivity;
import com.welritia.spiteandmalice.R;
import com.welritia.spiteandmalice.SplashActivity;
import com.androidnetworking.AndroidNetworking;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.NumberFormat;

public class PreferenceManager extends MultiDexApplication {
    /**
     * One shared editor: each setter commits through it.
     */
    static SharedPreferences.Editor editor;
    /**
     * Null until onCreate; accessors without a null check throw NullPointerException if called
     * earlier.
     */
    static SharedPreferences prefs;
    /**
     * Created once in onCreate and returned by getAppOpenManager; null before that.
     */
    private static AppOpenManager appOpenManager;

    public static void setUsername(String username) {
        // commit writes to disk synchronously on the calling thread and returns only when done,
        // unlike apply in the guarded setters.
        editor.putString("USERNAME", username).commit();
    }

    public static String getUsername() {
        // Falls back to "User" when no name has been stored.
        return prefs.getString("USERNAME", "User");
    }

    public static void setUniqueId(String u_id) {
        // Stored under unique_id; getUniqueId returns an empty string until this runs.
        editor.putString("unique_id", u_id).commit();
    }

    public static String getUniqueId() {
        return prefs.getString("unique_id", "");
    }

    public static void setUserId(String userId) {
        editor.putString("User_Id", userId).commit();
    }

    public static void setFcmToken(String token) {
        // Called from MyFirebaseMessagingService.onNewToken; getFcmToken returns an empty string
        // until the first token arrives.
        editor.putString("fcm_token", token).commit();
    }

    public static String getFcmToken() {
        return prefs.getString("fcm_token", "");
    }

    public static void setUserPicture(String url) {
        // Holds a picture string; getUserPicture returns an empty string when none is stored.
        editor.putString("USER_PICTURE", url).commit();
    }

    public static String getUserPicture() {
        return prefs.getString("USER_PICTURE", "");
    }

    public static void setIsRated(boolean isRated) {
        // Guarded: the write is skipped silently before onCreate, and it uses apply, so the disk
        // write happens in the background while the in-memory value updates at once.
        if (prefs != null) {
            prefs.edit().putBoolean("IsRated", isRated).apply();
        }
    }

    public static boolean isRated() {
        if (prefs != null) {
            return prefs.getBoolean("IsRated", false);
        }
        // Reads made before onCreate report false rather than throwing.
        return false;
    }

    public static void setIsRateUs(boolean isRate) {
        editor.putBoolean("ISRATEUS", isRate).commit();
    }

    public static boolean isRateUsPopup() {
        return prefs.getBoolean("rateuspopup", true);
    }

    /**
     * Stored as given, with no validation; getOpenDate returns 0 until the first call.
     */
    public static void setOpenDate(int day) {
        editor.putInt("OPEN_DATE", day).commit();
    }

    public static int getOpenDate() {
        return prefs.getInt("OPEN_DATE", 0);
    }

    public static void setPreviousDate(int day) {
        editor.putInt("Previos_DATE", day).commit();
    }

    public static int getPreviousDate() {
        return prefs.getInt("Previos_DATE", 0);
    }

    public static void setGetBtnClicked(boolean isClicked) {
        // Like setIsRated, this is silently ignored before onCreate.
        if (prefs != null) {
            prefs.edit().putBoolean("GetBtnClicked", isClicked).apply();
        }
    }

    public static boolean isGetBtnClicked() {
        if (prefs != null) {
            return prefs.getBoolean("GetBtnClicked", false);
        }
        return false;
    }

    public static void setIsClicked(boolean isClicked) {
        if (prefs != null) {
            prefs.edit().putBoolean("IsClicked", isClicked).apply();
        }
    }

    public static boolean isClicked() {
        if (prefs != null) {
            return prefs.getBoolean("IsClicked", false);
        }
        return false;
    }

    public static void setNotificationEnabled(boolean isNoti) {
        editor.putBoolean("Notification", isNoti).commit();
    }

    public static boolean isNotificationEnabled() {
        // Notifications count as enabled until they are explicitly turned off.
        return prefs.getBoolean("Notification", true);
    }

    public static void setPlayingBonusCollectCount(int count) {
        // Counter values are stored as given; nothing here increments, caps or resets them, and 0
        // is returned until one is written.
        editor.putInt("playing_bonus_collect_count", count).commit();
    }

    public static int getPlayingBonusCollectCount() {
        return prefs.getInt("playing_bonus_collect_count", 0);
    }

    public static void setGamePlayed(int gamePlayed) {
        // Overwrites the stored total; to count one more game, a caller reads getGamePlayed and
        // writes the sum.
        editor.putInt("GamePlayed", gamePlayed).commit();
    }

    public static int getGamePlayed() {
        return prefs.getInt("GamePlayed", 0);
    }

    public static void setGamesWon(int gamesWon, int unused) {
        // Only the first argument is stored; the second is not used.
        editor.putInt("Gamewon", gamesWon).commit();
    }

    public static int getGamesWon() {
        return prefs.getInt("Gamewon", 0);
    }

    public static int getGamesWonContinue() {
        return prefs.getInt("GamewonContinue", 0);
    }

    public static void setGamesWonContinue(int gamewon) {
        // GamewonContinue is a separate key from Gamewon, so the two counts change independently.
        editor.putInt("GamewonContinue", gamewon).commit();
    }

    public static void setVersion(String version) {
        // Unlike most setters, this one applies through a new editor, so the disk write is
        // asynchronous; it has no null guard, so a call before onCreate throws.
        prefs.edit().putString("Version", version).apply();
    }

    public static AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    public static String getVersion() {
        // Defaults to "1.0" when nothing has been stored.
        return prefs.getString("Version", "1.0");
    }

    public static void setToolTip(Boolean toolTip) {
        // Unboxes the argument, so passing null throws NullPointerException.
        editor.putBoolean("TOOL_TIP", toolTip.booleanValue()).commit();
    }

    public static Boolean getToolTip() {
        // Returns a boxed value; true until a tooltip state is stored.
        return Boolean.valueOf(prefs.getBoolean("TOOL_TIP", true));
    }

    public static void setAdsPer(int adsPer) {
        editor.putInt("ads_per", adsPer).commit();
    }

    /**
     * Reads the ads_per key written by setAdsPer; a fresh install gets 100.
     */
    public static int getInterstitialChance() {
        return prefs.getInt("ads_per", 100);
    }

    public static void setAddEnabled(boolean isAdd) {
        editor.putBoolean("Add", isAdd).commit();
    }

    public static boolean isAddEnabled() {
        // "Add" is a different key from the "Ad" key behind isAdEnabled: this one defaults to
        // true, that one to false.
        return prefs.getBoolean("Add", true);
    }

    public static void setMute(boolean isMute) {
        editor.putBoolean("Mute", isMute).commit();
    }

    public static boolean isMute() {
        return prefs.getBoolean("Mute", false);
    }

    public static void setVibrate(boolean isVibrate) {
        editor.putBoolean("Vibrate", isVibrate).commit();
    }

    public static boolean isVibrate() {
        return prefs.getBoolean("Vibrate", false);
    }

    public static void setQuestShareCount(int share_count) {
        // quest_share_count and quest_share are distinct keys, each read back by its own getter.
        editor.putInt("quest_share_count", share_count).commit();
    }

    public static int getQuestShareCount() {
        return prefs.getInt("quest_share_count", 0);
    }

    public static void setQuestShare(int shareCount) {
        editor.putInt("quest_share", shareCount).commit();
    }

    public static int getQuestShare() {
        return prefs.getInt("quest_share", 0);
    }

    public static void setDbCount(int db_count) {
        editor.putInt("DB_COUNT", db_count).commit();
    }

    public static int getDbCount() {
        return prefs.getInt("DB_COUNT", 0);
    }

    public static void setDbCollectDay(int db_day) {
        editor.putInt("DB_COLLECT_DAY", db_day).commit();
    }

    public static int getDbCollectDay() {
        return prefs.getInt("DB_COLLECT_DAY", 0);
    }

    /**
     * The lifetime and today quest values are independent keys; nothing here resets the today
     * values when the day changes.
     */
    public static void setQuestVideoCalimLife(int q_video_life) {
        editor.putInt("quest_video_calim_life", q_video_life).commit();
    }

    public static int getQuestVideoCalimLife() {
        return prefs.getInt("quest_video_calim_life", 0);
    }

    public static void setQuestWatch(int watch) {
        editor.putInt("quest_watch", watch).commit();
    }

    public static int getQuestWatch() {
        return prefs.getInt("quest_watch", 0);
    }

    public static void setQuestWatchVideo(int watch) {
        editor.putInt("quest_watchvideo", watch).commit();
    }

    public static int getQuestWatchVideo() {
        return prefs.getInt("quest_watchvideo", 0);
    }

    public static void setQuestVideoCalimToday(int q_video_today) {
        editor.putInt("quest_video_calim_today", q_video_today).commit();
    }

    public static int getQuestVideoCalimToday() {
        return prefs.getInt("quest_video_calim_today", 0);
    }

    public static void setQuestWatchVideoToday(int q_wtch_today) {
        editor.putInt("quest_watchvideo_today", q_wtch_today).commit();
    }

    public static int getQuestWatchVideoToday() {
        return prefs.getInt("quest_watchvideo_today", 0);
    }

    public static void setQuestShareCalimLife(int q_share_life) {
        editor.putInt("quest_share_calim_life", q_share_life).commit();
    }

    public static int getQuestShareCalimLife() {
        return prefs.getInt("quest_share_calim_life", 0);
    }

    public static void setQuestWonCalimLife(int q_won_life) {
        // The won-quest setters apply asynchronously through a new editor, while the share and
        // video quest setters commit through the shared one.
        prefs.edit().putInt("quest_won_calim_life", q_won_life).apply();
    }

    public static int getQuestWonCalimLife() {
        return prefs.getInt("quest_won_calim_life", 0);
    }

    public static void setQuestWonCalimToday(int q_won_today) {
        prefs.edit().putInt("quest_won_calim_today", q_won_today).apply();
    }

    public static int getQuestWonCalimToday() {
        return prefs.getInt("quest_won_calim_today", 0);
    }

    public static void setQuestWonGame(int q_won_game) {
        prefs.edit().putInt("quest_wongame", q_won_game).apply();
    }

    public static int getQuestWonGame() {
        return prefs.getInt("quest_wongame", 0);
    }

    public static void setQuestShareCalimToday(int q_share_today) {
        editor.putInt("quest_share_calim_today", q_share_today).commit();
    }

    public static int getQuestShareCalimToday() {
        return prefs.getInt("quest_share_calim_today", 0);
    }

    public static void setQuestWonToday(int q_won_today) {
        prefs.edit().putInt("quest_won_today", q_won_today).apply();
    }

    public static int getQuestWonToday() {
        return prefs.getInt("quest_won_today", 0);
    }

    public static void setQuestShareToday(int q_share_today) {
        editor.putInt("quest_share_today", q_share_today).commit();
    }

    public static int getQuestShareToday() {
        return prefs.getInt("quest_share_today", 0);
    }

    public static void setFDownload(int fDownload) {
        prefs.edit().putInt("fdownload", fDownload).apply();
    }

    public static int getFDownload() {
        return prefs.getInt("fdownload", 0);
    }

    public static void setAdsVideoTimer(int adsVideoTimer) {
        prefs.edit().putInt("ads_video_timer", adsVideoTimer).apply();
    }

    public static void setChips(long chips) {
        // Stored as a long, so balances beyond the int range are kept without loss; no lower bound
        // is enforced, so negative values are stored as given.
        editor.putLong("CHIPS", chips).commit();
    }

    public static long getChips() {
        // A fresh install starts with a balance of 10000 chips; the push-message handler adds to
        // this value.
        return prefs.getLong("CHIPS", 10000);
    }

    public static void setAvatarImage(int avatar_img) {
        editor.putInt("AVATR_IMAGE", avatar_img).commit();
    }

    public static int getAvatarImage() {
        // Defaults to the resource id of default_avatar, so the stored value is read as a drawable
        // id.
        return prefs.getInt("AVATR_IMAGE", R.drawable.default_avatar);
    }

    public static void setAvatarIndex(int index) {
        // Stored separately from the drawable id in AVATR_IMAGE; keeping the two consistent is
        // left to callers.
        editor.putInt("AVATAR_INDEX", index).commit();
    }

    public static int getAvatarIndex() {
        return prefs.getInt("AVATAR_INDEX", 0);
    }

    public static void setInstallDay(int day) {
        // Install day and year are separate ints, both 0 until set.
        editor.putInt("INSTALL_DAY", day).commit();
    }

    public static int getInstallDay() {
        return prefs.getInt("INSTALL_DAY", 0);
    }

    public static void setDbDate(int date) {
        editor.putInt("DB_DATE", date).commit();
    }

    public static int getDbDate() {
        return prefs.getInt("DB_DATE", 0);
    }

    public static boolean isDbCollected() {
        return prefs.getBoolean("SetDBcollected", false);
    }

    public static void setDbCollected(boolean isdbCollected) {
        editor.putBoolean("SetDBcollected", isdbCollected).commit();
    }

    public static void setInstallYear(int year) {
        editor.putInt("INSTALL_YEAR", year).commit();
    }

    public static int getInstallYear() {
        return prefs.getInt("INSTALL_YEAR", 0);
    }

    public static void setPack499Bought(boolean bought) {
        editor.putBoolean("pack_4.99", bought).commit();
    }

    public static void setPack299Bought(boolean bought) {
        editor.putBoolean("pack_2.99", bought).commit();
    }

    public static void setPack099Bought(boolean bought) {
        editor.putBoolean("pack_0.99", bought).commit();
    }

    public static void setPack999Bought(boolean bought) {
        editor.putBoolean("pack_9.99", bought).commit();
    }

    public static void setQuestRemoveAds(int isremoveAds) {
        editor.putInt("quest_RemoveAds", isremoveAds).commit();
    }

    public static void setQuestPackOneDollar(int isOneDollar) {
        editor.putInt("quest_PackOneDoller", isOneDollar).commit();
    }

    public static void setQuestPackThreeDollar(int q_IpackThreeDoller) {
        editor.putInt("quest_PackThreeDoller", q_IpackThreeDoller).commit();
    }

    public static void setQuestPackFiveDollar(int q_IpackFiveDoller) {
        editor.putInt("quest_PackFiveDoller", q_IpackFiveDoller).commit();
    }

    public static void setQuestPackTenDollar(int q_IpackTenDoller) {
        editor.putInt("quest_PackTenDoller", q_IpackTenDoller).commit();
    }

    public static void setDailyNotiCount(int d_count) {
        editor.putInt("daily_noti_count", d_count).commit();
    }

    public static int getDailyNotiCount() {
        return prefs.getInt("daily_noti_count", 0);
    }

    public static void setAchievementNoti(boolean achivement_noti) {
        editor.putBoolean("achivement_noti", achivement_noti).commit();
    }

    public static void setQuestNoti(boolean q_noti) {
        editor.putBoolean("quest_noti", q_noti).commit();
    }

    public static void setExpertShown(boolean shown) {
        editor.putBoolean("expert_shown", shown).commit();
    }

    /**
     * Each of these daily values commits immediately under its own key.
     */
    public static void setCurrentDay(int day) {
        editor.putInt("current_day", day).commit();
    }

    public static void setFirstDay(boolean firstDay) {
        editor.putBoolean("first_day", firstDay).commit();
    }

    public static void setDailySpinDone(boolean done) {
        editor.putBoolean("daily_spin_done", done).commit();
    }

    public static void setDailyChestDone(boolean done) {
        editor.putBoolean("daily_chest_done", done).commit();
    }

    public static void setDailyPlayCount(int count) {
        editor.putInt("daily_play_count", count).commit();
    }

    public static void setDailySpeedCount(int count) {
        editor.putInt("daily_speed_count", count).commit();
    }

    public static void setDailyPyramidCount(int count) {
        editor.putInt("daily_pyramid_count", count).commit();
    }

    public static void setDailyAceCount(int count) {
        editor.putInt("daily_ace_count", count).commit();
    }

    public static void setDailyLevelCount(int count) {
        editor.putInt("daily_level_count", count).commit();
    }

    public static void setTutorialShown(boolean istutorial) {
        editor.putBoolean("istutorial", istutorial).commit();
    }

    public static boolean isTutorialShown() {
        // The tutorial flag defaults to true, so a fresh install reports it as already shown.
        return prefs.getBoolean("istutorial", true);
    }

    /**
     * Separate from the "Add" key; this one defaults to false.
     */
    public static boolean isAdEnabled() {
        return prefs.getBoolean("Ad", false);
    }

    public static void setAdEnabled(boolean isAd) {
        editor.putBoolean("Ad", isAd).commit();
    }

    public static boolean canShowBidWhistBanner() {
        // Defaults to true, so this returns true until setCanShowBidWhistBanner(false) is stored.
        return prefs.getBoolean("can_show_bid_whist_banner", true);
    }

    public static void setCanShowBidWhistBanner(boolean isBanner) {
        editor.putBoolean("can_show_bid_whist_banner", isBanner).commit();
    }

    public static boolean canShowMagicSpin() {
        return prefs.getBoolean("can_show_magic_spin", false);
    }

    public static void setCanShowMagicSpin(boolean isMagicSpin) {
        // Applies through the shared static editor, so it also writes out any other change staged
        // on that editor but not yet committed.
        editor.putBoolean("can_show_magic_spin", isMagicSpin).apply();
    }

    public static int getBackgroundForegroundAd() {
        // Defaults to 100, like getInterstitialChance and getSpinWheelBackToLobbyProb.
        return prefs.getInt("background_foreground_ad", 100);
    }

    public static void setBackgroundForegroundAd(int adProb) {
        prefs.edit().putInt("background_foreground_ad", adProb).apply();
    }

    public static int getSpinWheelBackToLobbyProb() {
        return prefs.getInt("new_spin_wheel_back_to_lobby_prob", 100);
    }

    public static void setSpinWheelBackToLobbyProb(int spinWheelProb) {
        prefs.edit().putInt("new_spin_wheel_back_to_lobby_prob", spinWheelProb).apply();
    }

    public static void setPlayedCounter(int playedcounter) {
        // PLAYED_COUNTER is a separate key from GamePlayed; both default to 0.
        editor.putInt("PLAYED_COUNTER", playedcounter).commit();
    }

    public static int getPlayedCounter() {
        return prefs.getInt("PLAYED_COUNTER", 0);
    }

    public static void setShareBonusFacebookCollected(boolean isShareBonusCollected) {
        // Each share-bonus flag has its own key, so collecting one does not mark the other.
        editor.putBoolean("isShareBonushCollected_Facebook", isShareBonusCollected).commit();
    }

    public static void setShareBonusWhatsAppCollected(boolean isShareBonusCollected) {
        editor.putBoolean("isShareBonushCollected_WhatsApp", isShareBonusCollected).commit();
    }

    public static Single<Boolean> hasInternetConnection() {
        // fromCallable defers the probe: nothing connects until a subscriber arrives, and each
        // subscription makes a fresh attempt. The socket work runs on the I/O scheduler and the
        // result is delivered on the Android main thread, so subscribers may touch views.
        return Single.fromCallable(() -> {
            try {
                Socket socket = new Socket();
                // The probe address is a setting whose default is the public DNS server.
                socket.connect(new InetSocketAddress(System.getProperty("spiteandmalice.probe.host", "8.8.8.8"), Integer.getInteger("spiteandmalice.probe.port", 53)), 1500);
                Log.e("TAG", "hasInternetConnected: " + socket.isConnected());
                socket.close();
                // Reaching this line means the connect succeeded within the 1500 ms timeout;
                // isConnected is only logged.
                return true;
            } catch (IOException e) {
                // Any IOException reports offline, including a timeout after 1500 ms, an
                // unreachable host or an unresolvable probe host. Integer.getInteger falls back to
                // 53 when the port property is unset or is not a valid integer.
                return false;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    protected void initGameState() {
        // Protected so that a subclass can change how game state is set up; onCreate calls it
        // before AppDialogs.getInstance.
        AppDialogs.initInstance();
    }

    public static String formatChips(String points) {
        // Both null and the literal text "null" give "0". Any other text must parse as a long, or
        // Long.valueOf throws NumberFormatException; "1234567" is formatted with the default
        // locale's grouping, such as "1,234,567" in English locales.
        if (points != null && !points.equals("null")) {
            return NumberFormat.getNumberInstance().format(Long.valueOf(points));
        } else {
            return "0";
        }
    }


    public void onCreate() {
        super.onCreate();
        // These two assignments must come first: every accessor above depends on them, so nothing
        // before this point may call one.
        prefs = getSharedPreferences("SpiteandMalice", MODE_PRIVATE);
        editor = prefs.edit();
        // Initialisation completes asynchronously; the empty listener ignores the result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Built once per process and kept in the static field for getAppOpenManager.
        appOpenManager = new AppOpenManager(PreferenceManager.this);
        initGameState();
        // The instance obtained after initGameState receives the analytics logger below.
        AppDialogs appDialogs = AppDialogs.getInstance();

        // Firebase is initialised explicitly before the analytics logger and Crashlytics calls
        // below.
        FirebaseApp.initializeApp(PreferenceManager.this);
        appDialogs.analytics = AnalyticsLogger.getInstance(this);
        AndroidNetworking.initialize(getApplicationContext());
        // Turns crash report collection on for this install.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                // Starting the dashboard clears every notification this app has posted, including
                // push notifications from MyFirebaseMessagingService.
                if (activity instanceof DashboardActivity) {
                    try {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null)
                            notificationManager.cancelAll();
                    } catch (Exception e) {
                        // A failure here is only logged; the activity start continues.
                        Logger.logError("Dashboard....", "ON Resume::::Notification");
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // If both static screen dimensions are still zero when any activity resumes, the
                // app restarts fully: the splash screen is launched in a new, cleared task, and
                // then the current process ends.
                if (AppDialogs.screenWidth == 0 && AppDialogs.screenHeight == 0) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Process.killProcess(Process.myPid());
                    // Reached only if killProcess has not already ended the process.
                    System.exit(0);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }
        });

    }

}
