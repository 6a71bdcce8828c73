/*
 * Shows a reward screen for a chip amount passed in the "claimChip" extra, which the player can
 * take once or double by watching a rewarded video. onCreate builds the views, ten pooled coin
 * images and a runnable that repeats every two seconds and lights or dims the 2x controls from
 * videoReady and collected. A tap on collect adds the amount to the stored chips, sends message
 * 756 to the first live game-screen handler and flies the coins. A tap on 2x shows the rewarded
 * ad. The static uiHandler then handles 2054 to credit double, 1004 when an ad becomes available,
 * or 456853 when the ad closed without a reward, and either coin flight ends by finishing the
 * screen.
 */
package com.welritia.spiteandmalice;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import mimelin.ClickBinder;

import mimelin.MagicTextView;
import mimelin.PreferenceManager;
import mimelin.FontHelper;
import mimelin.AppDialogs;
import mimelin.SoundManager;

public class CollectActivity extends BaseGameActivity implements View.OnClickListener {
    ImageView chipBonusIcon, closeButton, twoXButton, chipsIcon;
    MagicTextView twoXChipText, multiCollectText;
    AppCompatImageView tvIcon;

    /**
     * Static, so other classes can post to it without a reference to this activity; it is set to
     * null when the screen finishes or close is tapped, and the coin-end callbacks check for null
     * before posting.
     */
    public static Handler uiHandler;
    TextView collectText, chipsText;
    /**
     * Stays 0 unless the launching intent carries "claimChip"; the 2x path credits twice this
     * value, and PlayingActivity receives it narrowed to int in arg1.
     */
    private long claimAmount;
    ConstraintLayout twoXBackground;
    private AppDialogs appDialogs;
    private ConstraintLayout mainLayout;
    /**
     * Ten coins fly one after another, each starting 100 ms after the previous one, so the last
     * starts at 900 ms and lands at 1900 ms.
     */
    ImageView[] coinViews = new ImageView[10];

    /**
     * Shared by every coin's update listener and rebuilt at the start of each flight, so every
     * coin follows the same curve.
     */
    Point[] coinPoints;
    /**
     * collected means a reward was chosen, which keeps the runnable and message 1004 from
     * re-enabling 2x; collecting blocks repeat taps on collect and 2x while a flow is running.
     */
    boolean collected = false, collecting = false;
    final String tag = CollectActivity.class.getSimpleName();
    /**
     * Read by bonusRunnable each cycle; it is true only after an ad is found ready on create or a
     * 1004 message arrives.
     */
    boolean videoReady = false;
    Handler delayHandler;
    /**
     * Time of the last accepted tap, used by onClick to drop taps within 500 ms.
     */
    long lastClickTime = 0L;

    Animation shakeAnimation;

