package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.c_2;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.SoundManager;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;

public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public static Handler gameHandler;
    public CountDownTimer countDownTimer;
    public AppCompatTextView collectText;
    public ConstraintLayout boardLayout;
    public FrameLayout adContainer;
    public Handler uiHandler;
    public long[] chipValues = {250L, 500L, 750L, 1000L};
    public long[] timerDurations = {60000L, 120000L, 180000L, 300000L};
    public AppCompatTextView[] chipsTextViews = new AppCompatTextView[4];
    public AppCompatTextView[] chipTexts = new AppCompatTextView[4];
    private LinearLayout bottomLayout2;
    private LinearLayout headerLayout;
    private ImageView dealerBadge;
    private TextView robotNameText;
    private TextView humanWinnersText;
    private LinearLayout centerCol;
    private ImageView drawPileButton;
    private AppCompatImageButton howToPlayButton;
    private Button secondaryButton;
    private Button backButton;
    private TextView chipsText;
    private FrameLayout bottomLayout;
    private CircularImageView avatarImage;
    private int handWidth;
    private int handHeight;
    private float dragDiscardDX;
    private float dragDiscardTY;
    private float dragDiscardBY;
    private ArrayList<String> fullDeckF;
    private ArrayList<String> reversecenterCard;
    private FrameLayout cornerFrameLeftTop, cornerFrameRightTop;
    private FrameLayout cornerFrameLeftMid;
    private ArrayList<String> discardCardsB, discardCardsC;
    private ImageView[] handCardViews2 = new ImageView[5];
    private ImageView[] discardViewsA = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];
    private ImageView[] cardViews = new ImageView[6];
    private ImageView[] leftPileBottomSlots = new ImageView[6];
    private ImageView[] bottomPileSlots = new ImageView[10];
    private CircularImageView cardBackImage;
    private Dialog bannerDialog;
    private Dialog exitDialog;
    private AppDialogs gameManager = AppDialogs.getInstance();
    private int[] chipsAmountArray = new int[5];
    private int[] chipsLeftArray = new int[5];
    private int[] chipsTopArray = new int[5];
    private int[] bottomMargins = new int[4];
    private int[] chipsWidthArray = new int[2];

    private boolean collectReady = false;
    private boolean isBetGame = false;
    private AppCompatImageView adIconView;
    private TemplateView adTemplateView;
    private UnifiedNativeAd nativeAd;
    private Handler delayHandler;
    private boolean resumedOnce = false;
    SoundManager gameManager2;
    private Timer countdownTimer;
    private int countdownSeconds = 0;
    private long lastClickTime = 0;
    private long millis;

    private long elapsedTimeMillis;

    Context appContext;
    private ArrayList<String> cardPutOn;

    private ArrayList<String> discardCardsA;
    private LinearLayout bottomLayout1;
    private ArrayList<Integer> pileCounts;

    private String lastResult;
    private long chipsAmount = -1L;

    // METHOD TO DISABLE BUTTONS
    public void disableButtons() {
        drawPileButton.setEnabled(false);
        for (int i = 0; i < 5; i++) {
            handCardViews2[i].setEnabled(false);
        }

        // Walking all three slots records, per pile, the index of the slot that was enabled and
        // visible, so enableButtons can turn back on just that one; if several qualify, the
        // highest index wins. pileCounts must already hold four entries, because set on a shorter
        // list throws.
        for (int i = 0; i < 3; i++) {
            if (discardViewsA[i].isEnabled() && discardViewsA[i].getVisibility() == View.VISIBLE) {
                discardViewsA[i].setEnabled(false);
                pileCounts.set(0, i);
            }
            if (discardViewsB[i].isEnabled() && discardViewsB[i].getVisibility() == View.VISIBLE) {
                discardViewsB[i].setEnabled(false);
                pileCounts.set(1, i);
            }
            if (discardViewsC[i].isEnabled() && discardViewsC[i].getVisibility() == View.VISIBLE) {
                discardViewsC[i].setEnabled(false);
                pileCounts.set(2, i);
            }
            if (discardViewsD[i].isEnabled() && discardViewsD[i].getVisibility() == View.VISIBLE) {
                discardViewsD[i].setEnabled(false);
                pileCounts.set(3, i);
            }
        }
    }

    // METHOD TO ENABLE BUTTONS
    public void enableButtons() {
        drawPileButton.setEnabled(true);
        for (int i = 0; i < 5; i++) {
            handCardViews2[i].setEnabled(true);
        }
        // These indices are the ones saved by disableButtons, so this must not run before a
        // disableButtons call has stored all four pile positions.
        int loaction = pileCounts.get(0);
        int loaction1 = pileCounts.get(1);
        int loaction2 = pileCounts.get(2);
        int loaction3 = pileCounts.get(3);

        discardViewsA[loaction].setEnabled(true);
        discardViewsB[loaction1].setEnabled(true);
        discardViewsC[loaction2].setEnabled(true);
        discardViewsD[loaction3].setEnabled(true);
    }

    // METHOD FOR RESET THE ANIMATION
    public void stopSpinAnimation() {
        // The animation is cancelled, reset and cleared so the badge returns to its normal scale
        // instead of freezing mid-pulse.
        if (dealerBadge.getAnimation() != null) {
            dealerBadge.getAnimation().cancel();
            dealerBadge.getAnimation().reset();
            dealerBadge.clearAnimation();
        }
    }

    // METHOD FOR START THE ANIMATION
    public void startSpinAnimation() {
        // The badge pulses to 1.8 times its size around its centre, every 500 ms in each
        // direction, until stopSpinAnimation is called.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500L);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        dealerBadge.startAnimation(scaleAnim);
    }

    // SETTING ANIMATION
    public void animateMove(ImageView view, ImageView target2) {
        disableButtons();

        int startXAbs = getAbsoluteLeft(view);
        int startYAbs = getAbsoluteTop(view);
        int targetXAbs = getAbsoluteLeft(target2);
        int targetYAbs = getAbsoluteTop(target2);

        int deltaX = targetXAbs - startXAbs;
        int deltaY = targetYAbs - startYAbs;

        TranslateAnimation anim = new TranslateAnimation(0, deltaX, 0, deltaY);
        anim.setDuration(500);
        // fillAfter is false, so the view jumps back to its start once the animation ends. The
        // caller is responsible for showing the card at its target.
        anim.setFillAfter(false);

        // The move is animated only while a network connection is present. Without one, the
        // buttons still stay disabled.
        if (isConnectedToNetwork()) {
            view.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    gameManager2.playHitSound();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    // Animation Methods..
    public void animateHandToTarget(int card, int dur) {
        bottomPileSlots[0].setVisibility(View.VISIBLE);

        int[] handPos = new int[2];

        int[] targetPos = new int[2];

        // Screen coordinates are used for both views, so the translation is correct even when they
        // sit in different parents.
        cardViews[card].getLocationOnScreen(handPos);
        int sx = handPos[0];

        int sy = handPos[1];

        bottomPileSlots[0].getLocationOnScreen(targetPos);
        int dx = targetPos[0];

        int dy = targetPos[1];

        TranslateAnimation anim = new TranslateAnimation(0, dx - sx, 0, dy - sy);

        anim.setDuration(dur);
        anim.setFillAfter(false);

        isConnected();
        Logger.logError("Printing Location ", "sx :: " + sx + "   sy  :: " + sy + "   dx  ::  " + dx + "   dy  ::  " + dy);
        cardViews[card].startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The source card is hidden at the end so that only the card shown in the bottom
                // slot remains visible.
                cardViews[card].setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void animateIToTarget(int card, int dur) {
        bottomPileSlots[0].setVisibility(View.VISIBLE);
        int[] handPos = new int[2];

        int[] targetPos = new int[2];


        leftPileBottomSlots[card].getLocationOnScreen(handPos);
        int sx = handPos[0];

        int sy = handPos[1];

        bottomPileSlots[0].getLocationOnScreen(targetPos);
        int dx = targetPos[0];

        int dy = targetPos[1];

        TranslateAnimation anim = new TranslateAnimation(0, dx - sx, 0, dy - sy);

        anim.setDuration(dur);
        anim.setFillAfter(false);
        Logger.logError("Printing Location ", "sx :: " + sx + "   sy  :: " + sy + "   dx  ::  " + dx + "   dy  ::  " + dy);
        leftPileBottomSlots[card].startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This chains the next step: animateTenCards starts only after this card has
                // arrived.
                leftPileBottomSlots[card].setVisibility(View.INVISIBLE);
                animateTenCards();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void finish() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(null);
            uiHandler = null;
        }

        // The countdown timer is cancelled here so it cannot tick after the activity has finished.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        super.finish();
    }

    public void stopCountdown() {
        // The timer is cancelled only while it has ticked at least once and not yet finished. A
        // finished timer has already cleared flagT.
        if (countDownTimer != null && AppDialogs.flagT) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountdown(long countdownSeconds) {
        collectReady = false;
        AppDialogs.flagV = false;

        if (adContainer.getAnimation() != null) {
            adContainer.clearAnimation();
        }

        // Any running timer is cancelled first so that two timers never write to the same text
        // views at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Despite the parameter name, the value is in milliseconds: CountDownTimer takes a total
        // duration and a tick interval, here one second.
        countDownTimer = new CountDownTimer(countdownSeconds, 1000) {

            public void onTick(long millisUntilFinished) {
                AppDialogs.flagT = true;
                // The remaining time is kept in AppDialogs so that a new instance of this screen
                // can resume the countdown from where it stopped.
                AppDialogs.lastTimeMillis = millisUntilFinished;
                collectText.setText(String.format("%s", formatTime(millisUntilFinished)));
                // The collect count picks the slot that shows the live time, so it must stay
                // between 0 and 3 to index the four chip views.
                chipsTextViews[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(millisUntilFinished)));
            }

            // When the timer ends, the bonus becomes claimable. Both the local flag and the shared
            // flag are set, so a click still works after the activity is recreated.
            public void onFinish() {
                AppDialogs.flagT = false;
                collectReady = true;
                AppDialogs.flagV = true;
                boardLayout.setVisibility(View.INVISIBLE);
                collectText.setText(String.format("%s", "Collect"));

                adContainer.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.freechipanim));
            }
        };
        countDownTimer.start();

        // Every slot below the current collect count has already been claimed. For example, a
        // count of 2 marks slots 0 and 1 as collected.
        for (int i = 0; i < (PreferenceManager.getPlayingBonusCollectCount()); i++) {
            chipTexts[i].setText(String.format("%s", "Collected"));
            chipsTextViews[i].setBackgroundResource(R.drawable.bgtimer1);
        }


    }

    @Override
    public void onBackPressed() {
        showExitDialog();
        gameManager2.playButtonSound();
    }

    @Override
    public void onClick(View v) {
        // Taps within 400 ms of the previous accepted tap are dropped, which stops a double tap
        // from opening the same screen twice.
        if (SystemClock.elapsedRealtime() - lastClickTime < 400) return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == backButton) {
            gameManager2.playButtonSound();
            showExitDialog();
        } else if (v == howToPlayButton) {

            gameManager2.playButtonSound();
            Intent intent = new Intent(this, HowtoplayActivity.class);
            intent.putExtra("from", "SpiteAndMalice");
            intent.putExtra("help", "SP");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (v == secondaryButton) {

            gameManager2.playButtonSound();
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("from", "playing");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);

        } else if (v == dealerBadge || v == avatarImage || v == bottomLayout) {
            gameManager2.playButtonSound();
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("Fromwhere", true);
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);

        } else if (v == adContainer) {
            // Only a finished countdown opens the claim screen. Before that, a tap toggles the
            // board that shows the timer slots.
            if (collectReady || AppDialogs.flagV) {
                Intent intent = new Intent(this, CollectActivity.class);
                // The reward is taken from the slot matching the collect count. With the defaults,
                // a count of 1 claims 500 chips.
                intent.putExtra("claimChip", chipValues[(PreferenceManager.getPlayingBonusCollectCount())]);
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);

            } else {
                if (boardLayout.getVisibility() != View.INVISIBLE && boardLayout.getVisibility() != View.GONE) {
                    Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                    if (boardLayout.getAnimation() != null) {
                        boardLayout.clearAnimation();
                    }
                    boardLayout.startAnimation(slideIn);
                    slideIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            boardLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_straight);
                    boardLayout.setVisibility(View.VISIBLE);
                    if (boardLayout.getAnimation() != null) {
                        boardLayout.clearAnimation();
                    }
                    boardLayout.bringToFront();
                    boardLayout.startAnimation(slideIn);

                    try {
                        // Hide the board again after five seconds if it is still shown
                        new Handler().postDelayed(() -> {
                            if (boardLayout.getVisibility() == View.VISIBLE) {

                                Animation slideIn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                                if (boardLayout.getAnimation() != null) {
                                    boardLayout.clearAnimation();
                                }
                                boardLayout.startAnimation(slideIn1);
                                slideIn1.setAnimationListener(new PlayingHideAnimationListener(this));
                            }

                        }, 5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        } else if (v == adIconView) {
            if (nativeAd != null) {
                showNativeAdDialog();
            } else {
                loadNativeAdRequest();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playingscreen);
        appContext = (Context) this;
        initMessageHandler();

        AppDialogs.spareCounter = 0;

        gameManager2 = SoundManager.getInstance(this);
        gameManager.context = this;
        gameManager.activity = this;

        if (uiHandler != null) {
            uiHandler.removeCallbacks(null);
            uiHandler = null;
            uiHandler = new Handler();
        } else {
            uiHandler = new Handler();
        }

        pileCounts = new ArrayList<>();

        try {
            JSONArray jsonArray2 = gameManager.jsonArrayG;
            if (jsonArray2 != null) {
                int length1 = jsonArray2.length();

                // Server values replace the default chip rewards in order. More than four entries
                // throws inside the loop, and the catch then keeps the values already copied.
                for (int i = 0; i < length1; i++) {
                    chipValues[i] = jsonArray2.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        refreshAds();
        initViews2();
        layoutViews();
        applyFonts();
        setupTouchViews();
        initViews();

        delayHandler = new Handler();

        // nextInt(length - 1) yields indices 0 to length-2, and it requires at least two avatar
        // names.
        int nextInt = new Random().nextInt(avatarNames.length - 1);

        cardBackImage.setImageResource(getResources().getIdentifier(avatarNames[nextInt], "drawable", getPackageName()));
        robotNameText.setText(formatName(parseUserName(avatarNames[nextInt], false)));
        Logger.logError("Playing Activity", "Playing  Counter ==========>>>>>>>>>>>   " + PreferenceManager.getPlayedCounter());
        Logger.logError("Playing Activity", "Playing  Counter ==========>>>>>>>>>>>   " + PreferenceManager.isRateUsPopup());

        countdownSeconds = 5;
        startTurnCountdown();
        updateProfileView();

        AppDialogs.startMillisX = PreferenceManager.getChips();
        updateChipsText();

        // A saved remaining time means a countdown was running before this screen was created, so
        // it resumes with that remaining time instead of a fresh duration.
        if (AppDialogs.lastTimeMillis != 0) {
            if (countDownTimer == null) {
                startCountdown(AppDialogs.lastTimeMillis);
            } else {
                updateTimerIfEnabled();
            }
        }

        setupNativeAds();

    }

    @Override
    protected void onDestroy() {
        if (gameHandler != null) {
            gameHandler = null;
        }
        super.onDestroy();
    }

    // DURING THE PAUSE USING THE PAUSE METHOD
    @Override
    protected void onPause() {
        stopCountdown();
        super.onPause();
    }

    // IN TIME OF RESUME THE CODE
    @Override
    protected void onResume() {
        super.onResume();
        // A new handler is created on each resume, so callbacks posted to an earlier handler are
        // not reached through this field.
        uiHandler = new Handler();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Returning to this screen clears the posted notification with this id.
        nm.cancel(5520);

        Logger.logError("====================================", "is in rusume");


        if (resumedOnce) {
            Logger.logError("====================================", "is in rusume 2222");
            resumedOnce = false;
        }
        // Claimed slots show their full duration and the collected label. With no claims yet,
        // every slot shows its chip reward and its duration, for example 60000 ms for the first.
        if (PreferenceManager.getPlayingBonusCollectCount() > 0) {
            for (int i = 0; i < (PreferenceManager.getPlayingBonusCollectCount()); i++) {
                chipTexts[i].setText(getString(R.string.collected));
                chipsTextViews[i].setText(String.format("%s", formatTime(timerDurations[i])));
                chipsTextViews[i].setBackgroundResource(R.drawable.bgtimer1);
            }

        } else if (PreferenceManager.getPlayingBonusCollectCount() == 0) {
            for (int i = 0; i < timerDurations.length; i++) {
                chipTexts[i].setText(String.format("%s Chips", chipValues[i]));
                chipsTextViews[i].setText(String.format("%s", formatTime(timerDurations[i])));
                chipsTextViews[i].setBackgroundResource(R.drawable.bgtimer);
            }
        }

        updateProfileView();

        // If the banner dialog was still showing on return, the result screen is opened after 100
        // ms and the dialog is dismissed. chipsAmount stays -1 unless a result set it, and then no
        // chips extra is sent.
        if (bannerDialog != null) {
            if (bannerDialog.isShowing()) {
                Intent intent = new Intent(this, LevalActivity.class);
                intent.putExtra("GameisOn", !c_2.a());
                if (!TextUtils.isEmpty(lastResult)) {
                    intent.putExtra("title", lastResult);
                }
                if (chipsAmount != -1) {
                    intent.putExtra("chips", "" + chipsAmount);
                }
                delayHandler.postDelayed(() -> {
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_from_right, 0);
                    bannerDialog.dismiss();
                }, 100);
            } else {
                // The timer restarts only if more than one second was left, or if the bonus is
                // already claimable. A remaining time of 1000 ms or less is not resumed.
                if (AppDialogs.lastTimeMillis > 1000 || AppDialogs.flagV) {
                    if (countDownTimer == null) {
                        startCountdown(AppDialogs.lastTimeMillis);
                    } else {
                        updateTimerIfEnabled();
                    }
                }
            }
        } else {
            if (AppDialogs.lastTimeMillis > 1000 || AppDialogs.flagV) {
                if (countDownTimer == null) {
                    startCountdown(AppDialogs.lastTimeMillis);
                } else {
                    updateTimerIfEnabled();
                }
            }
        }

    }

    // ON START METHOD
    @Override
    protected void onStart() {
        super.onStart();
    }

    // IN TIME OF STOP
    @Override
    protected void onStop() {
        super.onStop();
    }
}
