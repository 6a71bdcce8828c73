package com.welritia.spiteandmalice;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;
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
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ui.effect.click.ClickBinder;

import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.FontHelper;
import mimelin.PreferenceManager;
import mimelin.SoundManager;
import java.util.ArrayList;

public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private int[] chipsWidthArray = new int[2];
    private LinearLayout bottomLayout2;
    private FrameLayout timerCloseTapFrame;
    private AppCompatImageButton howToPlayButton;
    private int bottomPileX;
    private TemplateView adTemplateView;
    private FrameLayout nativeAdFrame;
    private AppCompatTextView adHeadline;
    private AppCompatImageView adIconView;
    private AnimationDrawable winAnimationDrawable;
    SoundManager gameManager2;
    Context appContext;
    private LinearLayout headerLayout;
    private ImageView chipsIcon;
    private TextView chipsText;
    private LinearLayout bottomPanel, bootLayout, chipsLayout;
    private FrameLayout bottomLayout;
    ImageView[] handCardViews = new ImageView[5];
    private ImageView[] robotFirstThreeCardIcons = new ImageView[3];
    private ImageView[] robotPileViews2 = new ImageView[3];
    private ImageView[] robotPileViews3 = new ImageView[3];
    private ImageView[] robotFourThreeCardIcons = new ImageView[3];
    private ImageView[] handCardViews2 = new ImageView[5];
    private ImageView[] discardViewsA = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];
    private FrameLayout[] bottomFrames = new FrameLayout[4];
    private FrameLayout deckCardsFrame;
    private LinearLayout backLayout;
    private ImageView[] centerCardViews = new ImageView[4];
    private ImageView[] cardViews = new ImageView[6];
    private ImageView[] leftPileBottomSlots = new ImageView[6];
    private ImageView[] bottomPileSlots = new ImageView[10];
    private LinearLayout leftPanelTwo, leftPanel2;
    private int[] chipsAmountArray = new int[5];
    private int[] chipsPosArray = new int[2];
    private int[] chipsLeftArray = new int[5];
    private int[] chipsTopArray = new int[5];
    private int[] bottomMargins = new int[4];
    private Rect drawingRect = new Rect();
    private int[] screenLocation = new int[2];
    private ArrayList<String> cardNames;
    private Button backButton, secondaryButton;
    private ImageView animatedImage;
    private CircularImageView cardBackImage, avatarImage;
    private TextView robotNameText, profileNameText;
    private TextView helpText;
    private AppCompatImageView cornerBadgeBottom, cornerBadgeTop;

    private TextView userScoreText, cardCountText;
    TextView cardCountText2;
    private FrameLayout playerOneFrame, playerFourFrame;
    private ImageView discardView, playerThreePhoto, lastCardView, userBlindCardView, drawPileButton, chipsCollectedIcon;
    private TextView countdownText;
    private FrameLayout cornerFrameTop, cornerFrameRightTop, cornerFrameLeftTop, cornerFrameRightMid, cornerFrameRightBottom, lowerFrameLeft, dropZoneA, dropZoneB, dropZoneC, dropZoneD, backFrame1, backFrame2, backFrame3, backFrame4;
    private FrameLayout robotProfileFrame;
    private ImageView coinPlusIcon, centerImage;
    private long elapsedMillis, elapsedTimeMillis;
    private TextView scLabelText, scoreText, bootText;
    public AppCompatTextView[] chipsTextViews = new AppCompatTextView[4];
    private boolean isBetGame = false;
    public CountDownTimer countDownTimer;
    private TextView chipsText2;
    private TextView bootValueText;
    private LinearLayout leftPanel;
    private LinearLayout userDataLayout;

    private void initViews2() {
        timerCloseTapFrame = (FrameLayout) findViewById(R.id.timerclosetap);
        howToPlayButton = (AppCompatImageButton) findViewById(R.id.btn_gold_howtoplay);
        ClickBinder.with(howToPlayButton).setOnClickListener(this);

        headerLayout = (LinearLayout) findViewById(R.id.ll_hedarplay);
        bottomLayout2 = (LinearLayout) findViewById(R.id.ll_scoreboot);
        leftPanel2 = (LinearLayout) findViewById(R.id.ll_score);
        bootLayout = (LinearLayout) findViewById(R.id.ll_boot);
        chipsLayout = (LinearLayout) findViewById(R.id.ll_chips);
        helpText = (TextView) findViewById(R.id.HelpText);
        backButton = (Button) findViewById(R.id.btnbackplay);
        secondaryButton = (Button) findViewById(R.id.btnsettingplay);
        animatedImage = (ImageView) findViewById(R.id.robotprofilering);
        dealerBadge = (ImageView) findViewById(R.id.userprofilering);
        bottomLayout = (FrameLayout) findViewById(R.id.frmprofileuser);
        robotProfileFrame = (FrameLayout) findViewById(R.id.frmprofilerobot);
        scLabelText = (TextView) findViewById(R.id.txt_sc);
        scoreText = (TextView) findViewById(R.id.txt_score);
        bootText = (TextView) findViewById(R.id.txt_boot);
        bootValueText = (TextView) findViewById(R.id.txt_bootvalue);
        lossesText = (TextView) findViewById(R.id.txt_totalchips);
        chipsText2 = (TextView) findViewById(R.id.txt_chips);
        coinFrame = (FrameLayout) findViewById(R.id.coin_frame_playing);
        chipsIcon = (ImageView) findViewById(R.id.chips_icon_playing);
        coinPlusIcon = (ImageView) findViewById(R.id.coin_plaus_playing);
        chipsText = (TextView) findViewById(R.id.txt_chips_playing);
        cornerFrameTop = (FrameLayout) findViewById(R.id.frmrobot_five_card);
        cornerFrameRightTop = (FrameLayout) findViewById(R.id.frm_rfirst_threecard);
        cornerFrameLeftTop = (FrameLayout) findViewById(R.id.frm_rsecond_threecard);
        cornerFrameRightMid = (FrameLayout) findViewById(R.id.frm_rthird_threecard);
        cornerFrameRightBottom = (FrameLayout) findViewById(R.id.frm_rfour_threecard);
        lowerFrameLeft = (FrameLayout) findViewById(R.id.frmuser_five_card);
        dropZoneA = (FrameLayout) findViewById(R.id.frm_ufirst_threecard);
        dropZoneB = (FrameLayout) findViewById(R.id.frm_usecond_threecard);
        dropZoneC = (FrameLayout) findViewById(R.id.frm_uthird_threecard);
        dropZoneD = (FrameLayout) findViewById(R.id.frm_uforth_threecard);
        backFrame1 = (FrameLayout) findViewById(R.id.frnback1);
        backFrame2 = (FrameLayout) findViewById(R.id.frnback2);
        backFrame3 = (FrameLayout) findViewById(R.id.frnback3);
        backFrame4 = (FrameLayout) findViewById(R.id.frnback4);
        deckCardsFrame = (FrameLayout) findViewById(R.id.frm_deck_cards);
        drawPileButton = (ImageView) findViewById(R.id.iv_deck_cards);
        centerImage = (ImageView) findViewById(R.id.iv_deck_cards_dumy);
        cardCountText2 = (TextView) findViewById(R.id.txt_noofdeckscards);
        leftPanel = (LinearLayout) findViewById(R.id.ll_pic);
        leftPanelTwo = (LinearLayout) findViewById(R.id.ll_robotdata);
        cardBackImage = (CircularImageView) findViewById(R.id.robot_profile);
        robotNameText = (TextView) findViewById(R.id.txt_robotname);
        playerOneFrame = (FrameLayout) findViewById(R.id.frm_robotcardboder);
        discardView = (ImageView) findViewById(R.id.iv_robotplaycard);
        playerThreePhoto = (ImageView) findViewById(R.id.iv_robotblindcard);
        cardCountText = (TextView) findViewById(R.id.txtrobotscore);
        userDataLayout = (LinearLayout) findViewById(R.id.ll_userdata);
        avatarImage = (CircularImageView) findViewById(R.id.user_profile);
        profileNameText = (TextView) findViewById(R.id.txt_username);
        playerFourFrame = (FrameLayout) findViewById(R.id.frm_usercsrdborder);
        lastCardView = (ImageView) findViewById(R.id.iv_userplaycard);
        userBlindCardView = (ImageView) findViewById(R.id.iv_userblindcard);
        userScoreText = (TextView) findViewById(R.id.txtuserscore);
        countdownText = (TextView) findViewById(R.id.txt_starttimer);
        backLayout = (LinearLayout) findViewById(R.id.llback);
        bottomPanel = (LinearLayout) findViewById(R.id.llsetting);

        //chips
        for (int i = 0; i <= 5; i++) {
            String a = "robotchips" + String.valueOf(i);
            // The id is looked up by name at runtime. A missing name returns 0, findViewById then
            // returns null, and the next line fails.
            int chipsID = getResources().getIdentifier(a, "id", getPackageName());
            cardViews[i] = (ImageView) findViewById(chipsID);
            cardViews[i].setVisibility(View.INVISIBLE);
        }
        // Same six-slot pattern for userchips0 to userchips5.
        for (int i = 0; i <= 5; i++) {
            String b = "userchips" + String.valueOf(i);
            int chipsID = getResources().getIdentifier(b, "id",
                    getPackageName());
            leftPileBottomSlots[i] = (ImageView) findViewById(chipsID);
            leftPileBottomSlots[i].setVisibility(View.INVISIBLE);
        }
        chipsCollectedIcon = (ImageView) findViewById(R.id.chipscollacted);

        // Ten pot chip slots, chips0 to chips9. Slot 9 is the one animateChipToPot treats as the
        // last chip.
        for (int i = 0; i < 10; i++) {
            String b = "chips" + String.valueOf(i);
            int chipsID = getResources().getIdentifier(b, "id",
                    getPackageName());
            bottomPileSlots[i] = (ImageView) findViewById(chipsID);
            bottomPileSlots[i].setVisibility(View.INVISIBLE);
        }

        int id;

        // The ids are 1-based (c1 to c5), so they are stored at i - 1 to fill the 0-based arrays.
        for (int i = 1; i < 6; i++) {
            String a = "ivrobotfive_c" + String.valueOf(i);
            id = getResources().getIdentifier(a, "id", getPackageName());
            handCardViews[i - 1] = (ImageView) findViewById(id);
            // Clears any background left from a previous layout or round before the hand is shown.
            handCardViews[i - 1].setBackgroundResource(0);
            handCardViews[i - 1].setVisibility(View.VISIBLE);

            String b = "ivuserfive_c" + String.valueOf(i);
            id = getResources().getIdentifier(b, "id", getPackageName());
            handCardViews2[i - 1] = (ImageView) findViewById(id);
            handCardViews2[i - 1].setBackgroundResource(0);
            handCardViews2[i - 1].setVisibility(View.VISIBLE);
        }
        // The ids are 1-based (_1 to _3) and stored at i - 1. The robot's four three-card piles
        // start hidden. The user's piles only have their backgrounds cleared.
        for (int i = 1; i < 4; i++) {
            String j = "iv_rtfirst_" + String.valueOf(i);
            id = getResources().getIdentifier(j, "id", getPackageName());
            robotFirstThreeCardIcons[i - 1] = (ImageView) findViewById(id);
            robotFirstThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotFirstThreeCardIcons[i - 1].setBackgroundResource(0);
            String k = "iv_rtsecond_" + String.valueOf(i);
            id = getResources().getIdentifier(k, "id", getPackageName());
            robotPileViews2[i - 1] = (ImageView) findViewById(id);
            robotPileViews2[i - 1].setVisibility(View.INVISIBLE);
            robotPileViews2[i - 1].setBackgroundResource(0);
            String l = "iv_rtthird_" + String.valueOf(i);
            id = getResources().getIdentifier(l, "id", getPackageName());
            robotPileViews3[i - 1] = (ImageView) findViewById(id);
            robotPileViews3[i - 1].setVisibility(View.INVISIBLE);
            robotPileViews3[i - 1].setBackgroundResource(0);
            String m = "iv_rtfour_" + String.valueOf(i);
            id = getResources().getIdentifier(m, "id", getPackageName());
            robotFourThreeCardIcons[i - 1] = (ImageView) findViewById(id);
            robotFourThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotFourThreeCardIcons[i - 1].setBackgroundResource(0);
            String p = "iv_utfirst_" + String.valueOf(i);

            id = getResources().getIdentifier(p, "id", getPackageName());
            discardViewsA[i - 1] = (ImageView) findViewById(id);
            discardViewsA[i - 1].setBackgroundResource(0);
            String q = "iv_utsecond_" + String.valueOf(i);
            id = getResources().getIdentifier(q, "id", getPackageName());
            discardViewsB[i - 1] = (ImageView) findViewById(id);
            discardViewsB[i - 1].setBackgroundResource(0);
            String r = "iv_utthird_" + String.valueOf(i);
            id = getResources().getIdentifier(r, "id", getPackageName());
            discardViewsC[i - 1] = (ImageView) findViewById(id);
            discardViewsC[i - 1].setBackgroundResource(0);
            String s = "iv_utforth_" + String.valueOf(i);
            id = getResources().getIdentifier(s, "id", getPackageName());
            discardViewsD[i - 1] = (ImageView) findViewById(id);
            discardViewsD[i - 1].setBackgroundResource(0);
        }

        // Four center build piles, with ids 1 to 4 mapped to indexes 0 to 3.
        for (int i = 1; i < 5; i++) {
            String j = "frm_centerb" + String.valueOf(i);
            id = getResources().getIdentifier(j, "id", getPackageName());
            bottomFrames[i - 1] = (FrameLayout) findViewById(id);
            String k = "iv_centercard_" + String.valueOf(i);
            id = getResources().getIdentifier(k, "id", getPackageName());
            centerCardViews[i - 1] = (ImageView) findViewById(id);
            centerCardViews[i - 1].setBackgroundResource(0);
        }

        nativeAdFrame = (FrameLayout) findViewById(R.id.nativeAdFrame);
        adIconView = (AppCompatImageView) findViewById(R.id.nativeAdsImage);
        adHeadline = (AppCompatTextView) findViewById(R.id.tvAds);
        // Depends on FontHelper.font having been set up before this method runs.
        adHeadline.setTypeface(FontHelper.font, Typeface.BOLD);
        ClickBinder.with(adIconView).setOnClickListener(this);
        cornerBadgeTop = (AppCompatImageView) findViewById(R.id.robotWinAnim);
        cornerBadgeBottom = (AppCompatImageView) findViewById(R.id.userWinAnim);

    }

    /**
     * Picks the largest allowed boot that is at most a quarter of the player's chips. With 10000
     * chips the quarter is 2500, which gives 2500. With 3000 chips the quarter is 750, which falls
     * between 500 and 1000 and gives 500.
     */
    private long getBootChipsLimit() {
        // Allowed boot amounts, in increasing order
        long[] combination = {100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 250000, 500000, 1000000, 2500000, 5000000};
        long BootChipslimit = 0;
        long User_Chips = PreferenceManager.getChips();
        long quarterChips = User_Chips / 4;

        // A quarter above the top entry is capped at that top entry. The loop below only checks
        // pairs up to index 13, so it cannot handle this case.
        if (quarterChips > combination[14]) {
            BootChipslimit = combination[14]; // Maximum BootChips limit
        } else {
            // If the quarter is below 100 (fewer than 400 chips), no pair matches and the limit
            // stays 0. Callers must treat 0 as "no boot possible".
            for (int i = 0; i < 14; i++) {
                // The list is strictly increasing, so at most one adjacent pair can bracket the
                // quarter.
                if (combination[i] <= quarterChips && combination[i + 1] > quarterChips) {
                    BootChipslimit = combination[i];
                    break; // Find matching BootChips limit and break the loop
                }
            }
        }
        return BootChipslimit;
    }

    /**
     * Sums getLeft() up the parent chain until the parent is the root view. This gives the x
     * offset relative to the root's direct child, not the screen position.
     */
    private int offsetLeftRelativeParent(View v) {
        return v.getParent() == v.getRootView() ? v.getLeft()
                : v.getLeft() + offsetLeftRelativeParent((View) v.getParent());
    }

    /**
     * Same as the left offset, but for the y axis. It stops once the parent is the root view.
     */
    private int offsetTopRelativeParent(View v) {
        return v.getParent() == v.getRootView() ? v.getTop()
                : v.getTop() + offsetTopRelativeParent((View) v.getParent());
    }

    /**
     * Formats as mm:ss with zero padding. For example, 125000 ms gives "02:05". Minutes are not
     * wrapped into hours, so 3700000 ms gives "61:40". Partial seconds are dropped.
     */
    private String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = (seconds / 60);
        seconds = seconds % 60;
        String min = (minutes < 10) ? "0" + minutes : minutes + "";
        String sec = (seconds < 10) ? "0" + seconds : seconds + "";
        String output = min + ":" + sec;
        return output;
    }

    /**
     * Resumes the countdown from the last saved time. This only happens when the dialog flag is
     * set and a timer already exists.
     */
    private void updateTimerIfEnabled() {
        if (AppDialogs.flagT && countDownTimer != null) {
            startCountdown(AppDialogs.lastTimeMillis);
        }
    }

    private void refreshAds() {
        FontHelper.init(appContext);
    }

    /**
     * Hit test against raw screen coordinates. The drawing rect is in local coordinates, so it is
     * shifted by the view's screen location before testing.
     */
    private boolean isPointInView(View view, int rawX, int rawY) {
        // Reuses the drawingRect and screenLocation fields instead of allocating. The result is
        // only valid until the next call.
        view.getDrawingRect(drawingRect);
        view.getLocationOnScreen(screenLocation);
        drawingRect.offset(screenLocation[0], screenLocation[1]);
        return drawingRect.contains(rawX, rawY);
    }

    /**
     * Moves chip slot chipIndex (0 to 9) toward the pot icon. Both positions are read on screen,
     * so the translation is the screen offset between them, whatever their parents are.
     */
    private void animateChipToPot(int chipIndex, int animationDuration) {

        int[] chipsCoords = new int[2];
        int[] potCoords = new int[2];

        chipsCollectedIcon.getLocationOnScreen(potCoords);
        int xPotDest = potCoords[0];
        int yPotDest = potCoords[1];

        bottomPileSlots[chipIndex].getLocationOnScreen(chipsCoords);
        int xPotSource = chipsCoords[0];
        int yPotSource = chipsCoords[1];

        // The deltas are computed once, before the animation starts. If the layout moves during
        // the animation, the chip still heads to the old pot position.
        TranslateAnimation animation = new TranslateAnimation(0, xPotDest - xPotSource,
                0, yPotDest - yPotSource);
        // Without fill-after, the view snaps back when the animation ends. The end handler hides
        // it so the snap back is not seen.
        animation.setFillAfter(false);
        animation.setDuration(animationDuration);

        // When not connected, the animation is skipped and the chip is hidden at once. The same
        // settlement as the animated path then runs right away.
        if (!isConnected()) {
            bottomPileSlots[chipIndex].setVisibility(View.INVISIBLE);
            // The last chip settles the boot
            if (chipIndex == 9) {
                // The pot shows twice the boot, since each side puts in one boot. For example, a
                // boot of 500 shows 1000.
                elapsedMillis = elapsedTimeMillis * 2;
                bootValueText.setText(AppDialogs.formatNumber(elapsedMillis));
                isBetGame = true;
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  SetChips111  >>>>>>>>> sant jarukho ......." + (PreferenceManager.getChips() - (elapsedTimeMillis)));
                // Only the player's own share, one boot, comes off the stored chips.
                PreferenceManager.setChips((PreferenceManager.getChips() - (elapsedTimeMillis)));
                updateChipsText();
                // The round starts only after the chips are deducted and the text is refreshed, so
                // the new round sees the reduced balance.
                startNewRound();
            }
        } else {
            bottomPileSlots[chipIndex].startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomPileSlots[chipIndex].setVisibility(View.INVISIBLE);
                    // Only slot 9 settles the boot. Calling this for other indexes just hides that
                    // chip, so slot 9 must be animated last or settlement happens early.
                    if (chipIndex == 9) {
                        elapsedMillis = elapsedTimeMillis * 2;
                        bootValueText.setText(AppDialogs.formatNumber(elapsedMillis));
                        isBetGame = true;
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  SetChips222  >>>>>>>>> sant jarukho ......." + (PreferenceManager.getChips() - (elapsedTimeMillis)));
                        PreferenceManager.setChips((PreferenceManager.getChips() - (elapsedTimeMillis)));
                        updateChipsText();
                        startNewRound();
                    }
                }
            });
        }
    }

    private FrameLayout coinFrame;

    private TextView lossesText;

    private ImageView dealerBadge;

}