     /**
      * The path starts at the collect text's position in root coordinates and ends at the chips
      * icon, with two fixed scaled control points between them; each coin maps its 0..1 fraction
      * onto the cubic curve for x and y separately.
      */
     private void flyCoinsFromCollect() {
        coinPoints = new Point[4];
        coinPoints[0] = new Point(absoluteLeft(collectText) + appDialogs.scaleWidth(0), absoluteTop(collectText) + appDialogs.scaleHeight(0));
        coinPoints[1] = new Point(appDialogs.scaleWidth(50), appDialogs.scaleHeight(540));
        coinPoints[2] = new Point(appDialogs.scaleWidth(0), (appDialogs.scaleWidth(360)));
        coinPoints[3] = new Point(absoluteLeft(chipsIcon), absoluteTop(chipsIcon));

        // Each coin gets its own animator with a delay of i*100 ms and a duration of 1000 ms, so
        // the whole flight lasts 1900 ms and the screen closes about 2.4 s after the tap.
        for (int i = 0; i < coinViews.length; i++) {
            ValueAnimator coinAnim = ValueAnimator.ofFloat(0f, 1.0f);
            final int coinIndex = i;
            coinViews[i].setImageResource(R.drawable.coin_icon);
            coinAnim.setDuration(1000);
            coinAnim.setStartDelay(i * 100);
            coinAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    coinViews[coinIndex].setTranslationX(interpolateBezier(coinPoints[0].x, coinPoints[1].x, coinPoints[2].x, coinPoints[3].x, fraction));
                    coinViews[coinIndex].setTranslationY(interpolateBezier(coinPoints[0].y, coinPoints[1].y, coinPoints[2].y, coinPoints[3].y, fraction));
                }
            });
            coinAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    coinViews[coinIndex].setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    if (coinViews[coinIndex] != null && coinViews[coinIndex].getAnimation() != null) {
                        coinViews[coinIndex].clearAnimation();
                    }

                    // Hides the coin once it reaches the chips icon so it doesn't stay drawn on
                    // top of it.
                    coinViews[coinIndex].setVisibility(View.GONE);

                    // The last coin's end posts the finish 500 ms later, so finish() and the ad
                    // draw run once; not when the screen has already finished.
                    if (coinIndex == coinViews.length - 1 && uiHandler != null) uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(0, R.anim.close_from_right);
                            // The interstitial is tried only when randomValue returns the same
                            // number as the stored setting; it must also exist, ads must be
                            // enabled and an ad must be loaded, and any exception is printed and
                            // ignored because the screen is already finishing.
                            if (PreferenceManager.getBackgroundForegroundAd() == AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())) {
                try {
                    if (DashboardActivity.adMobInterstitial !=null){
                        if (PreferenceManager.isAddEnabled()){
                            if ( DashboardActivity.adMobInterstitial.isAdLoaded()){
                                DashboardActivity.adMobInterstitial.showAd();
                              }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                        }
                    }, 500);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {

                }
            });
            // Started after the listener is added: coin 0 has no delay and reports its start at once.
            coinAnim.start();
        }
    }

    /**
     * Same flight as flyCoinsFromCollect, but it starts from the 2x button and uses a higher first
     * control point. The last coin's end posts a close after 700 ms and never tries an ad.
     */
    private void flyCoinsFromTwoX() {
        coinPoints = new Point[4];

        // Starts from the 2x button instead of the collect text, so the coins leave from the
        // button the player tapped.
        coinPoints[0] = new Point(absoluteLeft(twoXButton) + appDialogs.scaleWidth(0), absoluteTop(twoXButton) + appDialogs.scaleHeight(0));
        coinPoints[1] = new Point(appDialogs.scaleWidth(50), appDialogs.scaleHeight(100));
        coinPoints[2] = new Point(appDialogs.scaleWidth(0), (appDialogs.scaleWidth(360)));
        coinPoints[3] = new Point(absoluteLeft(chipsIcon), absoluteTop(chipsIcon));

        for (int i = 0; i < coinViews.length; i++) {
            ValueAnimator coinAnim = ValueAnimator.ofFloat(0f, 1.0f);
            final int coinIndex = i;
            coinViews[i].setImageResource(R.drawable.coin_icon);
            coinAnim.setDuration(1000);
            coinAnim.setStartDelay(i * 100);
            coinAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    coinViews[coinIndex].setTranslationX(interpolateBezier(coinPoints[0].x, coinPoints[1].x, coinPoints[2].x, coinPoints[3].x, fraction));
                    coinViews[coinIndex].setTranslationY(interpolateBezier(coinPoints[0].y, coinPoints[1].y, coinPoints[2].y, coinPoints[3].y, fraction));
                }
            });
            coinAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    coinViews[coinIndex].setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    if (coinViews[coinIndex] != null && coinViews[coinIndex].getAnimation() != null) {
                        coinViews[coinIndex].clearAnimation();
                    }
                    coinViews[coinIndex].setVisibility(View.GONE);

                    if (coinIndex == coinViews.length - 1 && uiHandler != null) uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(0, R.anim.close_from_right);
                        }
                    }, 700);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {

                }
            });
            // Started after the listener is added: coin 0 has no delay and reports its start at once.
            coinAnim.start();
        }
    }

    /**
     * Adds getLeft up the parent chain until the parent is the root view, which gives x in root
     * coordinates; for example left 20 inside a layout at left 100 whose parent is the root gives
     * 120. The views must already be laid out, which is true by the time a click arrives.
     */
    private int absoluteLeft(View v) {
        if (v.getParent() == v.getRootView()) {
            return v.getLeft();
        } else {
            return v.getLeft() + absoluteLeft((View) (v.getParent()));
        }
    }

    /**
     * Same walk as absoluteLeft, summing getTop for y.
     */
    private int absoluteTop(View v) {
        if (v.getParent() == v.getRootView()) {
            return v.getTop();
        } else {
            return v.getTop() + absoluteTop((View) (v.getParent()));
        }
    }

    /**
     * The handler is created in onCreate, so it runs on the main thread's looper and may touch the
     * views directly.
     */
    private void initUiHandler() {
        uiHandler = new Handler(msg -> {
            // 2054 credits the doubled reward: it marks the reward taken, dims and locks every
            // control so nothing else can be tapped, then after 200 ms flies coins from 2x and
            // adds claimAmount*2.
            if (msg.what == 2054) {
                Log.e("2xHandler", "2X Handler");

                collected = true;
                // Cleared so the next bonusRunnable cycle keeps the 2x controls dimmed.
                videoReady = false;
                {
                    {

                        {


                            twoXButton.setAlpha(.6f);
                            twoXButton.setClickable(false);
                            twoXBackground.setClickable(false);

                            multiCollectText.setAlpha(.6f);
                            tvIcon.setAlpha(.6f);
                            twoXChipText.setAlpha(.6f);

                            collectText.setAlpha(.6f);
                            collectText.setClickable(false);
                            closeButton.setClickable(false);
                            closeButton.setAlpha(.6f);

                        }
                    }
                    uiHandler.postDelayed(() -> {
                        {
                            flyCoinsFromTwoX();
                            // For example a claim of 500 with 10,000 chips stored leaves 11,000.
                            PreferenceManager.setChips(PreferenceManager.getChips() + (claimAmount * 2L));
                            {
                                // Balances below one million use numberFormat, and larger ones use
                                // the shorter formatNumber.
                                if (PreferenceManager.getChips() < 1000000) {

                                    chipsText.setText(AppDialogs.numberFormat.format((PreferenceManager.getChips())));
                                } else {

                                    chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
                                }
                            }
                            // Only the first non-null handler in this order is told about the new
                            // balance with 756; only PlayingActivity also gets the amount in arg1.
                            if (LevalActivity.messageHandler != null) {

                                Message message = new Message();

                                message.what = 756;

                                LevalActivity.messageHandler.sendMessage(message);
                            } else if (PlayingActivity.gameHandler != null) {
                                Message message = new Message();
                                message.what = 756;
                                message.arg1 = (int) claimAmount;
                                PlayingActivity.gameHandler.sendMessage(message);
                            } else if (SpeedModeActivity.messageHandler != null) {
                                Message message = new Message();
                                message.what = 756;
                                SpeedModeActivity.messageHandler.sendMessage(message);
                            } else if (PyramidDeluxeActivity.uiHandler != null) {
                                Message message = new Message();
                                message.what = 756;
                                PyramidDeluxeActivity.uiHandler.sendMessage(message);
                            } else if (DashboardActivity.mainHandler != null) {
                                Message message = new Message();
                                message.what = 756;
                                DashboardActivity.mainHandler.sendMessage(message);
                            }
                        }
                    }, 200);

                }
            } else if (msg.what == 1004) {
                Log.e(tag, "AdAvailable_CollectReward");
                {

                    {

                        // An ad becoming available matters only before a reward is taken; this
                        // resets collecting so taps work again and sets videoReady so the runnable
                        // keeps 2x lit.
                        if (!collected) {
                            collecting = false;
                            {

                                {

                                    collectText.setAlpha(1f);
                                    collectText.setClickable(true);

                                    twoXButton.setAlpha(1f);
                                    twoXButton.setClickable(true);

                                    twoXBackground.setClickable(true);

                                    multiCollectText.setAlpha(1f);
                                    tvIcon.setAlpha(1f);
                                    twoXChipText.setAlpha(1f);

                                    closeButton.setClickable(true);
                                    closeButton.setAlpha(1f);

                                    videoReady = true;
                                }
                            }
                        }
                    }
                }

            } else if (msg.what == 456853) {
                // 456853 follows an ad closed without a reward: collecting is reset and collect is
                // shown at full alpha, and the rest runs only when no new ad is ready.
                Log.e(tag, "handleMessage: withOutRewardVideoClose ");
                {


                    {
                        collecting = false;
                        collectText.setAlpha(1f);
                        if (!DashboardActivity.rewardedAdManager.isAdReady()) {
                            collectText.setClickable(true);

                            // With no ad to show, 2x is dimmed and locked while collect and close
                            // become usable again.
                            twoXButton.setAlpha(.6f);
                            twoXButton.setClickable(false);

                            twoXBackground.setClickable(false);

                            multiCollectText.setAlpha(.6f);
                            tvIcon.setAlpha(.6f);
                            twoXChipText.setAlpha(.6f);

                            closeButton.setClickable(true);
                            closeButton.setAlpha(1f);

                            videoReady = false;
                        }
                    }


                }

            }

            // Returning false lets Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    public void onClick(View v) {
        // For example taps at 1000 ms and 1300 ms: the second is ignored, and because
        // lastClickTime moves only on accepted taps, a tap at 1600 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Close drops every pending callback, including a coin-end finish, and nulls the static
        // handler before finishing.
        if (v == closeButton) {
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler = null;
            }
            finish();
            overridePendingTransition(0, R.anim.close_from_right);
        } else if (v == collectText && !collecting) {
            // Set first so a second tap on collect can't credit the amount again.
            collecting = true;
            {

                {
                    // Marks the reward as taken so bonusRunnable and message 1004 no longer
                    // re-enable 2x.
                    collected = true;
                    {


                        {
                            collectText.setAlpha(.5f);
                            collectText.setClickable(false);
                            twoXButton.setAlpha(.5f);
                            twoXButton.setClickable(false);
                            twoXBackground.setClickable(false);
                            multiCollectText.setAlpha(.5f);
                            tvIcon.setAlpha(.5f);
                            twoXChipText.setAlpha(.5f);
                            closeButton.setClickable(false);
                            closeButton.setAlpha(.5f);
                        }
                    }
                }
            }


            appDialogs.logEvent("magic Box collect", "Magic Normal Collect");
            SoundManager.getInstance(this).playMagicCollectSound();

            flyCoinsFromCollect();

            // The single amount is credited at once; for example 250 added to 999,900 gives
            // 1,000,150, which takes the formatNumber branch below.
            PreferenceManager.setChips(PreferenceManager.getChips() + claimAmount);
            {
                if (PreferenceManager.getChips() < 1000000) {

                    chipsText.setText(AppDialogs.numberFormat.format((PreferenceManager.getChips())));
                } else {

                    chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
                }
            }


            Log.e(tag, "onClick: " + (LevalActivity.messageHandler == null) + " | " + (SpeedModeActivity.messageHandler == null));

            if (LevalActivity.messageHandler != null) {

                Message message = new Message();

                message.what = 756;

                LevalActivity.messageHandler.sendMessage(message);
            } else if (PlayingActivity.gameHandler != null) {
                Message message = new Message();
                message.what = 756;
                message.arg1 = (int) claimAmount;
                PlayingActivity.gameHandler.sendMessage(message);
            } else if (SpeedModeActivity.messageHandler != null) {
                Message message = new Message();
                message.what = 756;
                SpeedModeActivity.messageHandler.sendMessage(message);
            } else if (PyramidDeluxeActivity.uiHandler != null) {
                Message message = new Message();
                message.what = 756;
                PyramidDeluxeActivity.uiHandler.sendMessage(message);
            } else if (DashboardActivity.mainHandler != null) {

                Message message = new Message();
                message.what = 756;
                DashboardActivity.mainHandler.sendMessage(message);
            }

        } else if ((v == this.twoXButton || v == twoXBackground) && !collecting) {
            {

                {
                    // Every control is dimmed and locked before the connection check; collecting
                    // is set only once an ad is actually shown.
                    collectText.setAlpha(.5f);
                    collectText.setClickable(false);

                    twoXButton.setAlpha(.5f);
                    twoXButton.setClickable(false);
                    twoXBackground.setClickable(false);

                    multiCollectText.setAlpha(.5f);
                    tvIcon.setAlpha(.5f);
                    twoXChipText.setAlpha(.5f);

                    closeButton.setClickable(false);
                    closeButton.setAlpha(.5f);
                }
            }
            PreferenceManager.hasInternetConnection().subscribe(isConnected -> {
                if (isConnected) {
                    {
                        // With an ad ready, collecting stays true until a 1004 or 456853 message
                        // resets it, so taps on collect and 2x are ignored meanwhile.
                        if (DashboardActivity.rewardedAdManager != null && DashboardActivity.rewardedAdManager.isAdReady()) {
                            AppDialogs.collectVideoPending = true;
                            collecting = true;
                            DashboardActivity.rewardedAdManager.showAd(CollectActivity.this);

                            appDialogs.logEvent("Watch Video magic Box", "Magic Video Collect");


                        } else if (DashboardActivity.rewardedAdManager != null) {

                            // No ad ready: a load is requested and a dialog shown, and
                            // videoDialogShowing is cleared by the dialog's callback; the controls
                            // stay locked until 1004 re-enables them or the runnable relights 2x.
                            DashboardActivity.rewardedAdManager.loadAd();
                            AppDialogs.videoDialogShowing = true;
                            appDialogs.showVideoRewardDialog(this, result -> AppDialogs.videoDialogShowing = false);


                        }
                    }

                } else {
                    {
                        // Offline, only collect is made usable again; close stays locked and the
                        // runnable decides about 2x on its next cycle.
                        collectText.setAlpha(1f);
                        collectText.setClickable(true);
                    }
                    appDialogs.showConfirmationDialog(this,
                            getResources().getString(R.string.network_problem),
                            "No Internet Available");
                }
            });
        }
    }

    /**
     * Fifteen chip images, created after layout and kept invisible in the main layout.
     */
    final ImageView[] chipViews = new ImageView[15];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_screen);
        appDialogs = AppDialogs.getInstance();

        FontHelper.init(this);

        collectText = (TextView) findViewById(R.id.txt_collect_dailytext);
        chipBonusIcon = (ImageView) findViewById(R.id.ivChipBonus);

        closeButton = (ImageView) findViewById(R.id.close_btn_Collect);
        chipsText = (TextView) findViewById(R.id.tvChipsBonus);
        chipsIcon = (ImageView) findViewById(R.id.chips_icon);

        twoXButton = (ImageView) findViewById(R.id.ll_collect2x);
        twoXChipText = (MagicTextView) findViewById(R.id.txt_2xChip);
        twoXChipText.setTypeface(FontHelper.font, Typeface.BOLD);

        multiCollectText = (MagicTextView) findViewById(R.id.MultiCollect);
        multiCollectText.setTypeface(FontHelper.font, Typeface.BOLD);

        tvIcon = (AppCompatImageView) findViewById(R.id.tv_icn);


        twoXBackground = (ConstraintLayout) findViewById(R.id.ll_collect2x_bg);
        mainLayout = (ConstraintLayout) findViewById(R.id.frmMainCollect);

        shakeAnimation = AnimationUtils.loadAnimation(CollectActivity.this, R.anim.shake_animation_dailybonus_screen);
        collectText.setTypeface(FontHelper.font);
        chipsText.setTypeface(FontHelper.font);

        ClickBinder.of(collectText).setOnClickListener(this);
        ClickBinder.of(closeButton).setOnClickListener(this);
        ClickBinder.of(twoXButton).setOnClickListener(this);
        ClickBinder.of(twoXBackground).setOnClickListener(this);

        // Records the balance before this screen adds anything.
        appDialogs.chipBalance=PreferenceManager.getChips();
        delayHandler = new Handler();
        // First run after 300 ms, then the runnable reschedules itself every 2000 ms.
        delayHandler.postDelayed(bonusRunnable,300);
        // The first display always uses formatNumber; later updates pick the format by the
        // one-million threshold.
        chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
        // Without the extra, claimAmount stays 0 and both texts keep their layout values.
        boolean hasChip = getIntent().hasExtra("claimChip");
        if (hasChip) {

            claimAmount = getIntent().getLongExtra("claimChip", 0);
            Log.e(tag, "onCreate: " + claimAmount);
            collectText.setText(String.format("Collect %s", claimAmount));
            twoXChipText.setText(String.valueOf(claimAmount * 2));
        }


        // Posted so the icon's width is measured; one square params object pinned to the parent's
        // top-left is shared by all fifteen chips.
        chipBonusIcon.post(() -> {
            final int width = chipBonusIcon.getWidth();
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, width);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            for (int index = 0; index < chipViews.length; index++) {
                chipViews[index] = new ImageView(CollectActivity.this);
                chipViews[index].setBackgroundResource(R.drawable.icn_chips_dashboard);
                mainLayout.addView(chipViews[index], layoutParams);
                chipViews[index].setVisibility(View.INVISIBLE);

            }
        });
        initUiHandler();
        for (int x = 0; x < coinViews.length; x++) {
            // Coins are added hidden and made visible by their animator's start callback.
            coinViews[x] = new ImageView(getApplicationContext());
            if (mainLayout != null) {
                mainLayout.addView(coinViews[x]);
            }
            coinViews[x].setVisibility(View.GONE);
        }
        for (ImageView coinView : coinViews) {
            // Coin size is 50/1280 of the screen height, multiplied before dividing to keep
            // precision; a 1920 px screen gives 96000/1280 = 75 px.
            int coinWidth = AppDialogs.screenHeight * 50 / 1280;
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(coinWidth, coinWidth);

            coinView.setLayoutParams(layoutParams);
        }
        // Online, this requests an ad if none is ready, or sets videoReady when one is already
        // loaded; offline, videoReady stays false and 2x stays dimmed.
        PreferenceManager.hasInternetConnection().subscribe(isConnected -> {
            if (isConnected) {


                if (DashboardActivity.rewardedAdManager != null && !DashboardActivity.rewardedAdManager.isAdReady()) {

                    Log.e(tag, "LoadRequestOnCreate");
                    DashboardActivity.rewardedAdManager.loadAd();


                } else if (DashboardActivity.rewardedAdManager != null) {
                    if (DashboardActivity.rewardedAdManager.isAdReady()) {
                        Log.e(tag, "AlreadyLoadedVideo");
                        videoReady = true;
                    }
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        super.finish();
        // The static handler is dropped however the screen closes, so it does not keep it alive.
        uiHandler = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating runnable so it no longer runs after the activity is gone.
        delayHandler.removeCallbacks(bonusRunnable);
    }

    // Point on the cubic Bezier curve through the four control values at the given time (0..1).
    float interpolateBezier(float start, float control1, float control2, float end, float time) {

        // At time 0.5 the weights are 0.125, 0.375, 0.375 and 0.125, so start 0, controls 0 and 0,
        // and end 800 give 100.
        return (1 - time) * (1 - time) * (1 - time) * start + 3 * (1 - time) * (1 - time) * time * control1 + 3 * (1 - time) * time * time * control2 + time * time * time * end;
    }

    private Runnable bonusRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here also skips the reschedule below, so the loop stops once the screen is
            // finishing.
            if (isFinishing()) return;
            {

                {
                    // 2x is lit and its icon shaken only while an ad is ready and nothing has been
                    // collected; otherwise it is dimmed and locked.
                    if (videoReady && !collected) {

                        tvIcon.startAnimation(shakeAnimation);
                        twoXButton.setAlpha(1f);
                        twoXButton.setClickable(true);
                        twoXBackground.setClickable(true);
                        multiCollectText.setAlpha(1f);
                        tvIcon.setAlpha(1f);
                        twoXChipText.setAlpha(1f);
                    } else {

                        twoXButton.setAlpha(.6f);
                        twoXButton.setClickable(false);
                        twoXBackground.setClickable(false);
                        multiCollectText.setAlpha(.6f);
                        tvIcon.setAlpha(.6f);
                        twoXChipText.setAlpha(.6f);
                    }
                }
                // Reschedules itself every 2 seconds until the screen is finishing or onDestroy
                // removes it.
                delayHandler.postDelayed(this,2000);
            }
        }};
}
