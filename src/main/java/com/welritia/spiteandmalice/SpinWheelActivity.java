/*
 * Shows a six-slot prize wheel, spins it to a random slot and credits that slot's chip amount
 * after a row of coin icons flies to the chip counter. The slot values start as defaults and are
 * overwritten from the remote array in AppDialogs.spinWheelChips before addToWheel draws the
 * labels. Spins and ad display are started from outside through the static messageHandler: 456852
 * locks every control and starts a 6 s rotation, whose end is handed to SpinWheelAnimationListener
 * with the chosen index. flyCoinsToTarget adds the prize to the stored chips, sends 456854 to
 * DashboardActivity and finishes. Static AppDialogs flags track the rewarded ad's waiting state
 * and are cleared in onDestroy.
 */
package com.welritia.spiteandmalice;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import mimelin.ClickBinder;

import mimelin.AppDialogs;
import mimelin.FontHelper;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

import java.util.Random;

import org.json.JSONArray;

public class SpinWheelActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = SpinWheelActivity.class.getSimpleName();
    /**
     * Static so that other screens can post spin or ad messages to it. It is set in initHandler
     * and set to null on close and in onDestroy, so senders have to check for null.
     */
    public static Handler messageHandler;
    /**
     * True when the launching intent carried fromDB=true. Closing the screen then notifies
     * DashboardActivity's handler.
     */
    private boolean fromDb = false;
    private Resources res;
    private AppDialogs appDialogs;
    private AppCompatImageButton watchAdsButton;
    private AppCompatButton okButton;
    private AppCompatImageButton closeButton;
    private AppCompatTextView chipsText;
    private CheckBox showAgain;
    private AppCompatImageView bottomContent, chipsIcon;
    private AppCompatTextView textBottom;
    private FrameLayout mainWheel;
    SoundManager soundManager;
    AppCompatImageView slotLight;
    FrameLayout slotAnimation;
    /**
     * wheelSlotCount sizes tvSlot and the addToWheel loop. slotMarks, degreeArray, lMargin and
     * tMargin each hold six entries to match it.
     */
    private int wheelSlotCount = 6;
    private AppCompatTextView[] tvSlot = new AppCompatTextView[wheelSlotCount];
    /**
     * Default chip prize for each slot, overwritten entry by entry from remote config in onCreate.
     */
    private long[] slotMarks = {100, 200, 400, 800, 1600, 3200};
    /**
     * Rotation of each slot label, 60 degrees apart around the wheel.
     */
    private int[] degreeArray = {0, 60, 120, 180, 240, 300};
    /**
     * Pixel offsets of each slot label inside the wheel, filled from dimension resources in init.
     */
    private int[] lMargin, tMargin;
    /**
     * Number of coin icons flown to the chip counter after a win.
     */
    private int coinCount = 10;
    private AppCompatImageView[] coinViews = new AppCompatImageView[coinCount];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);
        soundManager = new SoundManager(this);
        res = getResources();
        init();
        // The handler exists before any message can be posted to it. The remote slot values are
        // copied after init but before addToWheel, so the labels show them.
        initHandler();

        if (getIntent().hasExtra("fromDB")) {
            fromDb = getIntent().getBooleanExtra("fromDB", false);
        }
        // When online, preloads a rewarded ad if none is ready, so the watch-ads button can show
        // it at once.
        PreferenceManager.hasInternetConnection().subscribe(isInternetAvailable -> {
            if (isInternetAvailable) {
                if (DashboardActivity.rewardedAdManager != null) {
                    if (!DashboardActivity.rewardedAdManager.isAdReady()) {
                        DashboardActivity.rewardedAdManager.loadAd();
                    }
                }
            }
        });

        // Copies remote values over the defaults. A shorter array leaves the later defaults in
        // place. A longer one throws at slotMarks[6], the catch swallows the exception, and the
        // first six copied values are kept.
        try {
            JSONArray jsonArray = appDialogs.spinWheelChips;
            if (jsonArray != null) {
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    slotMarks[i] = jsonArray.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addToWheel();
    }

    private void init() {
        FontHelper.init(this);
        appDialogs = AppDialogs.getInstance();

        // Reads dimensions through res, so onCreate must set res before calling init. tMargin and
        // lMargin pair by index: slot i sits at (lMargin[i], tMargin[i]) inside the wheel.
        tMargin = new int[]{(int) res.getDimension(R.dimen._36sdp), (int) res.getDimension(R.dimen._69sdp),
			(int) res.getDimension(R.dimen._129sdp),
			(int) res.getDimension(R.dimen._160sdp),
			(int) res.getDimension(R.dimen._130sdp), (int) res.getDimension(R.dimen._68sdp)};

        lMargin = new int[]{(int) res.getDimension(R.dimen._95sdp), (int) res.getDimension(R.dimen._152sdp),
			(int) res.getDimension(R.dimen._151sdp),
			(int) res.getDimension(R.dimen._98sdp),
			(int) res.getDimension(R.dimen._43sdp), (int) res.getDimension(R.dimen._42sdp)};

        AppCompatTextView textTitle = findViewById(R.id.title);
        textTitle.setTypeface(FontHelper.font);
        AppCompatTextView centerMessage = findViewById(R.id.centerMsg);
        centerMessage.setTypeface(FontHelper.font);
        textBottom = findViewById(R.id.bottom_text);
        textBottom.setTypeface(FontHelper.font);
        AppCompatTextView tvYouHave = findViewById(R.id.youHave);
        tvYouHave.setTypeface(FontHelper.font);
        chipsText = findViewById(R.id.tvChips);
        chipsText.setTypeface(FontHelper.font);

        chipsIcon = findViewById(R.id.chips_icon);
        // coinCollect is declared further down the class; it hosts the coin icons added at the end
        // of init.
        coinCollect = findViewById(R.id.coin_collect);
        bottomContent = findViewById(R.id.bottom_content);
        mainWheel = findViewById(R.id.wheel);

        slotLight = findViewById(R.id.spin_glow);

        showAgain = findViewById(R.id.show_screen_check);
        watchAdsButton = findViewById(R.id.watch_ads);
        // Clicks are routed through ClickBinder to this activity's onClick.
        ClickBinder.of(watchAdsButton).setOnClickListener(this);
        okButton = findViewById(R.id.ok);
        okButton.setTypeface(FontHelper.font);
        ClickBinder.of(okButton).setOnClickListener(this);

        closeButton = findViewById(R.id.close);
        ClickBinder.of(closeButton).setOnClickListener(this);
        // Shows the stored chip total before any spin.
        updateChipsText();

        // Each coin is a 17sdp square. All of them stack at the same spot inside coinCollect and
        // stay hidden until their flight starts.
        int size = (int) getResources().getDimension(R.dimen._17sdp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        for (int i = 0; i < coinCount; i++) {
            coinViews[i] = new AppCompatImageView(this);
            coinViews[i].setImageResource(R.drawable.coin_icn_22);
            coinViews[i].setVisibility(View.INVISIBLE);
            coinCollect.addView(coinViews[i], layoutParams);
        }
    }

    private void initHandler() {
        // 456852 starts the spin, 456857 shows the rewarded ad once it has loaded
        messageHandler = new Handler(message -> {
            int id = message.what;
            // Every control is disabled and dimmed to half opacity for the spin, and nothing here
            // enables them again.
            if (id == 456852) {
                showAgain.setEnabled(false);
                showAgain.setAlpha(0.5f);
                okButton.setEnabled(false);
                okButton.setAlpha(0.5f);
                watchAdsButton.setEnabled(false);
                watchAdsButton.setAlpha(0.5f);
                closeButton.setEnabled(false);
                closeButton.setAlpha(0.5f);
                // The spin starts after a 1 s pause, posted on a separate Handler rather than on
                // messageHandler.
                new Handler().postDelayed(() -> {
                    Random random = new Random();
                    // index picks the prize slot. The wheel turns two full turns plus (index+1)*60
                    // degrees: index 2 gives 180 + 720 = 900 degrees.
                    int index = random.nextInt(slotMarks.length);
                    int deg = (index + 1) * 60;
                    RotateAnimation rotateAnim = new RotateAnimation(0, +deg + 720, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setInterpolator(new DecelerateInterpolator());
                    // fillAfter keeps the wheel at its final angle after the 6 s deceleration
                    // instead of snapping back to 0.
                    rotateAnim.setFillAfter(true);
                    rotateAnim.setDuration(6000);
                    mainWheel.startAnimation(rotateAnim);

                    // The listener gets the same index that set the angle, so the end of the spin
                    // can credit that slot.
                    rotateAnim.setAnimationListener(new SpinWheelAnimationListener(SpinWheelActivity.this, index));
                }, 1000);

            } else if (id == 456857) {
                Log.e(tag, "initHandler: after load show ads ");
                // Clears the waiting flag that the watch-ads path set and marks a video as pending
                // before the ad is shown.
                AppDialogs.spinWheelWaiting = false;
                AppDialogs.spinVideoPending = true;
                DashboardActivity.rewardedAdManager.showAd(SpinWheelActivity.this);
            }
            // Returning false means the Handler also passes the message on to its own
            // handleMessage.
            return false;
        });
    }

    private void addToWheel() {
        // Labels are filled in reverse: tvSlot[0] shows slotMarks[5] and tvSlot[5] shows
        // slotMarks[0]. With the defaults, the label at 0 degrees reads 3200.
        int index = wheelSlotCount - 1;
        for (int i = 0; i < wheelSlotCount; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START);
            layoutParams.leftMargin = lMargin[i];
            layoutParams.topMargin = tMargin[i];
            tvSlot[i] = new AppCompatTextView(this);
            tvSlot[i].setText(String.format("%s", slotMarks[index--]));
            // getColor(int, Theme) exists from API 23; older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvSlot[i].setTextColor(getResources().getColor(R.color.white, null));
            } else {
                tvSlot[i].setTextColor(getResources().getColor(R.color.white));
            }
            tvSlot[i].setTypeface(FontHelper.font, Typeface.BOLD);
            tvSlot[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvSlot[i].setLayoutParams(layoutParams);
            // Each label is rotated to match its position on the wheel.
            tvSlot[i].setRotation(degreeArray[i]);
            mainWheel.addView(tvSlot[i]);
        }
    }

    private void updateChipsText() {
        // The stored chip total from PreferenceManager, formatted by AppDialogs.formatNumber.
        chipsText.setText(String.format("%s", AppDialogs.formatNumber(PreferenceManager.getChips())));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            soundManager.playButtonSound();
            // Closing sends 456854 to the dashboard only when the screen was opened with fromDB. A
            // completed spin in flyCoinsToTarget sends it in every case.
            if (fromDb) {
                if (DashboardActivity.mainHandler != null) {
                    Message m = new Message();
                    m.what = 456854;
                    DashboardActivity.mainHandler.sendMessage(m);
                }
            }
            // Drops any queued messages and clears the static reference, so later posts find null
            // instead of this closing screen.
            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler = null;
            }
            finish();
            overridePendingTransition(0, R.anim.close_from_right);
        } else if (view == okButton) {
            soundManager.playButtonSound();
            // OK acts only when the box is ticked: it turns the magic spin prompt off in
            // preferences and hides the bottom controls. Unticked, it only plays the sound.
            if (showAgain.isChecked()) {
                PreferenceManager.setCanShowMagicSpin(false);
                okButton.setVisibility(View.INVISIBLE);
                textBottom.setVisibility(View.INVISIBLE);
                showAgain.setVisibility(View.INVISIBLE);
                bottomContent.setVisibility(View.INVISIBLE);
            }
        } else if (view == watchAdsButton) {
            soundManager.playButtonSound();
            // Online with a ready ad, the ad is shown. Online without one, a load starts and a
            // waiting dialog opens, and its callback clears both flags. Offline, an error dialog
            // appears. If rewardedAdManager is null while online, only the sound plays.
            PreferenceManager.hasInternetConnection().subscribe(isInternetAvailable -> {
                if (isInternetAvailable) {
                    if (DashboardActivity.rewardedAdManager != null && DashboardActivity.rewardedAdManager.isAdReady()) {
                        AppDialogs.spinVideoPending = true;
                        DashboardActivity.rewardedAdManager.showAd(SpinWheelActivity.this);
                    } else {
                        if (DashboardActivity.rewardedAdManager != null) {
                            DashboardActivity.rewardedAdManager.loadAd();
                            AppDialogs.videoDialogShowing = true;
                            // spinWheelWaiting marks a load in progress for this screen, and
                            // message 456857 clears it when the ad is shown.
                            AppDialogs.spinWheelWaiting = true;
                            appDialogs.showVideoRewardDialog(this, reward -> {
                                AppDialogs.videoDialogShowing = false;
                                AppDialogs.spinWheelWaiting = false;
                            });
                        }
                    }
                } else {
                    appDialogs.showConfirmationDialog(this, getResources().getString(R.string.network_problem),
                            "No Internet Available");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static flags and the handler, so they do not carry over to another screen
        // when the activity is destroyed without the close button.
        AppDialogs.spinVideoPending = false;
        AppDialogs.spinWheelWaiting = false;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        super.onDestroy();
    }

    FrameLayout coinCollect;

    /**
     * Called with the won slot index. It flies every coin from coinCollect's origin to the chip
     * icon.
     */
    final void flyCoinsToTarget(int slotIndex) {
        int[] topLoc = new int[2];
        coinCollect.getLocationOnScreen(topLoc);
        int[] bottomLoc = new int[2];
        chipsIcon.getLocationOnScreen(bottomLoc);
        // The offset between the two views' screen positions. For example, coinCollect at (100,
        // 900) and chipsIcon at (40, 120) give toX -60 and toY -780.
        int toX = bottomLoc[0] - topLoc[0];
        int toY = bottomLoc[1] - topLoc[1];

        // Each coin takes 100 ms longer than the one before it: 500 ms for the first and 1400 ms
        // for the tenth. They arrive one after another, and the last coin ends last.
        int duration = 500;
        for (int i = 0; i < coinCount; i++) {
            // Copied to an effectively final local so that the listener can index the coin.
            int coinIndex = i;
            TranslateAnimation anim = new TranslateAnimation(0, toX, 0, toY);
            anim.setDuration(duration);
            anim.setFillAfter(false);
            coinViews[i].startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    coinViews[coinIndex].setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    coinViews[coinIndex].setVisibility(View.INVISIBLE);
                    if (coinViews[coinIndex].getAnimation() != null) {
                        coinViews[coinIndex].clearAnimation();
                    }
                    // Only the last coin, which has the longest flight, credits the prize, hides
                    // the glow, notifies the dashboard and finishes. The chip total rises by
                    // slotMarks[slotIndex]: with the defaults, index 2 adds 400.
                    if (coinIndex == coinCount - 1) {
                        PreferenceManager.setChips(PreferenceManager.getChips() + slotMarks[slotIndex]);
                        updateChipsText();
                        slotLight.setVisibility(View.INVISIBLE);
                        if (DashboardActivity.mainHandler != null) {
                            Message m = new Message();
                            m.what = 456854;
                            DashboardActivity.mainHandler.sendMessage(m);
                        }
                        finish();
                        overridePendingTransition(0, R.anim.close_from_right);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            duration += 100;
        }
    }
}
