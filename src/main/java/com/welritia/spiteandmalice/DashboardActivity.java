/*
 * Runs the lobby screen, which launches the four card-game modes and shows the chip balance and
 * profile. It also hosts the rewarded-video, native and interstitial ads, crediting of bought
 * packs, the daily bonus, the rating and update prompts, and a four-slot timed chip box. onCreate
 * decides once per launch whether today is a new day, then binds views, builds the static
 * mainHandler and sets up billing; onResume refreshes the balance, badges, share-quest credit,
 * timed box and ad icon. mainHandler dispatches numeric message codes, and the rewarded-video
 * callbacks forward results to other screens' static handlers. Much of the state lives in
 * AppDialogs statics and PreferenceManager, which other screens also change.
 */
package com.welritia.spiteandmalice;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.rewardedads.RewardedAdListener;
import app.rewardedads.RewardedAdManager;
import mimelin.ClickBinder;

import com.android.billingclient.api.SkuDetails;
import com.blankj.utilcode.util.Utils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.iid.FirebaseInstanceId;

import mimelin.AchievementLoader;
import mimelin.AdMobInterstitial;
import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.DailyQuestLoader;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.GameDataManager;
import mimelin.InterstitialCallback;
import mimelin.Logger;
import mimelin.NotifyUser;
import mimelin.PreferenceManager;
import mimelin.PurchaseManager;
import mimelin.QuestKeys;
import mimelin.SoundManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends BaseGameActivity implements View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener, RewardedAdListener {

    /**
     * Public and static, so it outlives any one instance. createMessageHandler assigns it in
     * onCreate, and finish and onDestroy set it back to null. Code that sends to it must find it
     * set; showMessageDialog's Daily Reward path relies on that when its OK button is pressed.
     */
    public static Handler mainHandler;
    /**
     * Static, so other code can reach the one rewarded-video manager. initVideoAds builds it with
     * this activity as the RewardedAdListener, so onAdLoaded, onAdFailed, onUserEarnedReward and
     * onAdClosed here receive its events.
     */
    @SuppressLint("StaticFieldLeak")
    public static RewardedAdManager rewardedAdManager;
    /**
     * Built next to the rewarded manager in initVideoAds. Messages 685 and 1012 show it only when
     * it reports a loaded ad and the chance draw matches.
     */
    public static AdMobInterstitial adMobInterstitial;
    /**
     * Read in onResume. checkForUpdate clears it only once the downloaded config is present, so
     * while the config is still empty each resume tries the version check again.
     */
    public static boolean needsVersionCheck;
    AppDialogs appDialogs;
    AlarmManager alarmManager;
    /**
     * Holds the saved visit-date records. onCreate copies them into savedEntries once, and
     * saveVisitDate appends today's date through sendData.
     */
    GameDataManager visitRecords;
    Animation rotateAnim;
    /**
     * packIds, packPrices and packRanks are parallel arrays over the same pack index, 0 to 4, that
     * creditPack and message 42 use; index 4 is the remove-ads product.
     */
    String[] packIds;
    String[] packPrices;
    String[] packRanks;
    Dialog exitDialog;
    DailyQuestLoader questNotifier;
    AchievementLoader achieveNotifier;
    Dialog rateUsDialog;
    Context context;
    SoundManager soundManager;
    ImageView headerFrame;
    ImageView profileFrame;
    ImageView coinFrame;
    ImageView settingFrame;
    AnimationDrawable chipsAnimation;
    ImageView htmlBack;
    ImageView htmlUp;
    CircularImageView profileImage;
    ImageButton playNowButton;
    ImageButton playTextButton;
    TextView profileNameText;
    TextView chipsText;
    TextView questBadge;
    TextView achieveBadge;
    ImageView questIcon;
    ImageView achievementIcon;
    ImageButton how_to_play;
    Button rateUs;
    ImageButton chipsIcon;
    ImageButton coin_plaus;
    Button purchase;
    Button shareBtn;
    TextView video_text;
    ImageView iconVideo;
    TextView txttooltipadd;
    public Dialog updateDialog = null;
    private Dialog messageDialog;
    private Dialog helpDialog;
    Dialog expertDialog;
    private Dialog alertDialog;
    private Timer shareTimer;
    private Timer refreshTimer;
    private PurchaseManager billingHelper;
    // Ads
    private AdLoader nativeAdLoader;
    private UnifiedNativeAd nativeAd;
    /**
     * Set by message 2053. It is cleared both in onAdLoaded and in the reward branch of onAdClosed
     * that pays DailyBonus3.
     */
    private boolean dailyBonusPending;
    /**
     * Set by onUserEarnedReward. onAdClosed reads it to decide between paying a reward and the
     * no-reward path, then resets it.
     */
    private boolean rewardEarned = false;
    private Dialog nativeAdDialog;
    /**
     * Each map holds one visited date as decimal strings under the appDialogs date, month, year
     * and day-of-year suffix keys. It is loaded only in onCreate, so entries saved later through
     * DataSyncTask are not seen by hasMatchingRecord until the activity is created again.
     */
    ArrayList<HashMap<String, String>> savedEntries = new ArrayList<>();
    /**
     * Counts successfully downloaded promo images. Reaching 2 makes loadMoreGameImages return
     * early, and the count decides whether a bitmap goes to htmlBack (the first) or htmlUp (any
     * later one).
     */
    int loadedImageCount = 0;
    /**
     * Index of the last pack reported through message 42; it is kept after creditPack has run.
     */
    int pendingPackIndex = -1;
    /**
     * Chip amounts per pack index, filled again by each creditPack call. Index 4, the remove-ads
     * product, adds no chips.
     */
    int[] packCoins = new int[5];
    /**
     * Set by messages 108 and 1011. The next onResume clears it and runs onDailyTipCheck, so the
     * check runs once per message.
     */
    boolean resumeRefresh = false;
    String logTag = "Dashboard";
    /**
     * True from a share tap until the next onResume. That resume stops the play-time timer and
     * decides whether the share counts toward the quests.
     */
    private boolean shareTimerRunning = false;
    /**
     * Marks a rewarded-video load the user is waiting on. onAdFailed shows an error only while it
     * is set, and both onAdLoaded and onAdFailed clear it.
     */
    private boolean rewardVideoRequested = false;
    private AppCompatButton bidWhis;
    private AppCompatImageButton aceSolitaire, aceSolWheel, pyramidMode, pyramidWheel, speedWheel, btnSpeedText;
    private AppCompatTextView txtRate, txtShare, txtBW;
    public FrameLayout frm_magic;
    public ConstraintLayout timer_list;
    private ConstraintLayout root;
    public CountDownTimer countDownTimer;
    public AppCompatTextView time;
    private AppCompatTextView adTopText;

    private AppCompatImageView adsImage;
    private AppCompatImageButton ads_circle;
    private TemplateView nativeAdTemplate;

    /**
     * Chips paid by each of the four timed-box slots, in collection order. initSecondaryViews
     * overwrites these defaults with AppDialogs.magicBoxChips when that array is present.
     */
    public long[] chipTimerRewards = {250, 500, 750, 1000};
    /**
     * Countdown length in milliseconds for each slot, matched by index to chipTimerRewards: 1, 2,
     * 3 and 5 minutes. formatTime shows them as 01:00, 02:00, 03:00 and 05:00.
     */
    public long[] chipTimerDurations = {60000, 120000, 180000, 300000};
    /**
     * Time and reward labels for the four slots, found in initTimerViews by the ids timer_1 to
     * timer_4 and timer_chips_1 to timer_chips_4. Index i in both arrays is slot i of the two
     * arrays above.
     */
    public AppCompatTextView[] timerTexts = new AppCompatTextView[4];
    public AppCompatTextView[] timerChipTexts = new AppCompatTextView[4];
    /**
     * True from a countdown's onFinish until the next startCountdown. Together with
     * AppDialogs.bonusReady it decides whether a tap on frm_magic opens the collect screen or
     * toggles the slot list.
     */
    private boolean collectReady = false;
    /**
     * elapsedRealtime of the last accepted tap in onClick; taps less than 600 ms after it are
     * dropped.
     */
    private long lastClickTime = 0;

    /**
     * Loads one rotation animation and starts it on each wheel view that was found. The same
     * rotateAnim object is reused later for ads_circle in onUnifiedNativeAdLoaded. A missing
     * animation resource is caught and printed, and rotateAnim then stays unset.
     */
    private void startRotateAnimations() {
        try {
            AnimationUtils.loadAnimation(this, R.anim.rotateanimwithreverce);
            rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotateanim);

            if (playNowButton != null) {
                playNowButton.startAnimation(rotateAnim);
            }
            if (speedWheel != null) {
                speedWheel.startAnimation(rotateAnim);
            }
            if (pyramidWheel != null) {
                pyramidWheel.startAnimation(rotateAnim);
            }
            if (aceSolWheel != null) {
                aceSolWheel.startAnimation(rotateAnim);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkForUpdate() {
        // With no downloaded config nothing is compared and needsVersionCheck keeps its value, so
        // onResume and message 8998 can try again once the config arrives.
        if (appDialogs.downloadedConfig.length() == 0) return;
        PackageInfo pInfo = null;
        needsVersionCheck = false;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currVersion = null;
        if (pInfo != null) {
            currVersion = pInfo.versionName;
        }
        // Both versions are compared part by part as numbers, a missing part counting as 0. For
        // example, "1.10" is newer than "1.9.5". A part with non-digits makes parseInt throw
        // NumberFormatException. A null currVersion skips the check.
        String[] latestParts = PreferenceManager.getVersion().split("\\.");
        String[] currParts = currVersion == null ? new String[0] : currVersion.split("\\.");
        int diff = 0;
        for (int i = 0; currVersion != null && diff == 0 && i < Math.max(latestParts.length, currParts.length); i++)
            diff = Integer.compare(i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0, i < currParts.length ? Integer.parseInt(currParts[i]) : 0);
        // Only a strictly newer server version shows a prompt; an equal or older one returns
        // silently. An FDownload value of 1 makes the prompt mandatory, and any other value makes
        // it optional.
        if (diff > 0) {
            showUpdateDialog(PreferenceManager.getFDownload() == 1);
        }
    }

    private void setNavigationEnabled(boolean enabled) {
    }

    /**
     * Credits a pack by its index in packIds. Indexes 0 to 3 add 750,000, 250,000, 100,000 or
     * 25,000 chips, and 4 only removes ads. A new balance is stored and passed to
     * GameApi.pushGameData before the display refresh and the confirmation alert.
     */
    private void creditPack(int packIndex) {

        // chipBalance is used here as a working copy of the chip balance. The pack amount is
        // added to it and the sum is written back as the new balance.
        appDialogs.chipBalance = PreferenceManager.getChips();

        packIds = new String[]{
                "spitemalicechipspack4",
                "spitemalicechipspack3",
                "spitemalicechipspack2",
                "spitemalicechipspack1",
                "spitemaliceremoveads"};

        packCoins[0] = 750000;
        packCoins[1] = 250000;
        packCoins[2] = 100000;
        packCoins[3] = 25000;
        packCoins[4] = 0;

        String msg = "Chips credited to your account. Keep playing!";
        String eventMsg = "Purchase Chips";

        // The pack amount is read here, before any branch. An index outside 0 to 4 therefore
        // throws ArrayIndexOutOfBoundsException at this point and nothing is credited; message 42
        // catches that exception.
        String displayMsg = AppDialogs.numberFormat.format(packCoins[packIndex]) + " Coins added in your account !";

        // For example, a stored balance of 12,000 and index 0 give 762,000, which is saved and
        // pushed before the ad flags change.
        if (packIndex == 0) {
            appDialogs.chipBalance += 750000;
            PreferenceManager.setChips(appDialogs.chipBalance);
            GameApi.pushGameData();
            // The two largest chip packs also switch ads off with the same preference writes as
            // the remove-ads pack. The one difference is the remove-ads quest value: these two set
            // it to 0, and index 4 sets it to 1.
            PreferenceManager.setAddEnabled(false);
            PreferenceManager.setAdEnabled(true);
            PreferenceManager.setQuestRemoveAds(0);

            // Each chip pack clears its own bought flag and marks its matching pack quest with 1.
            PreferenceManager.setPack999Bought(false);
            PreferenceManager.setQuestPackTenDollar(1);

        } else if (packIndex == 1) {
            appDialogs.chipBalance += 250000;
            PreferenceManager.setChips(appDialogs.chipBalance);
            GameApi.pushGameData();
            PreferenceManager.setAddEnabled(false);
            PreferenceManager.setAdEnabled(true);
            PreferenceManager.setQuestRemoveAds(0);

            PreferenceManager.setPack499Bought(false);
            PreferenceManager.setQuestPackFiveDollar(1);

        } else if (packIndex == 2) {
            appDialogs.chipBalance += 100000;
            PreferenceManager.setChips(appDialogs.chipBalance);
            GameApi.pushGameData();
            PreferenceManager.setPack299Bought(false);
            PreferenceManager.setQuestPackThreeDollar(1);

        } else if (packIndex == 3) {
            appDialogs.chipBalance += 25000;
            PreferenceManager.setChips(appDialogs.chipBalance);
            GameApi.pushGameData();
            PreferenceManager.setPack099Bought(false);
            PreferenceManager.setQuestPackOneDollar(1);
        } else if (packIndex == 4) {
            PreferenceManager.setAddEnabled(false);
            PreferenceManager.setAdEnabled(true);
            PreferenceManager.setQuestRemoveAds(1);
            msg = "Ads Removed Successfully!!";
            eventMsg = "Remove Ads";
        }

        // Runs for every index, including 4, so the balance and name labels show the stored values
        // before the alert appears.
        refreshChipsDisplay();
        appDialogs.showAlert(msg, eventMsg);
    }

    /**
     * Cancels first and then schedules, and resets the daily notification count to 0. onCreate
     * calls it on the first run and when it detects a new day.
     */
    private void resetDailyState() {
        cancelNotifications();
        scheduleDailyNotification();
        PreferenceManager.setDailyNotiCount(0);
    }

    private void showExpertDialog() {
        // Any previous dialog, shown or not, is dismissed and dropped, so each call builds a fresh
        // dialog with fresh listeners.
        if (expertDialog != null && expertDialog.isShowing()) {
            if (expertDialog.isShowing()) {
                expertDialog.dismiss();
            }
            expertDialog = null;
        } else if (expertDialog != null) {
            if (expertDialog.isShowing()) {
                expertDialog.dismiss();
            }
            expertDialog = null;
        }
        expertDialog = new Dialog(DashboardActivity.this, R.style.Theme_Floating_Transparent);
        expertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (expertDialog.getWindow() != null)
            expertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        expertDialog.setContentView(R.layout.dialog);
        expertDialog.setCancelable(true);
        expertDialog.setCanceledOnTouchOutside(false);

        TextView txtTitle = expertDialog.findViewById(R.id.tvTitle);
        txtTitle.setPadding(appDialogs.scaleWidth(20), appDialogs.scaleHeight(20), appDialogs.scaleWidth(20), appDialogs.scaleHeight(20));
        txtTitle.setTypeface(FontHelper.caviarBold, Typeface.BOLD);

        FontHelper.setTextViewSize(txtTitle, 17);
        txtTitle.setText(getString(R.string.expert_title));

        TextView txtMessage = expertDialog.findViewById(R.id.tvMessage);
        txtMessage.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        FontHelper.setTextViewSize(txtMessage, 17);

        Button btnOk = expertDialog.findViewById(R.id.button1);
        btnOk.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        FontHelper.setButtonTextSize(btnOk, 17);
        btnOk.setText(R.string.sure);

        Button btnCancel = expertDialog.findViewById(R.id.button2);
        btnCancel.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        FontHelper.setButtonTextSize(btnCancel, 17);
        btnCancel.setText(R.string.skipandplay);
        btnCancel.setVisibility(View.VISIBLE);

        txtMessage.setText(getString(R.string.expert_msg));

        // Going to the tutorial clears the tutorial-shown flag and opens HowtoplayActivity with
        // isFromclick true; no other call here passes true.
        ClickBinder.of(btnOk)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        soundManager.playButtonSound();
                        PreferenceManager.setTutorialShown(false);
                        Intent intent = new Intent(DashboardActivity.this, HowtoplayActivity.class);
                        intent.putExtra("isFromclick", true);
                        startActivity(intent);

                        expertDialog.dismiss();
                    }
                });

        ClickBinder.of(btnCancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping the tutorial follows the play button's path. Under 500 chips
                        // the out-of-chips dialog appears and playStartTime is reset; otherwise
                        // PlayingActivity starts. For example, 499 chips is refused and 500 is
                        // enough. The dialog closes 100 ms later on either path.
                        setNavigationEnabled(false);
                        PreferenceManager.setTutorialShown(false);
                        // resumeRefresh is cleared because onDailyTipCheck runs right here, so the
                        // next onResume does not run it a second time.
                        resumeRefresh = false;
                        onDailyTipCheck();
                        soundManager.playButtonSound();
                        if (PreferenceManager.getChips() < 500) {
                            showOutOfChipsDialog();
                            AppDialogs.playStartTime = 0;
                            setNavigationEnabled(true);
                        } else {
                            Intent intent = new Intent(DashboardActivity.this, PlayingActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_from_right, 0);
                            new Handler().postDelayed(() -> setNavigationEnabled(true), 200);
                        }

                        new Handler().postDelayed(() -> expertDialog.dismiss(), 100);
                    }

                });


        // As with the other dialogs here, the window is made not focusable before show and given
        // the activity's system UI visibility, then the flag is cleared. The dialog then opens
        // with the same system-bar visibility as the activity.
        if (!isFinishing()) {
            expertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            expertDialog.show();
            expertDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            expertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Builds a looping frame animation from the drawables chips_1 to chips_6, 300 ms each, so one
     * loop lasts 1.8 s, and sets it as iconVideo's background. getIdentifier returns 0 for a
     * missing name, and getDrawable then throws Resources.NotFoundException, which is not caught
     * here. A second call would append six more frames to the same chipsAnimation.
     */
    private void startChipsAnimation() {
        // create drawable animation using for loop
        for (int i = 1; i <= 6; i++) {
            String mDrawableName = "chips_" + i;
            int resID = getResources().getIdentifier(mDrawableName, "drawable", getPackageName());
            Drawable drawable = getResources().getDrawable(resID);
            // add drawable in drawable animation for 300 milliseconds
            chipsAnimation.addFrame(drawable, 300);
        }

        // After all drawable in add in drawableAnimation then call the following method for set background
        chipsAnimation.setOneShot(false);
        iconVideo.setBackground(chipsAnimation);

        // after set Background start the drawableAnimation for that use following code
        iconVideo.post(new Runnable() {
            @Override
            public void run() {
                chipsAnimation.start();
            }
        });
    }

    /**
     * Looks up the lobby views, so it must run after setContentView. FontHelper.init must also
     * have run, because adTopText gets its typeface here. video_text, iconVideo and adsImage get
     * their click listener here instead of in registerClickListeners.
     */
    private void bindViews() {
        aceSolitaire = findViewById(R.id.ace_solitaire);
        aceSolWheel = findViewById(R.id.ace_solitaire_wheel);
        pyramidMode = findViewById(R.id.pyramidMode);
        pyramidWheel = findViewById(R.id.pyramidWheel);
        root = findViewById(R.id.root);
        headerFrame = findViewById(R.id.header_frame);
        profileFrame = findViewById(R.id.profile_frame);
        coinFrame = findViewById(R.id.coin_frame);
        settingFrame = findViewById(R.id.Setting_frame);
        questIcon = findViewById(R.id.quest);
        achievementIcon = findViewById(R.id.achivement);
        chipsIcon = findViewById(R.id.chips_icon);
        coin_plaus = findViewById(R.id.coin_plaus);
        profileNameText = findViewById(R.id.txtprofile_name);
        chipsText = findViewById(R.id.txt_chips);
        playNowButton = findViewById(R.id.btn_gold_playnow);
        how_to_play = findViewById(R.id.btn_gold_howtoplay);
        playTextButton = findViewById(R.id.btn_play_txt);
        profileImage = findViewById(R.id.profile_image);
        rateUs = findViewById(R.id.btn_rateus);
        shareBtn = findViewById(R.id.btn_share);
        htmlBack = findViewById(R.id.html_back);
        htmlUp = findViewById(R.id.html_up);
        video_text = findViewById(R.id.video_text);
        iconVideo = findViewById(R.id.icn_video);
        txttooltipadd = findViewById(R.id.txttooltipanimation);
        questBadge = findViewById(R.id.notiquest);
        achieveBadge = findViewById(R.id.notiachive);
        ClickBinder.of(video_text).setOnClickListener(this);
        ClickBinder.of(iconVideo).setOnClickListener(this);
        speedWheel = findViewById(R.id.btn_speed);
        btnSpeedText = findViewById(R.id.btn_speed_txt);
        txtRate = findViewById(R.id.txtRate);
        txtShare = findViewById(R.id.txtShare);
        bidWhis = findViewById(R.id.btnBidWhist);
        txtBW = findViewById(R.id.txtBidWhist);
        ads_circle = findViewById(R.id.ads_circle);
        adsImage = findViewById(R.id.ads_image);
        ClickBinder.of(adsImage).setOnClickListener(this);
        adTopText = findViewById(R.id.adTopText);
        adTopText.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        // The Bid Whist button and label start hidden once the banner flag is off. onClick turns
        // that flag off after the first tap, and onResume hides the views again.
        if (!PreferenceManager.canShowBidWhistBanner()) {
            bidWhis.setVisibility(View.GONE);
            txtBW.setVisibility(View.GONE);
        }
    }

    /**
     * Searches the billing helper's loaded product list in order, ignoring case. It returns null
     * when the SKU is absent, for example before product details have loaded, and the purchase
     * path then does nothing.
     */
    private SkuDetails findProductBySku(String sku) {
        for (int i = 0; i < billingHelper.productDetails.size(); i++) {
            if (sku.equalsIgnoreCase(billingHelper.productDetails.get(i).getSku())) {
                return billingHelper.productDetails.get(i);
            }
        }
        return null;
    }

    /**
     * Sets typeface and text size on the header labels. The three button captions keep their
     * layout size and only get the bold typeface.
     */
    private void applyFonts() {
        profileNameText.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(profileNameText, 15);
        chipsText.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        FontHelper.setTextViewSize(chipsText, 15);
        video_text.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        FontHelper.setTextViewSize(video_text, 12);
        txttooltipadd.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txttooltipadd, 20);
        achieveBadge.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(achieveBadge, 10);
        questBadge.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(questBadge, 10);
        txtRate.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        txtShare.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
        txtBW.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
    }

    /**
     * The help dialog is built once and reused. Later calls only dismiss it and show it again, so
     * the first listeners stay.
     */
    private void showHelpDialog() {
        if (null != helpDialog && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
        if (null == helpDialog) {
            helpDialog = new Dialog(this, R.style.Theme_Transparent);
            helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            helpDialog.setContentView(R.layout.help_dialog_layout);
            helpDialog.setCancelable(true);
            helpDialog.setCanceledOnTouchOutside(true);
            if (helpDialog.getWindow() != null)
                helpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            AppCompatTextView title = helpDialog.findViewById(R.id.title);

            AppCompatImageButton helpClose = helpDialog.findViewById(R.id.close);
            ClickBinder.of(helpClose)
                    .setOnClickListener(v -> {
                        soundManager.playButtonSound();
                        helpDialog.dismiss();
                    });

            Button spiteMalice = helpDialog.findViewById(R.id.spite_and_malice);
            Button helpSpeed = helpDialog.findViewById(R.id.help_speed);
            Button helpPyramid = helpDialog.findViewById(R.id.help_pyramid);
            Button aceSolitaire = helpDialog.findViewById(R.id.help_ace_solitaire);

            title.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
            spiteMalice.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
            helpSpeed.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
            helpPyramid.setTypeface(FontHelper.caviarBold, Typeface.BOLD);
            aceSolitaire.setTypeface(FontHelper.caviarBold, Typeface.BOLD);

            // Each rules button opens HowtoplayActivity with isFromclick false and a help code
            // (SP, Speed, PS or AS), then closes this dialog 100 ms later.
            ClickBinder.of(spiteMalice)
                    .setOnClickListener(v -> {

                        soundManager.playButtonSound();

                        Intent intent = new Intent(DashboardActivity.this, HowtoplayActivity.class);
                        intent.putExtra("isFromclick", false);
                        intent.putExtra("help", "SP");
                        startActivity(intent);
                        overridePendingTransition(R.anim.open_from_right, 0);
                        new Handler().postDelayed(() -> helpDialog.dismiss(), 100);
                    });
            ClickBinder.of(helpSpeed)
                    .setOnClickListener(v -> {

                        soundManager.playButtonSound();

                        Intent intent = new Intent(DashboardActivity.this, HowtoplayActivity.class);
                        intent.putExtra("isFromclick", false);
                        intent.putExtra("help", "Speed");
                        startActivity(intent);
                        overridePendingTransition(R.anim.open_from_right, 0);
                        new Handler().postDelayed(() -> helpDialog.dismiss(), 100);
                    });
            ClickBinder.of(helpPyramid)
                    .setOnClickListener(v -> {

                        soundManager.playButtonSound();

                        Intent intent = new Intent(DashboardActivity.this, HowtoplayActivity.class);
                        intent.putExtra("isFromclick", false);
                        intent.putExtra("help", "PS");
                        startActivity(intent);
                        overridePendingTransition(R.anim.open_from_right, 0);
                        new Handler().postDelayed(() -> helpDialog.dismiss(), 100);
                    });

            ClickBinder.of(aceSolitaire)
                    .setOnClickListener(v -> {
                        soundManager.playButtonSound();
                        Intent intent = new Intent(DashboardActivity.this, HowtoplayActivity.class);
                        intent.putExtra("isFromclick", false);
                        intent.putExtra("help", "AS");
                        startActivity(intent);
                        overridePendingTransition(R.anim.open_from_right, 0);
                        new Handler().postDelayed(() -> helpDialog.dismiss(), 100);
                    });
        }

        if (!isFinishing()) {
            if (helpDialog.getWindow() != null) {
                helpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            helpDialog.show();
            helpDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            helpDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Opens DailyBonus3 one second after the call. The Handler binds to the calling thread's
     * looper, which is the main thread when onCreate calls it.
     */
    private void scheduleDailyBonus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DashboardActivity.this, DailyBonus3.class);
                startActivity(intent);
            }
        }, 1000);
    }

    /**
     * Opens SpinWheelActivity only when the configured back-to-lobby value equals the value
     * AppDialogs.randomValue draws for it. The second log line draws its own random value,
     * separate from the one the condition uses. With 0 ms delay the check runs after the current
     * message, here after message 108's 500 ms wait.
     */
    private void openSpinWheel(boolean fromDB) {
        new Handler().postDelayed(() -> {
            Log.e("thisnewtag", " yahoo3 " + PreferenceManager.getSpinWheelBackToLobbyProb());
            Log.e("thisnewtag", " yahoo4 " + AppDialogs.getInstance().randomValue(PreferenceManager.getSpinWheelBackToLobbyProb()));

            if (PreferenceManager.getSpinWheelBackToLobbyProb() == AppDialogs.getInstance().randomValue(PreferenceManager.getSpinWheelBackToLobbyProb())) {
                Log.e("tag jika", " yahoo4");
                Intent intent = new Intent(this, SpinWheelActivity.class);
                // fromDB is passed on unchanged; message 108 always passes false.
                intent.putExtra("fromDB", fromDB);
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);
                new Handler().postDelayed(() -> setNavigationEnabled(true), 100);
            }
        }, 0);
    }

    /**
     * Starts a new Timer that adds 1 to appDialogs.shareElapsedSeconds each second on the timer's
     * own thread, with the first tick at once. For example, returning 6.5 s after the share tap
     * gives ticks at 0 through 6 s, a count of 7, which meets onResume's threshold.
     */
    private void startPlaytimeTimer() {
        shareTimer = new Timer();
        appDialogs.shareElapsedSeconds = 0;
        shareTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                appDialogs.shareElapsedSeconds = appDialogs.shareElapsedSeconds + 1;
            }
        }, 0, 1000);
    }

    /**
     * cancel stops further ticks and purge drops the cancelled task. The counter keeps its last
     * value for onResume to read.
     */
    private void stopPlaytimeTimer() {
        if (shareTimer != null) {
            shareTimer.cancel();
            shareTimer.purge();
        }
    }

    /**
     * Restarts the countdown from the stored remaining time, but only while a countdown is marked
     * running and countDownTimer still exists. pauseCountdown sets countDownTimer to null, so
     * after a pause onResume takes its own startCountdown branch instead.
     */
    private void resumeCountdown() {
        if (AppDialogs.bonusTimerRunning) {
            if (countDownTimer != null) {
                startCountdown(AppDialogs.bonusTimeLeftMillis, "yahoo 4");
            }
        }
    }

    /**
     * Returns true when today should not count as a new day. That holds when the device date is
     * before the stored install date (for example day 95 of the install year after installing on
     * day 100) or when today's day, month, year and day-of-year all match one saved entry.
     */
    private boolean hasMatchingRecord() {
        if (appDialogs.year < PreferenceManager.getInstallYear()) {
            return true;
        }
        if (appDialogs.year == PreferenceManager.getInstallYear() && appDialogs.dayOfYear < PreferenceManager.getInstallDay()) {
            return true;
        }
        if (savedEntries.size() > 0) {
            for (int i = 0; i < savedEntries.size(); i++) {
                // A missing key makes requireNonNull throw NullPointerException, and a non-numeric
                // value makes parseInt throw NumberFormatException. Neither is caught, so the
                // exception reaches onCreate.
                int day = Integer.parseInt(Objects.requireNonNull(savedEntries.get(i).get(appDialogs.dateSuffix)));
                int month = Integer.parseInt(Objects.requireNonNull(savedEntries.get(i).get(appDialogs.monthSuffix)));
                int year = Integer.parseInt(Objects.requireNonNull(savedEntries.get(i).get(appDialogs.yearSuffix)));
                int dayOfYear = Integer.parseInt(Objects.requireNonNull(savedEntries.get(i).get(appDialogs.daySuffix)));
                if (appDialogs.dayOfMonth == day && appDialogs.month == month && appDialogs.year == year && appDialogs.dayOfYear == dayOfYear) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any earlier update dialog is dismissed and replaced. Mandatory mode hides the cancel button
     * and optional mode shows it. Both modes ignore the back key because the dialog is not
     * cancelable.
     */
    private void showUpdateDialog(boolean isMandatory) {
        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }
        updateDialog = new Dialog(DashboardActivity.this, R.style.Theme_Floating_Transparent);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.dialog);
        updateDialog.setCancelable(false);
        TextView txtTitle = updateDialog.findViewById(R.id.tvTitle);
        txtTitle.setPadding(appDialogs.scaleWidth(20), appDialogs.scaleHeight(20), appDialogs.scaleWidth(20), appDialogs.scaleHeight(20));
        txtTitle.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtTitle, 20);
        TextView txtMessage = updateDialog.findViewById(R.id.tvMessage);
        txtMessage.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtMessage, 17);
        Button btnUpdate = updateDialog.findViewById(R.id.button1);
        btnUpdate.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnUpdate, 17);
        Button btnCancel = updateDialog.findViewById(R.id.button2);
        btnCancel.setVisibility(View.GONE);
        btnCancel.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnCancel, 17);
        if (isMandatory) {
            txtTitle.setText(getResources().getString(R.string.mandatory_update));
            btnCancel.setVisibility(View.GONE);
            txtMessage.setText(getResources().getString(R.string.mandatory_message));
            btnUpdate.setText(getResources().getString(R.string.update));
        } else {
            txtTitle.setText(getResources().getString(R.string.update_available));
            btnCancel.setVisibility(View.VISIBLE);
            txtMessage.setText(getResources().getString(R.string.available_update_msg));
            btnUpdate.setText(getResources().getString(R.string.update));
            btnCancel.setText(getResources().getString(R.string.cancelNew));
        }
        ClickBinder.of(btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonSound();
                updateDialog.dismiss();
                // A mandatory update resets the three rating flags before the app is left.
                if (isMandatory) {
                    PreferenceManager.setIsRateUs(false);
                    PreferenceManager.setGetBtnClicked(false);
                    PreferenceManager.setIsRated(false);
                }
                try {
                    // The market URI needs an app that can handle it; when none exists,
                    // ActivityNotFoundException switches to the web store page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.spiteandmalice"));
                    startActivity(intent);
                }
                // After the store opens, the activity finishes and the process is killed, so the
                // update button ends the app in both modes.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        ClickBinder.of(btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonSound();
                updateDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            Objects.requireNonNull(updateDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // This dialog copies the system UI visibility before show and sets the not-focusable flag
        // only while the activity is not finishing; clearFlags runs in both cases.
        Objects.requireNonNull(updateDialog.getWindow()).getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        updateDialog.show();
        updateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Replaces any earlier message dialog with a new one that shows title and msg and a single OK
     * button.
     */
    private void showMessageDialog(final String title, final String msg) {
        if (null != messageDialog && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        } else if (null != messageDialog) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new Dialog(DashboardActivity.this, R.style.Theme_Floating_Transparent);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (messageDialog.getWindow() != null)
            messageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        messageDialog.setContentView(R.layout.dialog);
        TextView txtTitle = messageDialog.findViewById(R.id.tvTitle);
        txtTitle.setPadding(appDialogs.scaleWidth(20), appDialogs.scaleHeight(20), appDialogs.scaleWidth(20), appDialogs.scaleHeight(20));
        txtTitle.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtTitle, 17);
        txtTitle.setText(title);
        TextView txtMessage = messageDialog.findViewById(R.id.tvMessage);
        txtMessage.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtMessage, 17);
        Button btnOk = messageDialog.findViewById(R.id.button1);
        btnOk.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnOk, 17);
        btnOk.setText(R.string.ok);
        Button btnCancel = messageDialog.findViewById(R.id.button2);
        btnCancel.setVisibility(View.GONE);

        txtMessage.setText(msg);
        ClickBinder.of(btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                soundManager.playButtonSound();
                // Only a Daily Reward message goes further. If the user has neither chosen Never
                // nor rated, message 1010 asks mainHandler for the rate dialog, which needs
                // mainHandler to be set.
                if (title.equalsIgnoreCase("Daily Reward")) {
                    if (!PreferenceManager.isGetBtnClicked() && !PreferenceManager.isRated()) {
                        mainHandler.sendEmptyMessage(1010);
                        appDialogs.logEvent("Daily Bonus Rate Now\u00a0", "Daily Bonus Rate Now\u00a0");
                        // dbCollectCount is reset once it passes 6, so a value of 7 becomes 0 both
                        // in memory and in preferences; values up to 6 are kept.
                        if (appDialogs.dbCollectCount > 6) {
                            appDialogs.dbCollectCount = 0;
                            PreferenceManager.setDbCount(0);
                        }

                    }
                }

            }
        });
        if (!isFinishing()) {
            messageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            messageDialog.show();
            messageDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            messageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * The dialog is built on first use and kept; later calls put the current nativeAd into the
     * existing template. The caller must make sure nativeAd is not null, as the adsImage click
     * does.
     */
    private void showNativeAdDialog() {
        if (null != nativeAdDialog && nativeAdDialog.isShowing()) {
            nativeAdDialog.dismiss();
        }
        if (null == nativeAdDialog) {
            nativeAdDialog = new Dialog(DashboardActivity.this, R.style.Theme_Floating_Transparent);
            if (nativeAdDialog.getWindow() != null)
                nativeAdDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            nativeAdDialog.setContentView(R.layout.native_ad_layout);
            nativeAdDialog.setCancelable(true);
            AppCompatImageButton btnClose = nativeAdDialog.findViewById(R.id.close);
            ClickBinder.of(btnClose).setOnClickListener(v -> {
                soundManager.playButtonSound();
                nativeAdDialog.dismiss();
            });
            nativeAdTemplate = nativeAdDialog.findViewById(R.id.my_template);
            nativeAdTemplate.setNativeAd(nativeAd);
        } else {
            nativeAdTemplate.setNativeAd(nativeAd);
        }
        if (!isFinishing()) {
            if (nativeAdDialog.getWindow() != null) {
                nativeAdDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            nativeAdDialog.show();
            nativeAdDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            nativeAdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Each call builds a new loader that reports to onUnifiedNativeAdLoaded and requests an ad 10
     * ms later. onUnifiedNativeAdLoaded calls it again when an ad arrives without an icon.
     */
    private void initNativeAdLoader() {

        nativeAdLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(this)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        new Handler().postDelayed(this::loadNativeAd, 10);
    }

    /**
     * Does nothing while a request is still in flight, or before initNativeAdLoader has run, which
     * onCreate does only when isAddEnabled is true.
     */
    private void loadNativeAd() {
        if (nativeAdLoader != null) {
            if (!nativeAdLoader.isLoading()) {
                nativeAdLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Builds the same four-key record that hasMatchingRecord reads back, from the date fields
     * onCreate set, and hands it to visitRecords. It runs on DataSyncTask's background thread, and
     * any failure is only printed.
     */
    private void saveVisitDate() {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put(appDialogs.dateSuffix, "" + appDialogs.dayOfMonth);
            data.put(appDialogs.monthSuffix, "" + appDialogs.month);
            data.put(appDialogs.yearSuffix, "" + appDialogs.year);
            data.put(appDialogs.daySuffix, "" + appDialogs.dayOfYear);

            visitRecords.sendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored chip balance through AppDialogs.formatNumber, then the user name. Any
     * exception is printed, and labels not yet updated keep their old text.
     */
    private void refreshChipsDisplay() {
        try {
            chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
            profileNameText.setText(PreferenceManager.getUsername());
            if (PreferenceManager.getUsername().length() > 10) {
                profileNameText.setTypeface(FontHelper.caviarBold);
                FontHelper.setTextViewSize(profileNameText, 15);
            } else {
                profileNameText.setTypeface(FontHelper.caviarBold);
                FontHelper.setTextViewSize(profileNameText, 15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bobbing tooltip for 5 seconds when the tooltip preference is set.
     * showTooltipAnimation clears that preference when it ends, so the tooltip does not come back
     * until the preference is set again.
     */
    private void onDailyTipCheck() {
        if (PreferenceManager.getToolTip()) {
            showTooltipAnimation(5);
        }
    }

    /**
     * Schedules a daily repeating alarm for the next 09:00, at minute 0, using request code 9.
     */
    private void scheduleDailyNotification() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(System.currentTimeMillis());
        alarmTime.set(Calendar.HOUR_OF_DAY, 9);
        alarmTime.set(Calendar.MINUTE, 0);
        // Past 09:00 today, the first alarm is tomorrow's, so it does not fire at once.
        if (alarmTime.getTimeInMillis() <= System.currentTimeMillis()) alarmTime.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent(DashboardActivity.this, NotifyUser.class);
        // The NotifyUser intent and request code 9 identify the PendingIntent, so each call refers
        // to the same alarm.
        final int requestCode = 9;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(DashboardActivity.this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        boolean alarmUp = (PendingIntent.getBroadcast(DashboardActivity.this, requestCode, intent, PendingIntent.FLAG_NO_CREATE) != null);
        if (alarmUp) {
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent = PendingIntent.getBroadcast(DashboardActivity.this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setRepeating fires at alarmTime and then once per INTERVAL_DAY, and RTC_WAKEUP wakes the
        // device for it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Sends taps on the header, game, help, rate, share and Bid Whist views to onClick, which
     * tells them apart by comparing view references.
     */
    private void registerClickListeners() {
        ClickBinder.of(profileFrame).setOnClickListener(this);
        ClickBinder.of(coinFrame).setOnClickListener(this);
        ClickBinder.of(settingFrame).setOnClickListener(this);
        ClickBinder.of(questIcon).setOnClickListener(this);
        ClickBinder.of(achievementIcon).setOnClickListener(this);
        ClickBinder.of(coin_plaus).setOnClickListener(this);
        ClickBinder.of(playNowButton).setOnClickListener(this);
        ClickBinder.of(how_to_play).setOnClickListener(this);
        ClickBinder.of(rateUs).setOnClickListener(this);
        ClickBinder.of(shareBtn).setOnClickListener(this);
        ClickBinder.of(pyramidWheel).setOnClickListener(this);
        ClickBinder.of(speedWheel).setOnClickListener(this);
        ClickBinder.of(aceSolWheel).setOnClickListener(this);
        ClickBinder.of(bidWhis).setOnClickListener(this);
        ClickBinder.of(profileNameText).setOnClickListener(this);
        ClickBinder.of(profileImage).setOnClickListener(this);
        ClickBinder.of(playTextButton).setOnClickListener(this);
        ClickBinder.of(pyramidMode).setOnClickListener(this);
        ClickBinder.of(btnSpeedText).setOnClickListener(this);
        ClickBinder.of(aceSolitaire).setOnClickListener(this);
        if (PreferenceManager.canShowMagicSpin()) {
            setNavigationEnabled(false);
        }
    }

    /**
     * Finds the four slot rows by built id names and fills them with the default text. With the
     * default rewards, slot 0 shows 01:00 and 250 Chips. A missing id makes findViewById return
     * null, and the following setText call throws.
     */
    private void initTimerViews() {
        for (int i = 0; i < 4; i++) {
            int textViewId = getResources().getIdentifier("timer_" + (i + 1), "id", getPackageName());
            int chipsViewId = getResources().getIdentifier("timer_chips_" + (i + 1), "id", getPackageName());

            timerTexts[i] = findViewById(textViewId);
            timerChipTexts[i] = findViewById(chipsViewId);

            timerTexts[i].setText(String.format("%s", formatTime(chipTimerDurations[i])));
            timerChipTexts[i].setText(String.format("%s Chips", chipTimerRewards[i]));
            timerTexts[i].setTypeface(FontHelper.caviarBold);
            timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
            timerChipTexts[i].setTypeface(FontHelper.caviarBold);
        }
    }

    /**
     * Fetches the two promo images named in the downloaded config until two have loaded
     * successfully. onResume and message 8998 call it again each time.
     */
    public void loadMoreGameImages() {
        try {
            // nothing to load without the config, or once both images are shown
            if (appDialogs.downloadedConfig.length() == 0 || loadedImageCount == 2)
                return;

            // The config must hold a game object with cpath and ipath strings and a moreGames
            // array. A missing key throws JSONException, which is printed, and nothing is loaded.
            JSONObject json = new JSONObject(appDialogs.downloadedConfig);
            JSONObject gameJson = json.getJSONObject("game");

            final String cpath = gameJson.getString("cpath");
            final String ipath = gameJson.getString("ipath");
            Log.e(logTag, "setMoreGameButton: " + cpath + "\n" + ipath);

            JSONArray gamesJson = json.getJSONObject("game")
                    .getJSONArray("moreGames");
            int gamesCount = gamesJson.length();
            // Downloads start only when moreGames is not empty. task2 with cpath is executed first
            // and, with AsyncTask's default serial executor, finishes first. When both succeed,
            // cpath's image therefore lands in htmlBack and ipath's in htmlUp.
            if (gamesCount > 0) {
                BitmapLoaderTask task2 = new BitmapLoaderTask(new WeakReference<>(this));
                task2.execute(cpath);

                BitmapLoaderTask task1 = new BitmapLoaderTask(new WeakReference<>(this));
                task1.execute(ipath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier exit dialog. When ads are on, a loaded native ad fills the template;
     * otherwise a load is requested, and onUnifiedNativeAdLoaded fills the dialog if it is still
     * open when the ad arrives.
     */
    private void showExitDialog() {
        Logger.logPrint("Exitpopup  in DashbordActivity >> " + DashboardActivity.class.getSimpleName());

        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        exitDialog = new Dialog(DashboardActivity.this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitpopup);
        exitDialog.setCancelable(true);
        TextView txtTitle = exitDialog.findViewById(R.id.tvTitle);
        txtTitle.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtTitle, 28);

        TextView txtleave = exitDialog.findViewById(R.id.txtleave);
        txtleave.setText(R.string.final_exit);
        txtleave.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtleave, 21);

        Button btnYes = exitDialog.findViewById(R.id.btn_positive);
        btnYes.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnYes, 18);

        Button btnNo = exitDialog.findViewById(R.id.btn_negetive);
        btnNo.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnNo, 18);

        if (PreferenceManager.isAddEnabled()) {
            ConstraintLayout frmScreen = exitDialog.findViewById(R.id.frmScreen);
            TemplateView templateView = exitDialog.findViewById(R.id.my_template);
            templateView.setVisibility(View.GONE);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            templateView.setStyles(styles);
            if (nativeAd != null) {
                frmScreen.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                frmScreen.requestLayout();
                ((ConstraintLayout.LayoutParams) btnYes.getLayoutParams()).topMargin = appDialogs.scaleHeight(5);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            } else {
                loadNativeAd();
            }
        }

        // Confirming exit resets the timed chip box (no time left, slot index 0, not ready) before
        // finishing and ending the process.
        ClickBinder.of(btnYes).setOnClickListener(v -> {
            soundManager.playButtonSound();
            try {
                exitDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppDialogs.bonusTimeLeftMillis = 0;
            PreferenceManager.setPlayingBonusCollectCount(0);
            AppDialogs.bonusReady = false;

            finish();
            System.exit(0);
            overridePendingTransition(0, R.anim.close_from_right);
        });

        // Staying closes the dialog and requests a new native ad, so the next exit dialog can show
        // a fresh one.
        ClickBinder.of(btnNo).setOnClickListener(v -> {
            soundManager.playButtonSound();
            exitDialog.dismiss();
            loadNativeAd();
        });

        if (!isFinishing()) {
            if (exitDialog.getWindow() != null) {
                exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            exitDialog.show();
            exitDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Replaces any earlier rate dialog with one that shows the title, message, star image and two
     * buttons: a left one labelled never or cancel, and rate now.
     */
    private void showRateUsDialog(String title, String msg) {
        Logger.logPrint("ShowRateUsSmallDialog  in Dashboard >> " + DashboardActivity.class.getSimpleName());

        if (rateUsDialog != null) {
            if (rateUsDialog.isShowing()) {
                rateUsDialog.dismiss();
            }
            rateUsDialog = null;
        }
        rateUsDialog = new Dialog(DashboardActivity.this, R.style.Theme_Floating_Transparent);
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (rateUsDialog.getWindow() != null)
            rateUsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        rateUsDialog.setContentView(R.layout.dialog);
        TextView txtTitle = rateUsDialog.findViewById(R.id.tvTitle);
        txtTitle.setPadding(appDialogs.scaleWidth(21), appDialogs.scaleHeight(21), appDialogs.scaleWidth(21), appDialogs.scaleHeight(21));
        txtTitle.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtTitle, 17);
        txtTitle.setText(title);
        TextView txtMessage = rateUsDialog.findViewById(R.id.tvMessage);
        txtMessage.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtMessage, 17);

        AppCompatImageView imrates = rateUsDialog.findViewById(R.id.imrates);
        imrates.setVisibility(View.VISIBLE);

        Button btnOk = rateUsDialog.findViewById(R.id.button1);

        btnOk.setTypeface(FontHelper.caviarBold);
        btnOk.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btndisable, null));
        FontHelper.setButtonTextSize(btnOk, 17);

        // isClicked decides whether dismissing the dialog also stops future prompts.
        if (PreferenceManager.isClicked()) {
            btnOk.setText(getResources().getString(R.string.never));
        } else {
            btnOk.setText(getResources().getString(R.string.cancelNew));
        }

        Button btnCancel = rateUsDialog.findViewById(R.id.button2);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_enable, null));
        btnCancel.setText(getResources().getString(R.string.rate_now));
        btnOk.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnOk, 13);
        btnCancel.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnCancel, 13);

        txtMessage.setText(msg);

        ClickBinder.of(btnOk).setOnClickListener(v -> {
            soundManager.playButtonSound();
            // The click compares the button text with the literals Never and Cancel. Never also
            // sets the get-button flag, which keeps the Daily Reward path of showMessageDialog
            // from asking again. A text that matches neither leaves the dialog open and only hides
            // the star image.
            if (btnOk.getText().equals("Never")) {
                PreferenceManager.setGetBtnClicked(true);
                rateUsDialog.dismiss();
            } else if (btnOk.getText().equals("Cancel")) {
                rateUsDialog.dismiss();
            }
            imrates.setVisibility(View.GONE);
        });

        ClickBinder.of(btnCancel).setOnClickListener(v -> {

            appDialogs.logEvent("Result screen Rate Now",
                    "Result screen Rate Now");

            // Rating marks the user as rated, which stops messages 1007 and 456854 and the Daily
            // Reward path from asking again. It then opens the store page for this app's package.
            PreferenceManager.setIsClicked(false);
            PreferenceManager.setIsRateUs(false);
            PreferenceManager.setIsRated(true);
            final String appPackageName = getApplicationContext().getPackageName();
            String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            rateUsDialog.dismiss();
            imrates.setVisibility(View.GONE);
            soundManager.playButtonSound();
        });
        if (!isFinishing()) {
            if (rateUsDialog.getWindow() != null) {
                rateUsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                rateUsDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            }
            rateUsDialog.show();
            if (rateUsDialog.getWindow() != null) rateUsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Copies the configured box rewards and binds the timed-box views. It must run before
     * onResume, which writes into timerTexts and timerChipTexts.
     */
    public void initSecondaryViews() {
        try {
            // Values are copied in order by index. An array longer than four throws on the fifth
            // write, and the catch keeps the four values already copied; a shorter array leaves
            // the later defaults in place.
            JSONArray magicBoxChips = AppDialogs.getInstance().magicBoxChips;
            if (magicBoxChips != null) {
                int size = magicBoxChips.length();
                for (int i = 0; i < size; i++) {
                    chipTimerRewards[i] = magicBoxChips.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        frm_magic = findViewById(R.id.frm_magic);
        time = findViewById(R.id.time);
        time.setTypeface(FontHelper.caviarBold);
        timer_list = findViewById(R.id.timer_list);
        initTimerViews();

        // A tap on frm_magic goes to onClick, which either opens the collect screen or toggles the
        // slot list.
        ClickBinder.of(frm_magic).setOnClickListener(this);
    }

    /**
     * Creates the rewarded-video manager with this activity as its listener, and the interstitial
     * with empty callbacks. An exception while creating them is printed, and any field not yet
     * assigned keeps its earlier value.
     */
    public void initVideoAds() {
        try {
            rewardedAdManager = new RewardedAdManager(DashboardActivity.this, "YOUR_REWARDED_AD_UNIT_ID", this);
            adMobInterstitial = new AdMobInterstitial(this, new InterstitialCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLoaded() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity first. With a ready video it closes the exit dialog and shows the ad;
     * otherwise it requests a load and opens the waiting dialog, whose callback clears
     * videoDialogShowing. When no manager exists it only creates one, so the user has to tap
     * again.
     */
    private void showRewardVideo() {
        PreferenceManager.hasInternetConnection().subscribe(connected -> {
            if (!connected) {
                appDialogs.showConfirmationDialog(this, getResources().getString(R.string.network_problem), "No Internet Available");
            } else {
                if (rewardedAdManager != null && rewardedAdManager.isAdReady()) {
                    Log.e(logTag, "already Loaded video after click 2x");
                    AppDialogs.dismissSafely(exitDialog);
                    rewardedAdManager.showAd(DashboardActivity.this);
                } else {
                    Log.e(logTag, "create load request video after click 2x");

                    if (rewardedAdManager != null) {
                        rewardedAdManager.loadAd();
                        // videoDialogShowing marks that a loading dialog is open. onAdLoaded uses it to
                        // close the dialog once the video arrives.
                        AppDialogs.videoDialogShowing = true;
                        rewardVideoRequested = true;
                        appDialogs.showVideoRewardDialog(DashboardActivity.this, result -> AppDialogs.videoDialogShowing = false);
                    } else {
                        initVideoAds();
                    }
                }
            }
        });
    }

    /**
     * A loaded video clears both request flags and closes the waiting dialog. It then tells each
     * screen whose static handler is set that a video is ready, with its own code: 1004 for
     * DailyBonus3 and CollectActivity, 7567 for LevalActivity and 899889 for
     * ActivityQuestAchivement. SpinWheelActivity gets 456857, but only while spinWheelWaiting is
     * set.
     */
    @Override
    public void onAdLoaded() {

        dailyBonusPending = false;
        AppDialogs.videoLoaded = true;
        rewardVideoRequested = false;

        if (AppDialogs.videoDialogShowing) {
            appDialogs.dismissVideoDialog();
            AppDialogs.videoDialogShowing = false;
        }
        if (DailyBonus3.messageHandler != null) {
            Log.e("come", "if video load then send messgae");
            Message message = new Message();
            message.what = 1004;
            DailyBonus3.messageHandler.sendMessage(message);
        }
        if (LevalActivity.messageHandler != null) {
            Message message = new Message();
            message.what = 7567;
            LevalActivity.messageHandler.sendMessage(message);
        }
        if (CollectActivity.uiHandler != null) {
            Log.e(logTag, "if video load then send message Collect Activity");
            Message message = new Message();
            message.what = 1004;
            CollectActivity.uiHandler.sendMessage(message);
        }
        if (ActivityQuestAchivement.messageHandler != null) {
            Message message = new Message();
            message.what = 899889;
            ActivityQuestAchivement.messageHandler.sendMessage(message);
        }

        if (AppDialogs.spinWheelWaiting) {
            if (SpinWheelActivity.messageHandler != null) {
                SpinWheelActivity.messageHandler.sendEmptyMessage(456857);
            }
        }
    }

    /**
     * The failure message is shown only when the video was requested through rewardVideoRequested,
     * which showRewardVideo sets with its loading dialog and onAdLoaded clears. The flag is cleared
     * either way.
     */
    @Override
    public void onAdFailed(AdError adError) {
        if (rewardVideoRequested) {
            appDialogs.dismissVideoDialog();
            showMessageDialog("Reward Video not ready", "Rewarded video failed to load.");
        }
        rewardVideoRequested = false;
    }

    /**
     * Only records the reward. onAdClosed reads rewardEarned to route the payout and then resets
     * it; AppDialogs.rewardGranted is read there but not reset.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        rewardEarned = true;
        AppDialogs.rewardGranted = true;
        Log.e("Quest", "////////////////  " + AppDialogs.questVideoPending);
    }

    @Override
    public void onAdOpened() {

    }

    /**
     * Clears the static handler and the refresh timer before the normal finish, so the static
     * field no longer points to this finishing instance.
     */
    @Override
    public void finish() {
        mainHandler = null;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        Log.e("tag jika para", "onclcik called");
        // A tap less than 600 ms after the last accepted one is dropped. For example, after a tap
        // at 10,000 ms, one at 10,400 ms is ignored, and one at 10,700 ms passes and becomes the
        // new reference.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 600) return;

        lastClickTime = SystemClock.elapsedRealtime();

        if ((v == profileFrame) || (v == profileNameText) || (v == profileImage)) {
            soundManager.playButtonSound();
            Intent intentNew = new Intent(DashboardActivity.this, ProfileActivity.class);
            intentNew.putExtra("Fromwhere", false);
            startActivity(intentNew);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if ((v == coinFrame) || (v == chipsIcon) || (v == coin_plaus) || (v == chipsText)) {
            soundManager.playButtonSound();
            startActivity(new Intent(DashboardActivity.this, CoinStore.class));
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (v == settingFrame) {
            soundManager.playButtonSound();
            Intent intent = new Intent(DashboardActivity.this, SettingActivity.class);
            intent.putExtra("from", "dashboard");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if ((v == playNowButton) || (v == playTextButton)) {
            Log.e("tag jika para", "onclcik called 1");
            soundManager.playButtonSound();
            setNavigationEnabled(false);
            // Every game mode needs at least 500 chips. Below that the out-of-chips dialog appears
            // and playStartTime is reset to 0 instead of the game opening.
            if (PreferenceManager.getChips() < 500) {
                showOutOfChipsDialog();
                AppDialogs.playStartTime = 0;
                setNavigationEnabled(true);

            } else {
                Intent intent = new Intent(DashboardActivity.this, PlayingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);
                new Handler().postDelayed(() -> setNavigationEnabled(true), 100);
            }
        } else if (v == how_to_play) {
            soundManager.playButtonSound();
            showHelpDialog();
        } else if (v == rateUs) {
            // The rate button opens the store page only when online; offline it shows the network
            // message.
            soundManager.playButtonSound();
            PreferenceManager.hasInternetConnection().subscribe(connected -> {
                if (connected) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.spiteandmalice");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessageDialog("No Internet Available", getResources().getString(R.string.network_problem));
                }
            });
        } else if (v == purchase) {
            soundManager.playButtonSound();
            PreferenceManager.hasInternetConnection().subscribe(connected -> {
                if (connected) {
                    try {
                        if (PreferenceManager.isAdEnabled()) {
                            showInfoDialog("You already purchased this pack, please get this pack using restore option.", "Already Purchased");
                        } else {
                            SkuDetails skuDetails = findProductBySku(packIds[4]);
                            if (skuDetails != null) {
                                billingHelper.billing.launchPurchase(skuDetails);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessageDialog("No Internet Available", getResources().getString(R.string.network_problem));

                }
            });
        } else if (v == shareBtn) {
            soundManager.playButtonSound();

            // A share tap starts the play-time counter before the chooser opens. onResume stops
            // the counter and counts the share only after 7 ticks. Any failure while building the
            // chooser is ignored.
            PreferenceManager.hasInternetConnection().subscribe(connected -> {
                if (connected) {
                    try {
                        try {
                            shareTimerRunning = true;
                            startPlaytimeTimer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Spite And Malice Offline");
                        intent.putExtra(Intent.EXTRA_TEXT, "Enjoy playing interesting solitaire game variations like Pyramid Solitaire, Speed, Spite & Malice and  Ace Solitaire. Join me on this app " + "https://play.google.com/store/apps/details?id=com.example.spiteandmalice");
                        startActivity(Intent.createChooser(intent, "Share With"));
                    } catch (Exception e) {

                    }
                } else {
                    showMessageDialog("No Internet Available", getResources().getString(R.string.network_problem));
                }
            });

        } else if ((v == video_text) || (v == iconVideo)) {
            soundManager.playButtonSound();
            appDialogs.logEvent("Watch video Dashboard", "Dashboard Screen Video");
            showRewardVideo();

        } else if (v == questIcon) {
            // The quest and achievement icons open the same screen, with the quest key true for
            // quests and false for achievements.
            soundManager.playButtonSound();
            Intent intent = new Intent(getApplication(), ActivityQuestAchivement.class);
            intent.putExtra(QuestKeys.questKey, true);
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (v == achievementIcon) {
            soundManager.playButtonSound();
            Intent intent = new Intent(getApplication(), ActivityQuestAchivement.class);
            intent.putExtra(QuestKeys.questKey, false);
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if ((v == speedWheel) || (v == btnSpeedText)) {
            soundManager.playButtonSound();
            setNavigationEnabled(false);
            if (PreferenceManager.getChips() < 500) {
                showOutOfChipsDialog();
                AppDialogs.playStartTime = 0;
                setNavigationEnabled(true);

            } else {
                Intent intent = new Intent(DashboardActivity.this, SpeedModeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);
                new Handler().postDelayed(() -> setNavigationEnabled(true), 100);
            }
        } else if (v == frm_magic) {
            // Once the countdown has finished, the collect screen gets the reward of the current
            // slot, found by the stored collect count; with the default rewards, index 2 sends
            // 750. Otherwise the tap shows the slot list with an expand animation or hides it with
            // the reverse one.
            if (collectReady || AppDialogs.bonusReady) {
                Intent intent = new Intent(this, CollectActivity.class);
                intent.putExtra("claimChip", chipTimerRewards[PreferenceManager.getPlayingBonusCollectCount()]);
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);
            } else {
                if ((timer_list.getVisibility() == View.INVISIBLE) || (timer_list.getVisibility() == View.GONE)) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_straight);
                    timer_list.setVisibility(View.VISIBLE);
                    if (timer_list.getAnimation() != null)
                        timer_list.clearAnimation();
                    timer_list.bringToFront();
                    timer_list.startAnimation(anim);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                    if (timer_list.getAnimation() != null)
                        timer_list.clearAnimation();
                    timer_list.startAnimation(anim);
                    // The list is set to GONE only when the reverse animation ends, so it stays
                    // visible while it shrinks.
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            timer_list.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        } else if (v == root) {

            if (timer_list.getVisibility() == View.VISIBLE) {

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                if (timer_list.getAnimation() != null)
                    timer_list.clearAnimation();
                timer_list.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        timer_list.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

        } else if ((v == pyramidMode) || (v == pyramidWheel)) {

            soundManager.playButtonSound();

            setNavigationEnabled(false);

            if (PreferenceManager.getChips() < 500) {

                showOutOfChipsDialog();

                AppDialogs.playStartTime = 0;

                setNavigationEnabled(true);

            } else {
                Intent intent = new Intent(DashboardActivity.this, PyramidDeluxeActivity.class);

                startActivity(intent);

                overridePendingTransition(R.anim.open_from_right, 0);

                new Handler().postDelayed(() -> setNavigationEnabled(true), 100);

            }

        } else if ((v == aceSolitaire) || (v == aceSolWheel)) {

            soundManager.playButtonSound();

            setNavigationEnabled(false);

            if (PreferenceManager.getChips() < 500) {

                showOutOfChipsDialog();

                AppDialogs.playStartTime = 0;

                setNavigationEnabled(true);

            } else {
                Intent intent = new Intent(DashboardActivity.this, AceSolitaireActivity.class);

                startActivity(intent);

                overridePendingTransition(R.anim.open_from_right, 0);

                new Handler().postDelayed(() -> setNavigationEnabled(true), 100);

            }

        } else if (v == bidWhis) {
            // The store link opens once. The banner flag is cleared before leaving, and the button
            // and label are hidden 100 ms later.
            if (PreferenceManager.canShowBidWhistBanner()) {
                soundManager.playButtonSound();
                appDialogs.logEvent("Dashboard", "Bid Whist Button Click");
                PreferenceManager.setCanShowBidWhistBanner(false);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.bidwhistoffline"));
                startActivity(intent);
                new Handler().postDelayed(() -> {
                    bidWhis.setVisibility(View.GONE);
                    txtBW.setVisibility(View.GONE);
                }, 100);
            }
        } else if (v == adsImage) {
            // A loaded native ad opens its dialog. Without one, a new load is requested and the
            // tap shows nothing.
            if (nativeAd != null) {
                showNativeAdDialog();
            } else {
                loadNativeAd();
            }
        }
    }

    /**
     * Replaces a showing info dialog with a new one. Only the OK button is visible, and it just
     * closes the dialog.
     */
    @SuppressLint("CutPasteId")
    void showInfoDialog(String message, String title) {
        if (alertDialog != null && alertDialog.isShowing()) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        alertDialog = new Dialog(DashboardActivity.this, R.style.Theme_Floating_Transparent);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog);
        if (alertDialog.getWindow() != null)
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView txtTitle = alertDialog.findViewById(R.id.tvTitle);
        txtTitle.setPadding(appDialogs.scaleWidth(20), appDialogs.scaleHeight(20), appDialogs.scaleWidth(20), appDialogs.scaleHeight(20));
        txtTitle.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtTitle, 20);
        txtTitle.setText(String.format("%s", title));
        TextView txtMessage = alertDialog.findViewById(R.id.tvMessage);
        txtMessage.setTypeface(FontHelper.caviarBold);
        FontHelper.setTextViewSize(txtMessage, 17);
        Button btnOk = alertDialog.findViewById(R.id.button1);
        btnOk.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnOk, 17);
        btnOk.setText("OK");
        btnOk.setVisibility(View.VISIBLE);
        Button btnCancel = alertDialog.findViewById(R.id.button2);
        btnCancel.setTypeface(FontHelper.caviarBold);
        FontHelper.setButtonTextSize(btnCancel, 17);
        btnCancel.setText("OK");
        btnCancel.setVisibility(View.GONE);
        txtMessage.setText(String.format("%s", message));
        ClickBinder.of(btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonSound();
                alertDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            // Here the system UI visibility is copied before show, unlike the other dialogs; the
            // flag is cleared after show, as in them.
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                alertDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            }
            alertDialog.show();
            if (alertDialog.getWindow() != null) alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * AppDialogs is a shared singleton, so this activity sets itself as its context and activity
     * before anything uses it. onResume does the same again when returning from other screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appDialogs = AppDialogs.getInstance();
        appDialogs.context = this;
        appDialogs.activity = this;

        // FontHelper must be ready before the first view or dialog is styled, which can happen a
        // few steps later in showExpertDialog.
        FontHelper.init(this);

        chipsAnimation = new AnimationDrawable();

        soundManager = SoundManager.getInstance(this);
        appDialogs.context = this;
        // When the tutorial flag is set, the expert dialog opens at once, before the layout is
        // set. It also stores the device id as the user id and marks the expert dialog as shown.
        if (PreferenceManager.isTutorialShown()) {
            PreferenceManager.setUserId(AppDialogs.deviceId);
            PreferenceManager.setExpertShown(true);
            showExpertDialog();
        }

        // The playing-bonus slot index resets when the stored open day is lower than today's day
        // of month, for example last opened on day 5 and today day 6. Going from day 31 to day 1
        // does not reset it here. Near the end of onCreate the index is set to 0 again on every
        // launch.
        int todayDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int lastDayOfMonth = PreferenceManager.getOpenDate();

        if (lastDayOfMonth < todayDayOfMonth) {
            PreferenceManager.setPlayingBonusCollectCount(0);
        }

        PreferenceManager.setOpenDate(todayDayOfMonth);

        // The layout must be set before bindViews and initSecondaryViews look up views.
        setContentView(R.layout.dashboard_screen);

        initVideoAds();
        // The native loader is created only when ads are on; without it loadNativeAd does nothing.
        if (PreferenceManager.isAddEnabled()) initNativeAdLoader();

        visitRecords = new GameDataManager(getApplicationContext());
        savedEntries = visitRecords.loadEntries();

        questNotifier = new DailyQuestLoader(this);
        achieveNotifier = new AchievementLoader(this);

        // The date fields on appDialogs hold today's date, with the month counted from 1.
        // hasMatchingRecord and saveVisitDate read them.
        appDialogs.dbCollectCount = PreferenceManager.getDbCount();
        Calendar calendar = Calendar.getInstance();
        appDialogs.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        PreferenceManager.setCurrentDay(appDialogs.dayOfMonth);
        appDialogs.month = calendar.get(Calendar.MONTH) + 1;
        appDialogs.year = calendar.get(Calendar.YEAR);
        appDialogs.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // An install day of 0 means no install date is stored yet, so today becomes the install
        // date and the notification alarm is cancelled.
        if (PreferenceManager.getInstallDay() == 0) {
            PreferenceManager.setInstallDay(appDialogs.dayOfYear);
            PreferenceManager.setInstallYear(appDialogs.year);
            cancelNotifications();
        }

        // Computed before the daily checks, so one date comparison drives both branches.
        boolean hasMatch = hasMatchingRecord();

        // A stored daily-bonus date of 0 marks the first run. Today's day is stored, the daily
        // spin and chest flags are reset and the notification is scheduled again.
        if (PreferenceManager.getDbDate() == 0) {
            PreferenceManager.setDbDate(appDialogs.dayOfMonth);
            PreferenceManager.setFirstDay(true);
            PreferenceManager.setDailySpinDone(false);
            PreferenceManager.setDailyChestDone(false);
            resetDailyState();
        }

        // A new day (a day of month other than the stored one, with no saved record for today)
        // resets the daily game counters, the spin and chest flags and the notifications, then
        // opens the daily bonus. On the same day with the bonus not collected, only the bonus
        // opens; otherwise the update check runs.
        if (appDialogs.dayOfMonth != PreferenceManager.getDbDate() && !hasMatch) {
            System.out.println("DAILY BONUSH >>>>>>>> 11111");
            cancelNotifications();
            PreferenceManager.setQuestWonGame(0);
            PreferenceManager.setDailyPlayCount(0);
            PreferenceManager.setDailySpeedCount(0);
            PreferenceManager.setDailyPyramidCount(0);
            PreferenceManager.setDailyAceCount(0);
            PreferenceManager.setDailyLevelCount(0);
            resetDailyState();
            PreferenceManager.setDailyChestDone(false);
            PreferenceManager.setDailySpinDone(false);
            scheduleDailyBonus();
        } else if (!PreferenceManager.isDbCollected()) {
            scheduleDailyBonus();
        } else {
            checkForUpdate();
        }

        bindViews();
        applyFonts();
        registerClickListeners();
        startRotateAnimations();
        refreshChipsDisplay();
        // createMessageHandler must run before anything sends to mainHandler. initPackData must
        // run before the PurchaseManager, which receives packIds and the remove-ads id packIds[4].
        createMessageHandler();
        initPackData();
        billingHelper = new PurchaseManager(this, "YOUR_BASE64_LICENSE_PUBLIC_KEY", packIds, packIds[4]);
        initSecondaryViews();
        startChipsAnimation();
        refreshProfile();
        // The earn label takes its number from appDialogs.videoRewardChips, which replaces the ###
        // marker in the string resource.
        video_text.setText(getResources().getString(R.string.earn_chips_150).replace("###", "" + appDialogs.videoRewardChips));
        // When the Firebase instance token arrives, it is stored and GameApi.pushGameData runs if
        // the device is online. A failed task or an exception changes nothing beyond a log entry.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            try {
                // Get new Instance ID token
                String token = task.getResult().getToken();
                Log.e("DashboardActivity", "onComplete: get token");
                PreferenceManager.setFcmToken(token);
                PreferenceManager.hasInternetConnection().subscribe(connected -> {
                    if (connected) {
                        GameApi.pushGameData();
                    }
                });
            } catch (Exception e) {
                Logger.logException(logTag, "onComplete: [task]", e);
            }
        });
        // The timed box always starts from slot 0 with the first slot's full 60,000 ms. The first
        // onResume picks this up through its bonusTimeLeftMillis check and starts the countdown.
        PreferenceManager.setPlayingBonusCollectCount(0);
        AppDialogs.bonusTimeLeftMillis = chipTimerDurations[0];
        Utils.init(this.getApplication());

        // The app-open ad is loaded only when isAdEnabled is false and the interstitial chance
        // draw matches.
        if (!PreferenceManager.isAdEnabled() && PreferenceManager.getInterstitialChance() == AppDialogs.getInstance().randomValue(PreferenceManager.getInterstitialChance())) {
            PreferenceManager.getAppOpenManager().loadAd();
        }
    }

    /**
     * Releases billing first, then the native ad, the static handler and the profile bitmap. An
     * exception in that block is logged, the remaining steps in it are skipped, and
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        if (billingHelper != null) billingHelper.release();
        try {

            if (nativeAd != null) nativeAd.destroy();
            mainHandler = null;
            profileImage.recycleBitmap();
        } catch (Exception e) {
            Logger.logError(logTag, "onDestroy()  ==  exp == " + e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.e(logTag, "onPause: state ");
        // Stops a running countdown while the screen is hidden; its remaining time stays in
        // AppDialogs for onResume.
        pauseCountdown();
        super.onPause();
    }

    /**
     * Sets this activity again as AppDialogs' context and activity and refreshes the balance and
     * profile, since other screens share those statics and stored values.
     */
    @Override
    protected void onResume() {
        Log.e(logTag, "onResume: state ");
        appDialogs.context = this;
        appDialogs.activity = this;

        refreshChipsDisplay();
        super.onResume();

        refreshProfile();
        if (resumeRefresh) {
            resumeRefresh = false;
            onDailyTipCheck();
        }
        if (shareTimerRunning) {
            shareTimerRunning = false;

            stopPlaytimeTimer();
            // The share counts toward both the daily and the total share quests only after at
            // least 7 ticks, which is about 6 s away from the app; a shorter absence counts
            // nothing.
            if (appDialogs.shareElapsedSeconds >= 7) {
                try {

                    PreferenceManager.setQuestShareToday(PreferenceManager.getQuestShareToday() + 1);
                    PreferenceManager.setQuestShare(PreferenceManager.getQuestShare() + 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        updateBadges();
        // needsVersionCheck is static, so a flag set anywhere triggers the check on the next
        // resume.
        if (needsVersionCheck) {
            checkForUpdate();
        }
        loadMoreGameImages();

        // Collected slots, those below the stored index, show the collected label and the
        // alternate background. For example, index 2 marks slots 0 and 1. With index 0, all four
        // rows show their chip rewards.
        if (PreferenceManager.getPlayingBonusCollectCount() > 0) {

            for (int i = 0; i < PreferenceManager.getPlayingBonusCollectCount(); i++) {

                timerChipTexts[i].setText(getString(R.string.collected));
                timerTexts[i].setText(String.format("%s", formatTime(chipTimerDurations[i])));
                timerTexts[i].setBackgroundResource(R.drawable.bgtimer1);
            }

        } else if (PreferenceManager.getPlayingBonusCollectCount() == 0) {

            for (int i = 0; i < chipTimerDurations.length; i++) {

                timerChipTexts[i].setText(String.format("%s Chips", chipTimerRewards[i]));
                timerTexts[i].setText(String.format("%s", formatTime(chipTimerDurations[i])));
                timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
            }
        }
        // A countdown runs when more than 1 s is left or a collect is waiting. Without a timer,
        // for example after pauseCountdown, it starts from the stored time. With a timer,
        // resumeCountdown restarts it only if it is marked running.
        if (AppDialogs.bonusTimeLeftMillis > 1000 || AppDialogs.bonusReady) {
            if (countDownTimer == null) {
                startCountdown(AppDialogs.bonusTimeLeftMillis, "yahoo3");
            } else {
                resumeCountdown();
            }
        }

        // When isAdEnabled is false, a native ad is requested for the promo icon; otherwise the
        // promo icon, its caption and the rotating circle are hidden.
        if (!PreferenceManager.isAdEnabled()) {

            loadNativeAd();

        } else {

            ads_circle.clearAnimation();

            adsImage.setVisibility(View.GONE);
            adTopText.setVisibility(View.GONE);
            ads_circle.setVisibility(View.GONE);
        }

        if (!PreferenceManager.canShowBidWhistBanner()) {
            bidWhis.setVisibility(View.GONE);
            txtBW.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A closed rewarded video pays exactly one consumer, checked in this fixed order: quest,
     * collect, level, profile, daily bonus, spin. Only when no screen is waiting does the
     * dashboard add appDialogs.videoRewardChips chips itself and count the view.
     */
    @Override
    public void onAdClosed() {

        if (rewardEarned) {

            if (AppDialogs.questVideoPending) {
                Log.e("Quest", "Come OnRewarded video Completely seen");
                AppDialogs.questVideoPending = false;
                AppDialogs.questVideoCompleted = true;
                Message message = new Message();
                message.what = 2054;
                if (ActivityQuestAchivement.messageHandler != null) {
                    ActivityQuestAchivement.messageHandler.sendMessage(message);
                }
            } else if (AppDialogs.collectVideoPending) {

                AppDialogs.collectVideoPending = false;
                Message message = new Message();
                message.what = 2054;
                if (CollectActivity.uiHandler != null) {
                    CollectActivity.uiHandler.sendMessage(message);
                }

            } else if (AppDialogs.levelVideoPending) {
                Message message = new Message();
                message.what = 7568;
                if (LevalActivity.messageHandler != null) {
                    LevalActivity.messageHandler.sendMessage(message);
                }
                AppDialogs.levelVideoPending = false;
            } else if (AppDialogs.profileVideoPending) {
                AppDialogs.profileVideoPending = false;
                Message message = new Message();
                message.what = 456856;
                if (ProfileActivity.handler != null) {
                    ProfileActivity.handler.sendMessage(message);
                }

            } else if (dailyBonusPending) {
                dailyBonusPending = false;
                Message message = new Message();
                message.what = 2054;
                if (DailyBonus3.messageHandler != null) {
                    DailyBonus3.messageHandler.sendMessage(message);
                }

            } else if (AppDialogs.spinVideoPending) {
                AppDialogs.spinVideoPending = false;
                Message message = new Message();
                message.what = 456852;
                if (SpinWheelActivity.messageHandler != null) {
                    SpinWheelActivity.messageHandler.sendMessage(message);
                }
            } else {
                // No screen is waiting, so the dashboard pays the reward itself. It shows the
                // free-chips dialog, whose button plays another video, adds videoRewardChips to
                // the stored balance, counts both watch-video quests and pushes the game data.
                appDialogs.showFreeChipsDialog(
                        this,
                        getResources().getString(R.string._500_nchips_added).replace("###", "" + appDialogs.videoRewardChips),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                soundManager.playButtonSound();
                                showRewardVideo();
                            }
                        });
                PreferenceManager.setChips(PreferenceManager.getChips() + appDialogs.videoRewardChips);
                refreshChipsDisplay();
                PreferenceManager.setQuestWatchVideoToday(PreferenceManager.getQuestWatchVideoToday() + 1);
                PreferenceManager.setQuestWatchVideo(PreferenceManager.getQuestWatchVideo() + 1);
                GameApi.pushGameData();
            }


        } else {
            // A video closed without a reward only notifies the collect screen, with 456853, when
            // that screen was waiting; collectVideoPending itself stays set.
            if (AppDialogs.collectVideoPending) {
                Message message = new Message();
                message.what = 456853;
                if (CollectActivity.uiHandler != null) {
                    CollectActivity.uiHandler.sendMessage(message);
                }
            }
        }

        // These steps run after every close. The quest and dialog flags are cleared, LevalActivity
        // gets 75678 while rewardGranted is false, and ActivityQuestAchivement gets 8998892 while
        // questVideoCompleted is false.
        AppDialogs.questVideoPending = false;
        AppDialogs.videoDialogShowing = false;
        if (!AppDialogs.rewardGranted) {
            Log.e(logTag, "is video final complete " + AppDialogs.rewardGranted);
            Message message = new Message();
            message.what = 75678;
            if (LevalActivity.messageHandler != null) {
                LevalActivity.messageHandler.sendMessage(message);
            }
        }

        if (!AppDialogs.questVideoCompleted) {
            Log.e("Come", "isQuestwatchvideofinalycomaplteseen........" + AppDialogs.questVideoCompleted);
            Message message = new Message();
            message.what = 8998892;
            if (ActivityQuestAchivement.messageHandler != null) {
                ActivityQuestAchivement.messageHandler.sendMessage(message);
            }
        }

        // Reset last, so the next video counts as unrewarded until onUserEarnedReward fires.
        rewardEarned = false;
    }

    /**
     * Back never leaves directly; it plays the click sound and opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        soundManager.playButtonSound();
        showExitDialog();
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        Logger.logError("DashboardActivity", "onUnifiedNativeAdLoaded: ");
        // The ad being replaced is released first.
        if (this.nativeAd != null) this.nativeAd.destroy();
        this.nativeAd = nativeAd;

        // While ads are on, an ad without an icon starts a new loader and another request,
        // repeating until an ad with an icon arrives.
        if (PreferenceManager.isAddEnabled() && nativeAd.getIcon() == null) {
            initNativeAdLoader();
        }

        // An exit dialog that is already open gets the ad at once, with the same resizing that
        // showExitDialog applies when an ad is ready.
        if (PreferenceManager.isAddEnabled()) {
            if (exitDialog != null && exitDialog.isShowing()) {
                ConstraintLayout frmScreen = exitDialog.findViewById(R.id.frmScreen);
                Button btnYes = exitDialog.findViewById(R.id.btn_positive);
                TemplateView templateView = exitDialog.findViewById(R.id.my_template);
                frmScreen.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                frmScreen.requestLayout();
                ((ConstraintLayout.LayoutParams) btnYes.getLayoutParams()).topMargin = appDialogs.scaleHeight(5);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);

            }
        }

        // With ads on and an icon, the promo icon and caption appear and the circle spins with the
        // shared rotateAnim. An ad without an icon hides them, whatever isAddEnabled is.
        if (PreferenceManager.isAddEnabled() && nativeAd.getIcon() != null) {

            adsImage.setImageDrawable(nativeAd.getIcon().getDrawable());
            adsImage.setVisibility(View.VISIBLE);
            adTopText.setVisibility(View.VISIBLE);
            ads_circle.setAnimation(rotateAnim);
            ads_circle.setVisibility(View.VISIBLE);
        } else if (nativeAd.getIcon() == null) {

            ads_circle.clearAnimation();
            adsImage.setVisibility(View.GONE);
            adTopText.setVisibility(View.GONE);
            ads_circle.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads one bitmap per execute call, for the promo images. It holds the activity only
     * through a WeakReference, so a finished activity can be collected, and the result is then
     * dropped.
     */
    private static class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap> {

        private WeakReference<DashboardActivity> activityRef;

        private BitmapLoaderTask(WeakReference<DashboardActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first parameter is read. A malformed URL or a failed read is printed and a
            // null bitmap is returned.
            String dynamicurl = params[0];       // URL to call
            Bitmap resp = null;       // Response
            try {
                URL url = new URL(dynamicurl);
                // openStream follows the URL given in the config. The stream is decoded directly
                // into a bitmap and closed afterwards.
                try (InputStream urlStream = url.openStream()) {
                    resp = BitmapFactory.decodeStream(urlStream);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return resp;    //return response
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Runs on the main thread; when the activity has been collected, nothing is updated.
            DashboardActivity activity = activityRef.get();
            if (activity == null)
                return;

            // Only successful downloads raise the count; a failed one changes no image. The first
            // counted image goes to htmlBack and any later one to htmlUp.
            if (image == null)
                return;
            activity.loadedImageCount++;

            if (activity.loadedImageCount == 1)
                activity.htmlBack.setImageBitmap(image);
            else
                activity.htmlUp.setImageBitmap(image);
        }
    }

    /**
     * Runs saveVisitDate, which stores today's date as a saved entry. hasMatchingRecord then
     * treats that day as already handled.
     */
    class DataSyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            saveVisitDate();
            return null;
        }
    }

    /**
     * Shows the shared confirmation dialog with the out-of-chips text. Every game-mode tap below
     * 500 chips, the skip-tutorial path and message 1005 use it.
     */
    public void showOutOfChipsDialog() {
        Logger.logPrint("showOutofChipsPopUp1  in DashbordActivity >> " + DashboardActivity.class.getSimpleName());
        appDialogs.showConfirmationDialog(DashboardActivity.this,
                "You don't have enough Chips! Buy Now..!", "Out Of Chips");
    }

    /**
     * Moves the tooltip 10 px down and back, 500 ms each way, with no end, and hides it after
     * remainingSeconds. onDailyTipCheck passes 5, so the timer runs 5,000 ms, and onFinish clears
     * the tooltip preference.
     */
    public void showTooltipAnimation(long remainingSeconds) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 10);
        anim.setFillAfter(false);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        txttooltipadd.bringToFront();
        txttooltipadd.setVisibility(View.VISIBLE);
        txttooltipadd.startAnimation(anim);

        new CountDownTimer(remainingSeconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                PreferenceManager.setToolTip(false);
                if (txttooltipadd.getAnimation() != null) {
                    txttooltipadd.clearAnimation();
                }
                txttooltipadd.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Builds the static handler that dispatches numeric message codes. Each code has its own if
     * block. Returning false lets the Handler's own handleMessage run too, which does nothing for
     * a plain Handler.
     */
    private void createMessageHandler() {
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 8998 retries the promo images and the version check, both of which need the
                // downloaded config.
                if (msg.what == 8998) {
                    loadMoreGameImages();
                    checkForUpdate();
                }

                // 2067 only refreshes the chip label.
                if (msg.what == 2067) {
                    chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
                }

                // 685 may show an interstitial while ads are on. An arg1 of 11 and any other arg1
                // run the same check: a matching chance draw and a loaded interstitial.
                if (msg.what == 685) {
                    if (PreferenceManager.isAddEnabled()) {
                        if (msg.arg1 == 11) {
                            if (PreferenceManager.getInterstitialChance() == AppDialogs.getInstance().randomValue(PreferenceManager.getInterstitialChance()) && adMobInterstitial != null && PreferenceManager.isAddEnabled() && adMobInterstitial.isAdLoaded()) {
                                adMobInterstitial.showAd();
                            }
                        } else {
                            if (PreferenceManager.getInterstitialChance() == AppDialogs.getInstance().randomValue(PreferenceManager.getInterstitialChance()) && adMobInterstitial != null && PreferenceManager.isAddEnabled() && adMobInterstitial.isAdLoaded()) {
                                adMobInterstitial.showAd();
                            }
                        }
                    }
                }
                // 1007 records today as a visit on a background thread, so hasMatchingRecord
                // treats today as handled on later launches. It then asks unrated users for a
                // rating.
                if (msg.what == 1007) {
                    DataSyncTask dataSyncTask = new DataSyncTask();
                    dataSyncTask.execute();
                    // After today is recorded, a user who has not rated is asked 300 ms later.
                    if (!PreferenceManager.isRated()) {
                        new Handler().postDelayed(() -> {
                            showRateUsDialog("Rate Us", "If you love our game, please take \na moment to Rate it in \nthe Play Store.");
                        }, 300);
                    }
                }
                // Message 456854 only asks for a rating, without the date record of 1007.
                if (msg.what == 456854) {

                    if (!PreferenceManager.isRated()) {
                        new Handler().postDelayed(() -> {
                            showRateUsDialog("Rate Us", "If you love our game, please take \na moment to Rate it in \nthe Play Store.");
                        }, 300);
                    }
                }
                // 1012 refreshes the chip label and badges. With a payload, it may show an
                // interstitial unless arg1 is 1, then reports the chip amount in msg.obj 300 ms
                // later.
                if (msg.what == 1012) {
                    chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
                    updateBadges();

                    if (msg.obj != null) {

                        if (msg.arg1 != 1 && PreferenceManager.isAddEnabled()) {

                            if (PreferenceManager.getInterstitialChance() == AppDialogs.getInstance().randomValue(PreferenceManager.getInterstitialChance()) && adMobInterstitial != null && PreferenceManager.isAddEnabled() && adMobInterstitial.isAdLoaded()) {
                                adMobInterstitial.showAd();
                            }

                        }
                        try {
                            String totalWinChips = msg.obj.toString();
                            new Handler().postDelayed(() -> {
                                showMessageDialog("CLAIMED", AppDialogs.formatNumber(Long.parseLong(totalWinChips)) + " Chips Added");
                            }, 300);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 42 carries a JSON payload whose index key names the pack to credit. A bad
                // payload or index is printed, and no chips are added.
                if (msg.what == 42) {
                    try {
                        if (msg.obj != null) {
                            JSONObject object = new JSONObject(msg.obj.toString());
                            pendingPackIndex = object.getInt(QuestKeys.indexKey);
                            creditPack(pendingPackIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 1005 only shows the out-of-chips dialog.
                if (msg.what == 1005) {
                    showOutOfChipsDialog();
                }
                // 2053 sets dailyBonusPending, which onAdClosed checks and onAdLoaded clears, and
                // starts the video flow.
                if (msg.what == 2053) {
                    dailyBonusPending = true;
                    showRewardVideo();
                }
                // 108 sets the tip check for the next resume and, when the magic spin is allowed,
                // tries the spin wheel after 500 ms.
                if (msg.what == 108) {
                    resumeRefresh = true;

                    Log.e("tag jika", " yahoo1 " + PreferenceManager.canShowMagicSpin());
                    if (PreferenceManager.canShowMagicSpin()) {
                        Log.e("tag jika", " yahoo2.1 ");
                        new Handler().postDelayed(() -> {
                            openSpinWheel(false);
                        }, 500);
                    }
                }
                // 107 acts as a play-button tap, so the 600 ms tap filter and the 500-chip check
                // in onClick apply.
                if (msg.what == 107) {
                    playNowButton.performClick();
                }
                // 1011 only sets the tip check for the next resume.
                if (msg.what == 1011) {
                    resumeRefresh = true;
                }
                // arg1 does not change the dialog shown.
                if (msg.what == 1010) {
                    showRateUsDialog("Rate Us", "If you love our game, please take \na moment to Rate it in \nthe Play Store.");
                }
                // 756 follows a timed-box collect. It pushes game data, marks the current slot
                // collected and restarts the countdown for the next slot.
                if (msg.what == 756) {
                    GameApi.pushGameData();
                    chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
                    timerChipTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", "Collected"));
                    timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(chipTimerDurations[PreferenceManager.getPlayingBonusCollectCount()])));
                    timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setBackgroundResource(R.drawable.bgtimer1);

                    // The index advances 0 → 1 → 2 → 3 and wraps to 0 after the last slot, at
                    // index 3, is claimed. On the wrap, every row goes back to its chip label and
                    // plain background.
                    if (PreferenceManager.getPlayingBonusCollectCount() < 3) {
                        PreferenceManager.setPlayingBonusCollectCount(PreferenceManager.getPlayingBonusCollectCount() + 1);
                    } else {
                        PreferenceManager.setPlayingBonusCollectCount(0);
                        for (int i = 0; i < 4; i++) {
                            timerChipTexts[i].setText(String.format("%s Chips", chipTimerRewards[i]));
                            timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
                        }
                    }

                    // A countdown still running resumes from its remaining time. Otherwise the
                    // next slot's full duration starts, for example 120,000 ms once the index has
                    // moved to 1.
                    if (AppDialogs.bonusTimerRunning) {
                        startCountdown(AppDialogs.bonusTimeLeftMillis, "yahoo1");
                    } else {
                        startCountdown(chipTimerDurations[PreferenceManager.getPlayingBonusCollectCount()], "yahoo2");
                    }
                }
                return false;
            }
        });
    }

    /**
     * With no stored picture path, the avatar resource is shown; otherwise the file is decoded and
     * scaled to 256 by 256 pixels. An unreadable file makes decodeFile return null and
     * createScaledBitmap throw. That exception, like an OutOfMemoryError, is printed and leaves
     * the old image.
     */
    private void refreshProfile() {
        profileNameText.setText(PreferenceManager.getUsername());
        try {
            if (PreferenceManager.getUserPicture().equals("")) {
                profileImage.setImageResource(PreferenceManager.getAvatarImage());
            } else {
                Bitmap myBitmap = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                Bitmap new_bitmap = Bitmap.createScaledBitmap(myBitmap, 256, 256, false);
                profileImage.setImageBitmap(new_bitmap);
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The timer is only cancelled while it is marked running. AppDialogs.bonusTimerRunning and
     * bonusTimeLeftMillis are left untouched so the countdown can resume later.
     */
    public void pauseCountdown() {
        if (countDownTimer != null) {
            if (AppDialogs.bonusTimerRunning) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * Formats milliseconds as minutes:seconds, each padded to two digits; 125,000 gives 02:05 and
     * 65,000 gives 01:05. Minutes are not wrapped into hours, so 6,000,000 gives 100:00, and a
     * remainder under one second is dropped.
     */
    private String formatTime(long millisUntilFinished) {
        long totalSeconds = millisUntilFinished / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;

        String min;
        String sec;

        if (minutes < 10) {
            min = "0" + minutes;
        } else {
            min = minutes + "";
        }
        if (seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = seconds + "";
        }

        return min + ":" + sec;
    }

    /**
     * Clears readiness and any running timer, then counts down durationMillis with one tick per
     * second. fromLoc only appears in the log.
     */
    public void startCountdown(long durationMillis, String fromLoc) {
        collectReady = false;
        AppDialogs.bonusReady = false;

        if (frm_magic.getAnimation() != null)
            frm_magic.clearAnimation();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each tick stores the remaining time in the shared bonusTimeLeftMillis. After
                // pauseCountdown drops the timer, onResume and resumeCountdown restart from this
                // value instead of from the full slot duration.
                AppDialogs.bonusTimerRunning = true;
                AppDialogs.bonusTimeLeftMillis = millisUntilFinished;
                Log.e("tagnew", "yahoo called  new " + fromLoc + " 1 " + formatTime(millisUntilFinished));
                time.setText(String.format("%s", formatTime(millisUntilFinished)));
                timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(millisUntilFinished)));
            }

            // At zero the box becomes collectable. Both ready flags are set, the slot list is
            // hidden, the label reads Collect and frm_magic starts its attention animation.
            @Override
            public void onFinish() {
                AppDialogs.bonusTimerRunning = false;
                collectReady = true;
                AppDialogs.bonusReady = true;

                timer_list.setVisibility(View.INVISIBLE);
                time.setText(String.format("%s", "Collect"));

                frm_magic.startAnimation(AnimationUtils.loadAnimation(DashboardActivity.this.getApplication(), R.anim.freechipanim));
            }
        }.start();

        // Runs once at each start and marks every slot below the stored index as collected.
        for (int i = 0; i < PreferenceManager.getPlayingBonusCollectCount(); i++) {
            timerChipTexts[i].setText(String.format("%s", "Collected"));
            timerTexts[i].setBackgroundResource(R.drawable.bgtimer1);
        }
    }

    /**
     * Cancels the alarm that matches a NotifyUser broadcast with request code 0;
     * FLAG_CANCEL_CURRENT replaces that PendingIntent first.
     */
    public void cancelNotifications() {
        PendingIntent notificationIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, NotifyUser.class), PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(notificationIntent);
        }
    }

    /**
     * Shows a green count badge for quests and achievements that are ready to claim and stores
     * whether each has one. With none ready, the badge is hidden.
     */
    public void updateBadges() {
        int qReadyCount = questNotifier.readyCount();
        int aReadyCount = achieveNotifier.readyCount();

        if (qReadyCount > 0) {
            questBadge.setVisibility(View.VISIBLE);
            questBadge.setText("" + qReadyCount);
            questBadge.setBackgroundResource(R.drawable.bg_count_green);
            PreferenceManager.setQuestNoti(true);
        } else {
            if (questNotifier.pendingCount() > 0) {
                questBadge.setVisibility(View.INVISIBLE);
            } else {
                questBadge.setVisibility(View.INVISIBLE);
            }
            PreferenceManager.setQuestNoti(false);
        }

        if (aReadyCount > 0) {
            achieveBadge.setVisibility(View.VISIBLE);
            achieveBadge.setText("" + aReadyCount);
            achieveBadge.setBackgroundResource(R.drawable.bg_count_green);
            PreferenceManager.setAchievementNoti(true);
        } else {
            int aPendingCount = achieveNotifier.pendingCount();
            if (aPendingCount > 0) {
                achieveBadge.setVisibility(View.INVISIBLE);
                achieveBadge.setText("" + aPendingCount);
                achieveBadge.setBackgroundResource(R.drawable.bg_count_green);
            } else {
                achieveBadge.setVisibility(View.INVISIBLE);
            }
            PreferenceManager.setAchievementNoti(false);
        }
    }

    /**
     * Fills the three parallel pack arrays, with the same five ids in the same order as
     * creditPack; index 4 is the remove-ads product.
     */
    private void initPackData() {

        packIds = new String[]{
                "spitemalicechipspack4",
                "spitemalicechipspack3",
                "spitemalicechipspack2",
                "spitemalicechipspack1",
                "spitemaliceremoveads"};

        packRanks = new String[]{"0", "1", "2", "3", "4"};

        packPrices = new String[]{"9.99",
                "4.99",
                "2.99",
                "0.99",
                "2.99"

        };

    }
}
