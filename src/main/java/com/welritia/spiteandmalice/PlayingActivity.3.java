package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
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
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import util.view.click.ClickBinder;
import mimelin.AppDialogs;
import mimelin.GameApi;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.SoundManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Timer;

/**
 * Main game screen for one user against a robot. It deals the stock and hand cards, animates them
 * from the center image to their places, clears completed center piles, and shows ad and banner
 * dialogs after a result. Card names double as drawable resource names, so every card string must
 * match a drawable in this package.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public ConstraintLayout boardLayout;
    public Handler uiHandler;
    private LinearLayout bootLayout;
    private LinearLayout headerLayout;
    private TextView bootText;
    private TextView bootValueText;
    private TextView btnDeal;
    private TextView cardCountText;
    private TextView chipsText;
    private TextView userCountText;
    SoundManager gameManager2;
    ImageView[] handCardViews = new ImageView[5];
    private long gameStartTime;
    private long elapsedTimeMillis;
    private Timer countdownTimer;
    private ArrayList<String> drawPileCards;
    private ImageView drawPileButton;
    private ArrayList<String> robotCards = new ArrayList<>();
    private ArrayList<String> handCardNames = new ArrayList<>();
    private ArrayList<String> handCards;
    TextView cardCountText2;
    private ImageView lastCardView;
    private ArrayList<String> secondRowBackup;
    private ImageView discardView;
    ArrayList<String> firstRowBackup;
    private float cardOffset;
    private ImageView playerThreePhoto;
    private AnimationDrawable animationDrawable;
    private Button backButton;
    private ImageView centerImage;
    boolean isUserTurn = true;
    private ImageView[] robotFirstThreeCardIcons = new ImageView[3];
    private ImageView[] robotPileViews2 = new ImageView[3];
    private ImageView[] robotPileViews3 = new ImageView[3];
    private ImageView[] robotFourThreeCardIcons = new ImageView[3];
    private ImageView[] handCardViews2 = new ImageView[5];
    private ImageView[] discardViewsA = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];
    private ImageView[] centerCardViews = new ImageView[4];
    private boolean canDealNext = true;
    private long chipsLimit;
    private boolean canPlay = true;
    private boolean discardedThisTurn = false;
    private boolean robotActive = true;
    private ArrayList<Integer> pileCardCounts;
    private AppDialogs gameManager = AppDialogs.getInstance();
    private int[] stopCards = new int[5];
    private int[] chipsPosArray = new int[2];
    public long[] chipValues = new long[]{250, 500, 750, 1000};
    public long[] timerDurations = new long[]{60000, 120000, 180000, 300000};
    private ArrayList<String> deckCards;
    public AppCompatTextView[] chipsTextViews = new AppCompatTextView[4];
    public AppCompatTextView[] chipTexts = new AppCompatTextView[4];
    public AppCompatTextView collectText;
    private boolean collectReady = false;
    private ArrayList<String> discardCards;
    private boolean isBetGame = false;
    private boolean gameOver = false;
    private ArrayList<String> pendingCards;
    private long chipsAmount = -1;
    public FrameLayout adContainer;
    private FrameLayout backFrame2;
    private FrameLayout cornerFrameTop;
    private AppCompatImageView cornerBadgeTop;
    private AppCompatImageView cornerBadgeBottom;
    private String lastResult;
    private UnifiedNativeAd nativeAd;
    private AdLoader adLoader;
    private TemplateView adTemplateView;
    private Dialog nativeAdDialog, bannerDialog;
    private ArrayList<String> firstCenterCards;
    private ArrayList<String> secondCenterCards;
    private ArrayList<String> thirdCenterCards;
    private ArrayList<String> fourthCenterCards;
    private ArrayList<String> discardCardsB;
    private ArrayList<String> discardCardsC;
    private ArrayList<String> discardCardsD;
    private ArrayList<String> discardCardsA;
    private ImageView[] topCards = new ImageView[6];
    private AppCompatImageView adIconView;
    private ArrayList<String> centerCardNames;
    private ArrayList<String> selectedCards;
    private ArrayList<String> discardCards2;


    private void updateChipsText() {
        chipsText.setText(AppDialogs.formatNumber(PreferenceManager.getChips()));
    }

    private void showBannerDialog() {
        if (bannerDialog != null && bannerDialog.isShowing()) {
            bannerDialog.dismiss();
        }
        // The dialog is built once and reused. Later calls only dismiss and show it again, so the
        // click handlers are bound a single time.
        if (bannerDialog == null) {
            bannerDialog = new Dialog(PlayingActivity.this, R.style.AppTheme);

            bannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (bannerDialog.getWindow() != null) {
                bannerDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            // immersive fullscreen flags
            Objects.requireNonNull(bannerDialog.getWindow()).getDecorView().setSystemUiVisibility(5894);

            bannerDialog.setContentView(R.layout.ads_banner_fullscreen);
            AppCompatImageButton btnClose = bannerDialog.findViewById(R.id.close);
            AppCompatImageView banner = bannerDialog.findViewById(R.id.banner);

            ClickBinder.bind(btnClose).onClick(view_list -> {
                final Intent intent = new Intent(PlayingActivity.this, LevalActivity.class);
                intent.putExtra("GameisOn", !isConnected());
                if (!TextUtils.isEmpty(lastResult)) {
                    intent.putExtra("title", lastResult);
                }
                // -1 means no chip amount is known, and then the "chips" extra is left out.
                if (chipsAmount != -1) {
                    intent.putExtra("chips", chipsAmount + "");
                }
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);
                bannerDialog.dismiss();
            });

            ClickBinder.bind(banner).onClick(view_list -> {
                // Opening the store listing also turns the banner off for later games.
                PreferenceManager.setCanShowBidWhistBanner(false);
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.bidwhistoffline"));
                startActivity(intent3);
            });
        }
        if (!isFinishing()) {
            // Flag 8 (not focusable) is set while the dialog shows and then cleared. Copying the
            // activity's system UI visibility in between keeps the bars from reappearing when the
            // dialog takes focus.
            bannerDialog.getWindow().setFlags(8, 8);
            bannerDialog.show();
            bannerDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            bannerDialog.getWindow().clearFlags(8);
        }
    }

    private void showNativeAdDialog() {
        if (nativeAdDialog != null && nativeAdDialog.isShowing()) {
            nativeAdDialog.dismiss();
        }
        if (nativeAdDialog == null) {
            nativeAdDialog = new Dialog(PlayingActivity.this, R.style.Theme_Floating_Transparent);

            if (nativeAdDialog.getWindow() != null) {
                nativeAdDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }

            nativeAdDialog.setContentView(R.layout.native_ad_layout);
            nativeAdDialog.setCancelable(true);
            ClickBinder.bind((AppCompatImageButton) nativeAdDialog.findViewById(R.id.close)).onClick(view_list -> {
                gameManager2.playButtonSound();
                nativeAdDialog.dismiss();
            });
            adTemplateView = nativeAdDialog.findViewById(R.id.my_template);
        }
        // Binds the ad on every call, since nativeAd may change between shows while the dialog is
        // reused.
        adTemplateView.setNativeAd(nativeAd);
        if (!isFinishing()) {
            if (nativeAdDialog.getWindow() != null) {
                nativeAdDialog.getWindow().setFlags(8, 8);
            }
            nativeAdDialog.show();
            nativeAdDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            nativeAdDialog.getWindow().clearFlags(8);
        }
    }

    private void playResultAnimation(String result) {
        // Only the exact text "You Won" (any case) uses the bottom badge. Every other result uses
        // the top one.
        if (result.equalsIgnoreCase("You Won")) {
            cornerBadgeBottom.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) cornerBadgeBottom.getDrawable();
            // The animation is started in a posted runnable so it runs after the view is laid out.
            // The badge drawable must be an AnimationDrawable or the cast fails.
            cornerBadgeBottom.post(() -> animationDrawable.start());
        } else {
            cornerBadgeTop.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) cornerBadgeTop.getDrawable();
            cornerBadgeTop.post(() -> animationDrawable.start());
        }
    }

    /**
     * Splits on "_" and returns the part before it (isLeft) or the part after it. A word without
     * "_" throws when isLeft is false. With more than one "_", the rest past the second part is
     * ignored.
     */
    private String parseUserName(String word, boolean isLeft) {
        String[] strSplit = word.split("_");
        Logger.logError("tag", "getUserNameFromResource: word :: "+ Arrays.toString(strSplit));
        if (isLeft){
            return strSplit[0];
        }
        return strSplit[1];
    }


    private void startNewRound() {

        PreferenceManager.setGamePlayed(PreferenceManager.getGamePlayed() + 1);

        GameApi.pushGameData();

        if (PreferenceManager.isRateUsPopup()) {
            PreferenceManager.setPlayedCounter(PreferenceManager.getPlayedCounter() + 1);
        }

        // Builds a fresh deck from cardIdsExtended every round, so cards collected from piles in
        // the previous round do not carry over.
        deckCards = new ArrayList<>(Arrays.asList(cardIdsExtended));

        drawPileCards = new ArrayList<>();
        robotCards = new ArrayList<>();
        handCardNames = new ArrayList<>();
        handCards = new ArrayList<>();

        secondRowBackup = new ArrayList<>();
        firstRowBackup = new ArrayList<>();

        Collections.shuffle(deckCards);
        // Three shuffles in a row are kept as they stand; one call of Collections.shuffle already
        // gives a random order.
        Collections.shuffle(deckCards);
        Collections.shuffle(deckCards);


        // 15 stock cards each for user and robot, then 5 hand cards each; each dealt card leaves the deck
        for (int i = 0; i < 40; i++) {
            if (i < 15) {
                drawPileCards.add(deckCards.get(i));
            } else if (i >= 15 && i < 30) {
                robotCards.add(deckCards.get(i));
            } else if (i >= 30 && i < 35) {
                handCardNames.add(deckCards.get(i));
                secondRowBackup.add(deckCards.get(i));
            } else {
                handCards.add(deckCards.get(i));
                firstRowBackup.add(deckCards.get(i));
            }

            // Each pass reads the card at position i and then removes position i from deckCards.
            // Keep the get and remove calls paired when changing the split points above.
            deckCards.remove(i);
        }
        Logger.logError("palying  cards", deckCards.toString());
        Logger.logError("user cardlist ", drawPileCards.toString());
        Logger.logError("robot cardlist ", robotCards.toString());
        Logger.logError("card", String.valueOf(deckCards.size()));
        Logger.logError("user", String.valueOf(drawPileCards.size()));
        Logger.logError("robot", String.valueOf(robotCards.size()));
        Logger.logError("robot_fivecard", handCards.toString());
        Logger.logError("user_fivecard", handCardNames.toString());

        // The deal animation only runs while uiHandler is set. Once resetGame clears it on
        // leaving, a pending round never animates.
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateInitialDeal();
                }
            }, 200);
        }
    }

    private void resetGame() {
        gameManager.logEvent("Spite and Malice", "spite & Malice game started");

        for (int i = 0; i < 4; i++) {
            pileCardCounts.add(i, 0);
        }
        disableButtons();


        drawPileButton.setBackgroundResource(0);
        lastCardView.setBackgroundResource(0);
        discardView.setBackgroundResource(0);
        playerThreePhoto.setBackgroundResource(0);

        cardCountText.setText("0");
        userCountText.setText("0");
        // 104 is the full deck count. The deal steps lower it to 89 after the robot's 15 stock
        // cards and to 74 after the user's 15.
        cardCountText2.setText("104");
        for (int i = 1; i < 6; i++) {
            handCardViews[i - 1].setBackgroundResource(0);
            handCardViews[i - 1].setVisibility(View.VISIBLE);
            handCardViews2[i - 1].setBackgroundResource(0);
            handCardViews2[i - 1].setVisibility(View.VISIBLE);
        }
        for (int i = 1; i < 4; i++) {
            robotFirstThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotFirstThreeCardIcons[i - 1].setBackgroundResource(0);
            robotPileViews2[i - 1].setVisibility(View.INVISIBLE);
            robotPileViews2[i - 1].setBackgroundResource(0);
            robotPileViews3[i - 1].setVisibility(View.INVISIBLE);
            robotPileViews3[i - 1].setBackgroundResource(0);
            robotFourThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotFourThreeCardIcons[i - 1].setBackgroundResource(0);
            discardViewsA[i - 1].setBackgroundResource(0);
            discardViewsA[i - 1].setVisibility(View.GONE);
            discardViewsB[i - 1].setBackgroundResource(0);
            discardViewsB[i - 1].setVisibility(View.GONE);
            discardViewsC[i - 1].setBackgroundResource(0);
            discardViewsC[i - 1].setVisibility(View.GONE);
            discardViewsD[i - 1].setBackgroundResource(0);
            discardViewsD[i - 1].setVisibility(View.GONE);
        }
        for (int i = 1; i < 5; i++) {
            centerCardViews[i - 1].setBackgroundResource(0);
        }


        bootValueText.setText("0000");
        // gameStartTime holds the chip balance here, not a time, and elapsedTimeMillis holds the
        // boot chips limit.
        gameStartTime = PreferenceManager.getChips();
        this.elapsedTimeMillis = getBootChipsLimit();


        // not enough chips to play: leave the table
        if (gameStartTime < 500) {
            if (DashboardActivity.mainHandler != null) {
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(null);
                    uiHandler = null;
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                final Message message = new Message();
                message.what = 1005;
                DashboardActivity.mainHandler.sendMessage(message);
                this.finish();
                overridePendingTransition(0, R.anim.close_from_right);
            }
        } else {
            // Every turn flag is reset before the piles are rebuilt, so a previous game's state
            // cannot block the new deal.
            isUserTurn = true;
            canDealNext = true;
            canPlay = true;
            discardedThisTurn = false;
            robotActive = true;
            gameOver = false;

            centerCardNames = new ArrayList<String>();
            // Four center slots start as "-", which means empty; collectPile writes "-" back when
            // a slot clears.
            for (int i = 0; i < 4; i++) {
                centerCardNames.add(i, "-");
            }


            discardCardsA = new ArrayList<>();
            discardCardsB = new ArrayList<>();
            discardCardsC = new ArrayList<>();
            discardCardsD = new ArrayList<>();
            discardCards2 = new ArrayList<>();

            pendingCards = new ArrayList<>();
            selectedCards = new ArrayList<>();
            discardCards = new ArrayList<>();

            firstCenterCards = new ArrayList<>();
            secondCenterCards = new ArrayList<>();
            thirdCenterCards = new ArrayList<>();
            fourthCenterCards = new ArrayList<>();

            if (uiHandler != null) {
                // The 2-second delay lets the reset board show before the six-card animation and
                // sound start.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSixCards();
                        gameManager2.playMagicCollectSound();
                    }
                }, 2000);
            }
        }
    }

    // Returns a completed center pile's 12 cards to the front of the deck and clears that pile
    private void collectPile(ArrayList<String> cards, int pileIndex, int robotTurn) {
        // Moves exactly 12 cards from the top (end) of the pile to the bottom (index 0) of
        // deckCards, one at a time. The pile must hold at least 12 cards or get() fails partway,
        // after some cards have already moved. An empty pile is left untouched.
        if (cards.size() > 0) {

            for (int i = 1; i < 13; i++) {
                deckCards.add(0, cards.get(cards.size() - 1));
                cards.remove(cards.size() - 1);
                // The visible deck counter is the running count here, so it goes up by one for
                // each card returned. A full pile adds 12.
                int val = Integer.parseInt(cardCountText2.getText().toString()) + 1;
                cardCountText2.setText(Integer.toString(val));
            }

            // A robotTurn of 0 means the user's move cleared the pile, so the user's buttons come
            // back on. On the robot's turn they stay disabled.
            if (robotTurn == 0) {
                enableButtons();


            }

            if (pileIndex == 0) {
                firstCenterCards.clear();
            } else if (pileIndex == 1) {
                secondCenterCards.clear();
            } else if (pileIndex == 2) {
                thirdCenterCards.clear();
            } else if (pileIndex == 3) {
                fourthCenterCards.clear();
            }

            // Resets the slot to the "-" marker used in resetGame for an empty center pile, so
            // later checks treat it as free.
            centerCardViews[pileIndex].setBackgroundResource(0);
            centerCardNames.set(pileIndex, "-");

        }
    }

    private void vibrateDevice(int time) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

    /**
     * Returns -505 for null, empty or non-numeric text instead of throwing. Callers must treat
     * -505 as "no number", not as a card value.
     */
    private int parseIntOrDefault(String text) {
        if (text == null) {
            return -505;
        } else if (text.equalsIgnoreCase("")) {
            return -505;
        } else {
            int value;
            try {
                value = Integer.parseInt(text);
            } catch (Exception e) {
                e.printStackTrace();
                value = -505;
            }
            return value;
        }
    }

    private void animateInitialDeal() {
        disableButtons();

        int[] sourceLocation = new int[2];
        int[] target1 = new int[2];
        int[] target2 = new int[2];

        centerImage.getLocationInWindow(sourceLocation);
        int startX = sourceLocation[0];
        int startY = sourceLocation[1];

        discardView.getLocationOnScreen(target1);
        int endX1 = target1[0];
        int endY1 = target1[1];

        drawPileButton.getLocationOnScreen(target2);
        int endX2 = target2[0];
        int endY2 = target2[1];


        TranslateAnimation anim2 = new TranslateAnimation(0, endX2 - startX, 0, endY2 - startY);
        anim2.setDuration(150);
        // A repeat count of 12 plays the translation 13 times, one pass for each visible card
        // flight. onAnimationRepeat plays the deal sound on each of the 12 repeats.
        anim2.setRepeatCount(12);
        anim2.setFillAfter(false);


        TranslateAnimation anim1 = new TranslateAnimation(0, endX1 - startX, 0, endY1 - startY);
        anim1.setDuration(150);
        anim1.setRepeatCount(12);
        anim1.setFillAfter(false);


        // Offline, the animations are skipped and the final state is set directly. The top cards,
        // the "15" counts and the 89 and 74 deck counts must match the animated branch.
        if (!isConnectedToNetwork()) {
            // The last element of each stock list is its face-up top card.
            String robotCard = robotCards.get(robotCards.size() - 1);
            int resId = discardView.getContext().getResources()
                    .getIdentifier(robotCard, "drawable", discardView.getContext().getPackageName());
            discardView.setBackgroundResource(resId);
            cardCountText.setText("15");
            cardCountText2.setText("89");
            animateBlindCard(5, 0, 4);
            String userCard = drawPileCards.get(drawPileCards.size() - 1);
            int userResId = drawPileButton.getContext().getResources()
                    .getIdentifier(userCard, "drawable", drawPileButton.getContext().getPackageName());
            drawPileButton.setBackgroundResource(userResId);
            userCountText.setText("15");
            cardCountText2.setText("74");

        } else {

            centerImage.startAnimation(anim1);
            discardView.setBackgroundResource(R.drawable.blind_card);
            playerThreePhoto.setBackgroundResource(R.drawable.blind_card);

            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {


                    // The user's stock animation starts only when the robot's has ended, so the
                    // two piles are dealt one after the other and the deck counter steps 104, 89,
                    // 74 in order.
                    centerImage.startAnimation(anim2);

                    String robotCard = robotCards.get(robotCards.size() - 1);

                    int resId = discardView.getContext().getResources()
                            .getIdentifier(robotCard, "drawable", discardView.getContext().getPackageName());
                    discardView.setBackgroundResource(resId);
                    cardCountText.setText("15");
                    cardCountText2.setText("89");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    gameManager2.playCardDealSound();
                }
            });


            drawPileButton.setBackgroundResource(R.drawable.blind_card);
            lastCardView.setBackgroundResource(R.drawable.blind_card);

            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animateBlindCard(5, 0, 4);

                    String userCard = drawPileCards.get(drawPileCards.size() - 1);
                    int userResId = drawPileButton.getContext().getResources()
                            .getIdentifier(userCard, "drawable", drawPileButton.getContext().getPackageName());
                    drawPileButton.setBackgroundResource(userResId);
                    userCountText.setText("15");
                    cardCountText2.setText("74");

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                    gameManager2.playCardDealSound();
                }
            });

        }

    }

    /**
     * Deals hand card slot index and then calls itself for index + 1 until index reaches limit2.
     * For example, index 0 and limit2 4 fill slots 0 to 4 and lower the deck counter by 5, from 74
     * to 69. limit is passed along unchanged.
     */
    final void animateDealCards(int limit, int index, int limit2) {
        disableButtons();

        int[] loc = new int[2];
        centerImage.getLocationInWindow(loc);
        int startX = loc[0];
        int startY = loc[1];

        int[] loc1 = new int[2];
        handCardViews2[index].getLocationOnScreen(loc1);
        int endX = loc1[0];
        int endY = loc1[1];

        TranslateAnimation anim = new TranslateAnimation(0, endX - startX, 0, endY - startY);
        anim.setDuration(100);
        anim.setFillAfter(false);

        if (!isConnectedToNetwork()) {
            Logger.logError("anim", "Animation CAlled  2222 ");
            String userCard = secondRowBackup.get(index);
            Logger.logError("lastcard", userCard + "");
            // The slot is marked "-" once its card is shown, so secondRowBackup tracks which dealt
            // cards are still waiting to appear.
            secondRowBackup.set(index, "-");
            Logger.logError("user_  userfivecardanim after show", "" + secondRowBackup.toString());

            int userResId = handCardViews2[index].getContext().getResources()
                    .getIdentifier(userCard, "drawable", handCardViews2[index].getContext().getPackageName());
            handCardViews2[index].setBackgroundResource(userResId);
            handCardViews2[index].setVisibility(View.VISIBLE);

            int val1 = Integer.parseInt(cardCountText2.getText().toString()) - 1;
            cardCountText2.setText(Integer.toString(val1));
            if (limit2 > index) {

                animateDealCards(5, index + 1, limit2);
            } else {
                // canDealNext lets the end of the deal start the spin and re-enable buttons only
                // once per round. resetGame sets it back to true.
                if (canDealNext) {
                    canDealNext = false;
                    startSpinAnimation();
                    gameManager2.playChaalSound();
                    enableButtons();
                }

            }
        } else {
            // Online, each card waits for the previous animation to end before the next one
            // starts, so cards land in slot order.
            centerImage.startAnimation(anim);
            Logger.logError("anim", "Animation CAlled  1111 ");

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    gameManager2.playCardDealSound();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    String userCard = secondRowBackup.get(index);
                    secondRowBackup.set(index, "-");
                    int userResId = handCardViews2[index].getContext().getResources()
                            .getIdentifier(userCard, "drawable", handCardViews2[index].getContext().getPackageName());
                    handCardViews2[index].setBackgroundResource(userResId);
                    handCardViews2[index].setVisibility(View.VISIBLE);
                    int val = Integer.parseInt(cardCountText2.getText().toString()) - 1;
                    cardCountText2.setText(Integer.toString(val));


                    if (limit2 > index) {
                        animateDealCards(5, index + 1, limit2);
                    } else {
                        if (canDealNext) {
                            canDealNext = false;
                            startSpinAnimation();
                            enableButtons();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

    }

}
