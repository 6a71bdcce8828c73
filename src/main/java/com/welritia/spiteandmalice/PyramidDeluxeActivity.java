package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import mimelin.ClickBinder;

import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.Logger;
import mimelin.PatternLayout;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Pyramid Deluxe - a single-player pyramid game against a computer robot opponent.
 * <p>
 * The player and the robot each clear their own pyramid by playing cards one rank above or below
 * the open card (Ace and King connect; a joker accepts any card). Every played card adds its rank
 * to the player's score, and the higher score takes the pot.
 */
public class PyramidDeluxeActivity extends BaseGameActivity implements View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    // region Fields & Constants

    /**
     * Receives free-chip collection (756) and new-game (104) messages.
     */
    public static Handler uiHandler;

    private final String tag = PyramidDeluxeActivity.class.getSimpleName();

    // ==================== Layout & Pattern ====================
    /**
     * Provides the pyramid patterns and the card positions for the chosen pattern.
     */
    private PatternLayout pyramidLayout;
    /**
     * FrameLayout container for user's pyramid card ImageViews.
     */
    private FrameLayout pyramidLayer;
    /**
     * FrameLayout container for robot's pyramid card ImageViews.
     */
    private FrameLayout robotPyramidLayer;
    /**
     * Main deck pile - face-down card deck used to extend gameplay.
     */
    private AppCompatImageView mainDeck;
    /**
     * Face-down card that is animated from the main deck when cards are dealt or drawn.
     */
    private AppCompatImageView mainDeckCover;
    /**
     * The face-up card currently available for matching.
     */
    AppCompatImageView openCard;
    /**
     * Joker card: tapped to make it the open card, which accepts any card.
     */
    private AppCompatImageView jokerCard;
    /**
     * Label showing remaining cards in the main deck (starts at 52).
     */
    private AppCompatTextView mainDeckCount;
    /**
     * "Finish" image flown to the screen center on game result.
     */
    private AppCompatImageView finishAnim;
    /**
     * Robot's win animation.
     */
    private AppCompatImageView robotWinAnim;
    /**
     * User's win animation.
     */
    private AppCompatImageView userWinAnim;

    // ==================== UI Widgets ====================
    /**
     * Status message: "Game starts in X seconds".
     */
    private AppCompatTextView messageText;
    /**
     * Shuffles the cards still on the user's pyramid.
     */
    private AppCompatImageButton shuffleButton;
    /**
     * Native ad slot with loaded UnifiedNativeAd (small image).
     */
    private AppCompatImageView nativeAdsImage;
    /**
     * "Ad" label shown when native ad is displayed.
     */
    private AppCompatTextView adsLabel;
    private AppCompatImageButton backButton, settingsButton, howToPlayButton;
    /**
     * Label showing the user's chip balance.
     */
    private AppCompatTextView userChipsText;
    /**
     * Boot value label with format "Boot Value: X".
     */
    private AppCompatTextView bootValueText;
    private AppCompatTextView robotScoreText;
    AppCompatTextView userScoreText;

    // Profile & Avatars
    /**
     * Computer player profile image (header).
     */
    private CircularImageView robotProfile;
    /**
     * User player profile image (header - taps go to ProfileActivity).
     */
    private CircularImageView userProfile;

    // Chip cascade animation
    /**
     * Chips flown from the robot's profile.
     */
    private AppCompatImageView[] robotBootChips = new AppCompatImageView[6];
    /**
     * Chips flown from the user's profile.
     */
    private AppCompatImageView[] userBootChips = new AppCompatImageView[6];
    /**
     * Number of chips in each stack.
     */
    private int bootChipCount = 6;

    // Pyramid boards
    /**
     * User's pyramid card views [row][col].
     */
    AppCompatImageView[][] pyramidCardViews;
    /**
     * Robot's pyramid card views [row][col].
     */
    private AppCompatImageView[][] robotCardViews;

    // ==================== Bet Data ====================
    /**
     * Chip reward for each of the 4 bonus tiers.
     */
    public long[] chipRewards = {250, 500, 750, 1000};

    /**
     * Boot amount paid by the user at game start (from computeBootValue()).
     */
    private long bootAmount;
    /**
     * Total pot value = bootAmount * 2. Added to the user's chips on a win.
     */
    private long pot;
    /**
     * True after the boot has been paid; changes the exit dialog message.
     */
    private boolean bootPaid = false;
    /**
     * Index of the pyramid pattern for this game.
     */
    private int layoutIndex = 0;
    /**
     * Number of cards left in the deck (starts at 52).
     */
    private int cardsRemaining = 52;
    /**
     * Card code of the user's current open card, or "joker".
     */
    private String lastPlayedCard = "";
    /**
     * True after the first card from the deck has been flipped.
     */
    private boolean firstCardDrawn = false;
    /**
     * True while the robot's remaining cards are being reshuffled.
     */
    private boolean robotShuffling = false;
    /**
     * Result text ("You Won" / "You Lost") passed to LevalActivity.
     */
    private String resultText;
    /**
     * Chips shown on the result screen, -1 when not set.
     */
    private long winnings = -1;
    // endregion
    // region Timer & Game State
    // ==================== Timer & Bonus Collection ====================
    /**
     * Active bonus-collect countdown - cancelled in onPause, restarted in onResume.
     */
    public CountDownTimer freeChipTimer;
    /**
     * Countdown duration of each of the 4 bonus tiers (1, 2, 3 and 5 minutes in ms).
     */
    public long[] timerDurations = {60000, 120000, 180000, 300000};
    /**
     * Countdown text views for each of the 4 bonus tiers.
     */
    public AppCompatTextView[] timerTexts = new AppCompatTextView[4];
    /**
     * Chip reward labels for each of the 4 bonus tiers.
     */
    public AppCompatTextView[] timerChipTexts = new AppCompatTextView[4];
    /**
     * Main timer label - shows the remaining time or "Collect".
     */
    public AppCompatTextView timeText;
    /**
     * Bonus-collect icon (tap during countdown to view timers, tap when ready to claim chips).
     */
    public FrameLayout magicFrame;
    /**
     * Collapsible container showing all 4 bonus tiers.
     */
    public ConstraintLayout timerList;
    /**
     * True when the bonus is available to claim (countdown reached zero).
     */
    private boolean canCollect = false;
    /**
     * Timestamp guard for taps on pyramid cards.
     */
    private long lastCardClickTime = 0;
    /**
     * Timestamp guard for onClick.
     */
    private long lastClickTime = 0;
    // endregion
    // region Timer Objects & State

    // ==================== Game State Variables ====================
    private AppDialogs appDialogs;
    SoundManager soundManager;
    /**
     * Seconds remaining in the game-start countdown.
     */
    private int countdownSeconds;
    /**
     * One-second ticker that drives countdownSeconds.
     */
    private Timer startTimer;
    /**
     * Timer that drives the robot's moves.
     */
    private Timer robotTimer;
    /**
     * Period of the robot's move timer in milliseconds.
     */
    private final int ROBO_DELAY = 1500;
    private Dialog exitDialog;
    private Dialog nativeAdDialog, bannerDialog;
    private Handler handler;

    // ==================== Pattern & Card State ====================
    /**
     * User's pyramid cells: 1 means a card is present at [row][col].
     */
    int[][] cardPresence = new int[6][10];
    /**
     * Total moves made by the user.
     */
    int moveCount = 0;
    /**
     * True after endGame() has run - guards against duplicate game-end handling.
     */
    private boolean gameEnded = false;
    /**
     * Set when the robot reached robotMaxNoMove draws without a move; it then takes its first open card.
     */
    private boolean robotStuck = false;
    /**
     * Count of robot draws with no available move.
     */
    private int robotNoMoveCount = 0;
    private int robotMaxNoMove = 3;
    /**
     * Robot's pyramid cells (6x10) - values: 0=empty, 1=present, 2=cleared.
     */
    private int[][] robotCardPresence = new int[6][10];
    /**
     * Card code of the robot's current open card.
     */
    private String robotLastCard = "";
    /**
     * Robot's currently uncovered cards (populated by refreshRobotOpenCards).
     * Entries are JSONArray strings [cardCode, row, col].
     */
    private ArrayList<String> robotOpenCards;
    // endregion
    /** User's score - sum of the ranks of the cards the user played. */
    int userScoreValue = 0;
    /**
     * Robot's score - sum of the ranks of the cards it played.
     */
    private int robotScoreValue = 0;

    /**
     * User's draw pile - shuffled in dealPyramid; cards are drawn from the end of the list.
     */
    ArrayList<String> deckCards;
    /**
     * Cards played by the user. Entries are JSONArray strings [cardCode, row, col].
     */
    private ArrayList<String> playedCards;
    /**
     * Robot's draw pile, a copy of the user's shuffled deck.
     */
    private ArrayList<String> robotDeck;
    /**
     * False while the activity is paused - prevents robot turns from starting.
     */
    private boolean inForeground = true;
    /**
     * Whether the back button may open the exit dialog.
     */
    private boolean inputEnabled = true;

    /**
     * Avatar resource names for the robot opponent.
     */
    public String[] avatarNames = {"f_adalynn", "f_sandra", "m_rey", "m_liam", "m_noah", "f_shirley",
            "m_harold", "f_abigail", "f_isabelle", "m_marcus", "f_joyce", "f_marilyn",
            "f_zola", "f_liana","f_sloane","f_nova","f_dorothy","f_callie","f_michelle","f_jenna",
            "m_alexander","f_kaiya","f_lucy","f_aurora","f_aubree", "f_florence","f_claire","m_daniel","f_ryleigh","f_jade",
            "f_makayla","f_brynlee","f_marley","f_valeria","f_savannah","f_reese","m_ryan","f_melissa","m_rafael","m_kevin",
            "m_jonathan", "f_camille", "f_renee","f_victoria", "f_jocelyn","f_audrey", "f_angela","f_catherine","f_rachel","f_adelaide",
            "f_carolina","f_nayeli","f_elisa","m_asher","m_julian","m_mark","m_lian","f_charlotte","f_lauren","f_adalyn",
            "f_jaelynn","f_mia","f_emily","m_richard","f_kate","m_javier","f_lana","f_kailani","f_kendra","f_juliette",
            "m_gerald","m_cameron","f_grace","f_adelyn","m_easton","m_mateo","f_juliana","f_sophia","f_paulina","f_ana","f_sara",
            "f_janice","m_oliver","f_jessica","f_julissa","f_katherine","f_margaret","m_maverick","f_lola","m_connor","m_joshua",
            "f_doris","f_eva","f_everly","f_anastasia","f_helen","f_layla","f_leila","f_liliana","f_eliana","f_sofia", "m_roman",
            "f_amber", "f_kimberly", "m_joseph", "f_kaya", "m_wyatt", "f_ann", "f_tiffany",
            "f_lori","m_donald", "f_andrea", "f_kimber", "f_pamela", "f_elise", "f_clara",
            "m_grayson","m_samuel","m_leo","f_samantha","m_ronald","m_gabriel","m_ian","f_adriana",
            "m_cooper","f_janet","f_ayla","m_ezekiel",
            "m_evan","f_barbara","f_kathryn","m_john","m_benjamin","f_noelle","f_mariah",
            "f_aila","m_thomas","f_laura","m_brady","f_frances", "m_jacob","m_jaxon","m_james",
            "f_katie","f_brooklynn","f_maria","f_daniela","f_alexa","f_elizabeth","f_anne","f_serenity",
            "f_meghan","f_scarlett","f_zoey","f_eliza","f_isabela","f_camilla","m_andrew","m_william",
            "f_gemma","f_natalie","f_melody","f_della", "f_kayla","f_madeline","f_jasmine","f_flora",
            "f_piper","f_brooklyn","f_viviana","m_jose", "f_kylie","m_henry","f_gabriella","f_marie",
            "f_lilly","f_adaline","m_carl", "m_dominic","f_karen","m_caleb","f_hazel","f_carolyn",
            "f_ivy","f_lisa",  "f_sienna","f_maggie","f_leilani","f_amara","f_isabel","m_michael",
            "f_etta","f_kamila",  "f_hattie","f_aria","f_joanna","f_eleanor","f_kaylee","m_matthew",
            "f_stella","f_ellie",  "f_charli", "f_lillian","m_rhett","f_mary","f_brenda",
            "f_monica","f_katelyn","m_tomas","f_madelyn","f_maya","f_amaya","f_paisley","f_nevaeh",
            "f_debra","f_camila","f_arabella","f_heather","f_raelyn", "m_sam", "f_rose",
            "f_bianca", "f_valentina","f_julie","m_carter","f_trinity","f_valerie","f_emilia",
            "f_serena","m_charles","f_iris",  "f_evie","f_erika","f_kaylin","m_jeffrey","m_anthony",
            "f_naomi", "f_caroline","f_aleena","m_mario","m_jason","f_emersyn","f_isabella",
            "m_jackson","f_brielle","f_jane","f_selena","f_linda","f_kelly","f_lily","f_skyler",
            "f_evelyn","f_nia","m_morgan","f_melanie","f_laila","f_cecilia","m_hunter","f_ariana",
            "f_lainey","f_anya","f_ailani","m_kiaan","f_teagan","m_atlas","f_luna", "f_eloise",
            "m_nolan","f_olivia","f_josephine","f_alyssa","m_oscar","f_alondra","f_penelope",
            "f_martha","f_kiara","m_fernando","f_susan","m_rohan","f_ximena","m_christopher",
            "m_paul","m_isaac","m_david","f_ava","m_theo","f_leah","f_amy","f_molly","f_gianna",
            "f_esther","m_ben","f_lucille","f_paige","m_allan","f_megan","f_ruby","m_robert",
            "f_gloria","m_harry", "f_deborah",  "f_arianna","m_lincoln","f_lyla",
            "f_judith","f_samira","m_nathan","f_vanessa","f_lydia","m_gary","m_jack",
            "f_amelia","f_kathleen","f_arya","m_bryan","f_clare","f_ashley","f_nicole","f_harmony",
            "f_austyn","f_violet","f_georgia","f_cora","f_rebecca","f_bella","m_ethan","f_elliana",
            "m_walter","f_teresa","f_sharon","f_rosalie","f_jayla","f_emma","m_edward","f_alivia",
            "m_colton","m_bryson","f_alana","f_denise","f_aliyah","f_alessia","f_hannah","m_hudson",
            "f_natalia","f_diana","f_betty","f_luisa","f_donna","f_brittany","f_julia","f_tessa","f_emmie",
            "f_veronica","f_sophie","f_emerie","f_daisy","f_daleyza","m_jeremy","f_brianna","f_melany","f_leia",
            "m_ezra","f_jennifer","f_sarah","f_cynthia","m_luke","f_autumn", "f_annabelle","f_jordyn","f_gracie"
    };
    // Card drawable names: suit letter + rank (1 = Ace, 13 = King).
    private final String[] cardCodes = {
            "c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12", "c_13_n",
            "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13_n",
            "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13_n",
            "f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13_n"
    };

    private int screenHeight;
    private int screenWidth;
    private int cardWidth;
    private int cardHeight;

    /**
     * Timestamp of last robot timer tick.
     */
    private long lastMoveTime = 0;

    private AnimationDrawable winAnimation;

    // ==================== Native Ad Loading ====================
    private UnifiedNativeAd nativeAd;
    private TemplateView nativeTemplate;
    private AdLoader adLoader;
    // endregion

    /**
     * OnClickListener bound to each card of the user's pyramid.
     * <p>
     * A card can be played when the open card is the joker, when its rank differs from the open
     * card's rank by one, or when one is an Ace and the other a King. A played card adds its rank
     * to the user's score and flies to the open card pile.
     */
    private View.OnClickListener cardClickListener;

    {
        cardClickListener = view -> {
            // Ignore if the card is not clickable (covered or hidden).
            if (!view.isClickable()) return;

            // Debounce: ignore rapid taps within 300ms window.
            long currentTimeMillis = SystemClock.elapsedRealtime();
            if (currentTimeMillis - lastCardClickTime < 300) {
                return;
            }
            lastCardClickTime = currentTimeMillis;

            // Block interaction if the game has ended.
            if (gameEnded) return;

            soundManager.playHitSound();

            float deltaX;
            float deltaY;
            int[] location = new int[2];
            jokerCard.getLocationOnScreen(location);

            String card = "";
            int row = 0, col = 0;
            try {
                JSONArray tagArray = new JSONArray(view.getTag().toString());
                card = tagArray.getString(0);
                row = tagArray.getInt(1);
                col = tagArray.getInt(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The rank is the second "_" field of the card code, so "c_13_n" parses as 13 and
            // "k_1" as 1; the tag must always hold a code in this form or the parse throws.
            int cardRank = Integer.parseInt(card.split("_")[1]);
            // "joker" maps to -1, which the rule below treats as accepting any card.
            int openRank = lastPlayedCard.equalsIgnoreCase("joker") ? -1 : Integer.parseInt(lastPlayedCard.split("_")[1]);

            // A joker accepts any card; otherwise ranks must differ by one, with Ace and King connecting.
            if (openRank != -1 && !(cardRank == 1 && openRank == 13) && !(cardRank == 13 && openRank == 1) && cardRank - openRank != 1 && openRank - cardRank != 1)
                return;

            // The move is counted only after the rank check passes, so rejected taps never change
            // moveCount, playedCards or the score.
            moveCount++;
            String cardTag = buildCardTag(card, row, col);
            // The contains check keeps a card from being recorded twice in playedCards.
            if (!playedCards.contains(cardTag)) {
                playedCards.add(cardTag);
            }

            lastPlayedCard = card;
            // The score grows by the card's rank, so a King adds 13 and an Ace adds 1.
            userScoreValue += cardRank;

            int id = getResources().getIdentifier(lastPlayedCard, "drawable", getPackageName());

            // --- Animate card from pyramid slot to open card pile ---
            int[] openCardLocation = new int[2];
            int[] cardLocation = new int[2];
            openCard.getLocationOnScreen(openCardLocation);
            pyramidCardViews[row][col].getLocationOnScreen(cardLocation);
            // The offset is from the tapped card to the open pile, so the animation ends over the
            // open card whatever the pyramid position.
            deltaX = openCardLocation[0] - cardLocation[0];
            deltaY = (openCardLocation[1] - cardLocation[1]);
            TranslateAnimation translateAnim = new TranslateAnimation(0, deltaX, 0, deltaY);
            translateAnim.setFillAfter(false);
            translateAnim.setDuration(200);
            pyramidCardViews[row][col].startAnimation(translateAnim);
            // The listener is attached after startAnimation; it receives the row, column and
            // drawable id it needs to finish the move.
            translateAnim.setAnimationListener(new PyramidCardAnimationListener(this, row, col, id));
        };
    }

    /**
     * Shows the full-screen banner dialog; closing it opens the result screen.
     */
    private void showBannerDialog() {
        if (bannerDialog != null && bannerDialog.isShowing()) {
            bannerDialog.dismiss();
        }

        if(bannerDialog == null){
            bannerDialog = new Dialog(this, R.style.Theme_Transparent);
            bannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(bannerDialog.getWindow() != null){
                bannerDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            Objects.requireNonNull(bannerDialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            bannerDialog.setContentView(R.layout.ads_banner_fullscreen);

            AppCompatImageButton close = bannerDialog.findViewById(R.id.close);
            AppCompatImageView banner = bannerDialog.findViewById(R.id.banner);
            ClickBinder.of(close).setOnClickListener(view -> {

                Intent intent = new Intent(PyramidDeluxeActivity.this, LevalActivity.class);
                intent.putExtra("GameisOn", !AppUtils.isAppForeground());
                if (!TextUtils.isEmpty(resultText)) {
                    intent.putExtra("title", resultText);
                }
                if (winnings != -1) {
                    intent.putExtra("chips", "" + winnings);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);

                bannerDialog.dismiss();
                resetGame();
            });

            ClickBinder.of(banner).setOnClickListener(view -> {
                PreferenceManager.setCanShowBidWhistBanner(false);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.bidwhistoffline"));
                startActivity(intent);
            });
        }

        if (!isFinishing()) {
            // The window is made non-focusable around show() so it can take the activity's
            // immersive flags before it receives focus, and then becomes focusable again.
            Objects.requireNonNull(bannerDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            bannerDialog.show();
            bannerDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            bannerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Shows the exit confirmation dialog; leaving ends the game and returns to the dashboard.
     */
    private void showExitDialog() {
        // Stop the automatic game-start ticker while the exit dialog is open.
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        exitDialog = new Dialog(this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitpopup);
        exitDialog.setCancelable(true);
        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView title = exitDialog.findViewById(R.id.tvTitle);
        title.setText(String.format("%s", "Exit"));
        title.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(title, 28);

        TextView message = exitDialog.findViewById(R.id.txtleave);
        message.setText("Are you sure you want to \n leave this Table?");
        message.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(message, 21);

        Button positiveButton = exitDialog.findViewById(R.id.btn_positive);
        positiveButton.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(positiveButton, 18);
        Button negativeButton = exitDialog.findViewById(R.id.btn_negetive);
        negativeButton.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(negativeButton, 18);

        if (bootPaid) {
            message.setText("If you leave, you will lose your \n bet amount. Are you sure?");
        } else {
            message.setText("Are you sure you\nwant to quit?");
        }
        message.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(message, 21);

        positiveButton.setText(R.string.yes);
        negativeButton.setText(R.string.no);

        // LEAVE: stop the robot, reset the game and notify the dashboard.
        ClickBinder.of(positiveButton).setOnClickListener(v -> {
            if (robotTimer != null) {
                robotTimer.cancel();
                robotTimer.purge();
                robotTimer = null;
            }
            // The robot's start is posted 800 ms after the deal; dropping it keeps it from drawing
            // from the deck that resetGame clears below.
            handler.removeCallbacksAndMessages(null);
            gameEnded = true;
            soundManager.playButtonSound();
            Message leaveMessage = new Message();
            leaveMessage.what = 106;

            if (uiHandler != null) {
                // Clearing the static handler stops messages from reaching this activity once it
                // closes.
                uiHandler = null;
            }

            try {
                exitDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (startTimer != null) {
                startTimer.cancel();
                startTimer = null;
            }

            resetGame();
            if (DashboardActivity.mainHandler != null) {
                DashboardActivity.mainHandler.sendMessage(leaveMessage);

                // After at least four games, with no rating and no get-button click, the dashboard
                // is also asked to show its Rate Us dialog (code 1010) and the counter is reset.
                if (PreferenceManager.getPlayedCounter() >= 4 && !PreferenceManager.isRated() && !PreferenceManager.isGetBtnClicked()) {
                    appDialogs.logEvent("Pyramid Deluxe", "Pyramid Deluxe game quit");
                    PreferenceManager.setPlayedCounter(0);
                    Message rateMessage = new Message();
                    rateMessage.arg1 = 2;
                    rateMessage.what = 1010;
                    DashboardActivity.mainHandler.sendMessage(rateMessage);
                }
            }

            finish();
            overridePendingTransition(0, R.anim.close_from_right);
        });

        // CANCEL: dismiss the dialog. If the countdown was paused, re-launch it.
        ClickBinder.of(negativeButton).setOnClickListener(v -> {
            soundManager.playButtonSound();
            exitDialog.dismiss();
            // A countdown that was stopped by the dialog resumes from the seconds it had left.
            if (countdownSeconds > 0) {
                startCountdown();
            }
        });
        // Back or a tap outside closes the dialog as No does, so the countdown resumes too.
        exitDialog.setOnCancelListener(d -> {
            if (countdownSeconds > 0) {
                startCountdown();
            }
        });

        if (!isFinishing()) {
            exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            exitDialog.show();
            exitDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Shows the loaded native ad in a dialog.
     */
    private void showNativeAdDialog() {
        if (nativeAdDialog != null && nativeAdDialog.isShowing()) {
            nativeAdDialog.dismiss();
        }

        if (nativeAdDialog == null) {
            nativeAdDialog = new Dialog(PyramidDeluxeActivity.this, R.style.Theme_Floating_Transparent);
            if (nativeAdDialog.getWindow() != null) {
                nativeAdDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            nativeAdDialog.setContentView(R.layout.native_ad_layout);
            nativeAdDialog.setCancelable(true);

            AppCompatImageButton close = nativeAdDialog.findViewById(R.id.close);
            ClickBinder.of(close).setOnClickListener(v -> {
                soundManager.playButtonSound();
                nativeAdDialog.dismiss();
            });
            nativeTemplate = nativeAdDialog.findViewById(R.id.my_template);
        }
        nativeTemplate.setNativeAd(nativeAd);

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
     * Lays out all card views on both the user and robot pyramid boards.
     * <p>
     * The deck is shuffled once; the robot gets a copy of the same order. Cells where the
     * pattern has a 1 get a card view tagged with [cardCode, row, col]. User cards start hidden
     * and are revealed by dealUserCard(); robot cards show their face immediately.
     */
    private void dealPyramid() {
        pyramidCardViews = new AppCompatImageView[6][10];
        robotCardViews = new AppCompatImageView[6][10];
        cardPresence = new int[6][10];
        robotCardPresence = new int[6][10];
        playedCards = new ArrayList<>();

        //Shuffling Cards.
        deckCards = new ArrayList<>(Arrays.asList(cardCodes));
        Collections.shuffle(deckCards);

        //Making cards ready for the robot.
        robotDeck = new ArrayList<>(deckCards);

        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);

        cardPresence = pyramidLayout.copyPattern(layoutIndex);
        robotCardPresence = pyramidLayout.copyPattern(layoutIndex);
        int totalIndex = 0;
        // The pattern sets which cells hold a card; totalIndex counts only those cells, so it
        // indexes the position arrays in the same row-major order.
        for (int i = 0; i < (pyramidLayout.rowCounts[layoutIndex]); i++) {
            for (int j = 0; j < 10; j++) {
                if (cardPresence[i][j] == 1) {
                    pyramidCardViews[i][j] = new AppCompatImageView(PyramidDeluxeActivity.this);
                    pyramidCardViews[i][j].setX(pyramidLayout.xPositions[totalIndex]);
                    pyramidCardViews[i][j].setY(pyramidLayout.yPositions[totalIndex]);
                    pyramidCardViews[i][j].setVisibility(View.INVISIBLE);
                    pyramidCardViews[i][j].setTag(buildCardTag(deckCards.get(0), i, j));
                    pyramidCardViews[i][j].setOnClickListener(cardClickListener);
                    pyramidCardViews[i][j].setClickable(false);
                    pyramidLayer.addView(pyramidCardViews[i][j], cardParams);
                    // Removing from the front means each present cell takes the next card of the
                    // shuffled deck.
                    deckCards.remove(0);

                    int cardResId = getResources().getIdentifier(robotDeck.get(0), "drawable", getPackageName());
                    robotCardViews[i][j] = new AppCompatImageView(PyramidDeluxeActivity.this);
                    robotCardViews[i][j].setX(pyramidLayout.xPositions[totalIndex]);
                    robotCardViews[i][j].setY(pyramidLayout.yPositions[totalIndex]);
                    robotCardViews[i][j].setImageResource(cardResId);
                    robotCardViews[i][j].setTag(buildCardTag(robotDeck.get(0), i, j));
                    robotPyramidLayer.addView(robotCardViews[i][j], cardParams);

                    robotDeck.remove(0);
                    totalIndex++;
                }
            }
        }
    }

    /**
     * Plays the win/lose animation. On a win the pot is added to the user's chips.
     * The finish image scales in and flies from the winner's profile to the screen center.
     */
    private void showResultAnimation(String finishingMessage) {
        int[] location = new int[2];
        float translateX;
        if (finishingMessage.equalsIgnoreCase("You Won")) {
            userProfile.getLocationOnScreen(location);
            translateX = ((float) screenWidth / 2);
            userWinAnim.setVisibility(View.VISIBLE);
            // On a win the whole pot is added, making the net gain one boot.
            PreferenceManager.setChips(PreferenceManager.getChips() + pot);
            winAnimation = (AnimationDrawable) userWinAnim.getDrawable();
            userWinAnim.post(() -> {
                winAnimation.start();
            });

        } else {
            robotProfile.getLocationOnScreen(location);
            translateX = ((float) screenWidth / 2);
            robotWinAnim.setVisibility(View.VISIBLE);
            winAnimation = (AnimationDrawable) robotWinAnim.getDrawable();
            robotWinAnim.post(() -> {
                winAnimation.start();
            });

        }

        AnimationSet set = new AnimationSet(true);
        set.setDuration(1000);
        set.setFillAfter(true);
        Animation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scale);

        float translateY = ((float) screenHeight / 2);
        // The finish image flies from the winner's profile position to the screen center.
        Animation translate = new TranslateAnimation(location[0], translateX, location[1], translateY);
        set.addAnimation(translate);

        finishAnim.setVisibility(View.VISIBLE);
        finishAnim.bringToFront();
        finishAnim.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(() -> {
                    finishAnim.setVisibility(View.INVISIBLE);
                    if (finishAnim.getAnimation() != null) {
                        finishAnim.clearAnimation();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Splits an avatar resource name like "f_adalynn" at "_".
     *
     * @param resourceName avatar resource name
     * @param prefix       true to get the prefix ("f"), false to get the name ("adalynn")
     * @return resourceName split by "_" at index 0 or 1
     */
    private String getNameFromResource(String resourceName, boolean prefix) {
        String[] split = resourceName.split("_");
        Logger.logError("tag", "getUserNameFromResource: word :: " + Arrays.toString(split));
        // A name without "_" makes split[1] throw.
        return prefix ? split[0] : split[1];
    }

    /**
     * Starts a game: builds the pyramids and flies both players' chips to the table.
     */
    private void startGame() {
        inputEnabled = false;
        backButton.setClickable(false);
        backButton.setAlpha(0.6f);

        dealPyramid();
        PreferenceManager.setGamePlayed(PreferenceManager.getGamePlayed() + 1);
        soundManager.playMagicCollectSound();
        int duration = 500;
        // The chips are staggered: each one's duration is 100 ms longer than the one before, from
        // 500 ms up.
        for (int i = 0; i < bootChipCount; i++) {
            robotBootChips[i].setVisibility(View.VISIBLE);
            userBootChips[i].setVisibility(View.VISIBLE);
            animateRobotBootChip(i, duration);
            animateUserBootChip(i, duration);
            duration += 100;
        }
    }

    /**
     * Game start countdown.
     * <p>
     * Picks a random pattern, then returns to the dashboard when the user has fewer than 500 chips;
     * otherwise counts down countdownSeconds once per second and calls startGame().
     */
    private void startCountdown() {
        setCollectButtonEnabled(true);
        mainDeck.setClickable(false);
        mainDeckCover.setClickable(false);
        mainDeckCount.setClickable(false);
        jokerCard.setClickable(false);
        shuffleButton.setClickable(false);
        shuffleButton.setAlpha(0.6f);
        handler.postDelayed(() -> {
            Random r = new Random();
            // One of 50 patterns is chosen, and the short delay lets the layout be applied first.
            layoutIndex = r.nextInt(50);
            pyramidLayout.layoutPattern(layoutIndex);
        }, 100);

        // Below 500 chips the game never starts and the activity returns to the dashboard.
        if (PreferenceManager.getChips() < 500) {
            if (DashboardActivity.mainHandler != null) {
                Message outOfChipsMessage = new Message();
                outOfChipsMessage.what = 1005;
                DashboardActivity.mainHandler.sendMessage(outOfChipsMessage);
                finish();
                overridePendingTransition(0, R.anim.close_from_right);
            }
        } else {
            appDialogs.logEvent("Pyramid Deluxe",  "Pyramid Deluxe game started");
            messageText.setVisibility(View.VISIBLE);
            startTimer = new Timer();
            startTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    countdownSeconds--;
                    runOnUiThread(() -> {
                        try {
                            if (countdownSeconds <= 0) {
                                if (startTimer != null) {
                                    startTimer.cancel();
                                    startTimer = null;
                                }
                                messageText.setVisibility(View.GONE);
                                startGame();
                            } else {
                                messageText.setText(String.format("Game starts in %s seconds", countdownSeconds));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Sets the clickable state of the deck, the joker and all cards of the user's pyramid.
     */
    private void setCardsClickable(boolean clickable) {
        mainDeck.setClickable(clickable);
        mainDeckCover.setClickable(clickable);
        mainDeckCount.setClickable(clickable);
        jokerCard.setClickable(clickable);

        for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
            for (int j = 0; j < 10; j++) {
                if (cardPresence[i][j] == 1) {
                    pyramidCardViews[i][j].setClickable(clickable);
                }
            }
        }
    }

    /**
     * Makes a user card clickable only when no card of the row below overlaps it;
     * covered cards are dimmed.
     */
    final void updateClickableCards() {
        // The last row is skipped because no row lies below it; its cards stay clickable once
        // setCardsClickable enables them.
        for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex] - 1; i++) {
            for (int j = 0; j < 10; j++) {
                Rect cardRect = new Rect();
                if (cardPresence[i][j] == 1) {
                    pyramidCardViews[i][j].getHitRect(cardRect);
                    int count = 0;

                    for (int k = 0; k < 10; k++) {
                        Rect belowCardRect = new Rect();
                        if (cardPresence[i + 1][k] == 1) {
                            pyramidCardViews[i + 1][k].getHitRect(belowCardRect);
                            if (Rect.intersects(cardRect, belowCardRect)) {
                                pyramidCardViews[i][j].setClickable(false);
                                pyramidCardViews[i][j].setColorFilter(ContextCompat.getColor(this, R.color.black_transparent2));
                                break;
                            } else {
                                pyramidCardViews[i][j].setClickable(true);
                                pyramidCardViews[i][j].clearColorFilter();
                            }
                        } else if (cardPresence[i + 1][k] == 0 || cardPresence[i + 1][k] > 1) {
                            count++;
                        }
                    }
                    // The row below is empty: this card is uncovered.
                    if(count == 10) {
                        pyramidCardViews[i][j].clearColorFilter();
                        pyramidCardViews[i][j].setClickable(true);
                    }
                }
            }
        }
    }

    /**
     * Sets the magic-frame (bonus timer) clickable state and applies a visual fade.
     *
     * @param enabled true = clickable + full alpha; false = not clickable + 70% alpha
     */
    private void setCollectButtonEnabled(boolean enabled) {
        magicFrame.setClickable(enabled);
        if (enabled) {
            magicFrame.setAlpha(1.0f);
        } else {
            magicFrame.setAlpha(0.7f);
        }
    }

    /**
     * Flies the robot-side chips from the table center to the boot value label.
     */
    private void animateChipsToBootValue() {
        int duration = 500;
        for (int i = 0; i < bootChipCount; i++) {
            robotBootChips[i].setVisibility(View.VISIBLE);
            animateChipReturn(i, duration);
            duration += 100;
        }
    }

    /**
     * Returns true if any still-present robot card outside robotOpenCards can be played on robotLastCard.
     */
    private boolean robotHasMove() {
        ArrayList<String> coveredCards = new ArrayList<>();
        for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
            for (int j = 0; j < 10; j++) {
                if (robotCardPresence[i][j] == 1) {
                    try {
                        JSONArray elem = new JSONArray(robotCardViews[i][j].getTag().toString());
                        if (!robotOpenCards.contains(elem.toString())) {
                            coveredCards.add(elem.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (coveredCards.size() > 0) {
            return (boolean) findPlayableCard(true, coveredCards, robotLastCard);
        } else {
            return false;
        }
    }

    /**
     * Ends the game when the given pyramid has no cards left, or when cards are left but the
     * given deck is empty. The player with the higher score wins.
     */
    final void checkGameEnd(int[][] presence, ArrayList<String> deck) {

        int cardsLeft = 0;

        for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
            for (int j = 0; j < 10; j++) {
                if (presence[i][j] == 1) {
                    cardsLeft++;
                }
            }
        }

        // The game ends when the given pyramid is empty, or when cards remain but the given deck
        // is empty.
        if (cardsLeft == 0 || ((cardsLeft > 0) && (deck.size() == 0))) {

            if (robotTimer != null) {
                robotTimer.cancel();
                robotTimer.purge();
                robotTimer = null;
            }

            // The robot wins only with a strictly higher score.
            if(robotScoreValue > userScoreValue) {
                resultText = "You Lost";
            } else {
                resultText = "You Won";
            }

            winnings = pot;
            endGame();
        }
    }

    private void initViews() {
        FontHelper.init(this);
        soundManager = new SoundManager(this);

        ConstraintLayout rootLayout = findViewById(R.id.root);
        backButton = findViewById(R.id.btnBack);
        ClickBinder.of(backButton).setOnClickListener(this);

        settingsButton = findViewById(R.id.btnSettings);
        ClickBinder.of(settingsButton).setOnClickListener(this);

        messageText = findViewById(R.id.message);
        messageText.setTypeface(FontHelper.font, Typeface.BOLD);
        userChipsText = findViewById(R.id.userChips);
        userChipsText.setTypeface(FontHelper.font);
        bootValueText = findViewById(R.id.bootValue);
        bootValueText.setTypeface(FontHelper.font);
        shuffleButton = findViewById(R.id.shufflePattern);
        ClickBinder.of(shuffleButton).setOnClickListener(this);
        AppCompatTextView note = findViewById(R.id.note);
        note.setTypeface(FontHelper.font, Typeface.BOLD);

        jokerCard = findViewById(R.id.joker);
        ClickBinder.of(jokerCard).setOnClickListener(this);

        mainDeck = findViewById(R.id.mainDeck);
        ClickBinder.of(mainDeck).setOnClickListener(this);

        mainDeckCover = findViewById(R.id.mainDeckCover);
        ClickBinder.of(mainDeckCover).setOnClickListener(this);

        mainDeckCount = findViewById(R.id.totalMainDeck);
        mainDeckCount.setTypeface(FontHelper.font, Typeface.BOLD);
        ClickBinder.of(mainDeckCount).setOnClickListener(this);

        openCard = findViewById(R.id.openCard);

        robotPyramidLayer = findViewById(R.id.robotPyramid);
        pyramidLayer = findViewById(R.id.pyramidTexture);

        nativeAdsImage = findViewById(R.id.nativeAdsImage);
        adsLabel = findViewById(R.id.tvAds);
        adsLabel.setTypeface(FontHelper.font, Typeface.BOLD);

        ClickBinder.of(nativeAdsImage).setOnClickListener(this);

        robotProfile = findViewById(R.id.robot_profile);
        userProfile = findViewById(R.id.user_profile);
        ClickBinder.of(userProfile).setOnClickListener(this);

        // Player name labels (robot shows the avatar name; user shows the stored username).
        AppCompatTextView robotName = findViewById(R.id.robotName);
        robotName.setTypeface(FontHelper.font);

        AppCompatTextView userName = findViewById(R.id.userName);
        userName.setTypeface(FontHelper.font);

        // Score display labels.
        robotScoreText = findViewById(R.id.robotScore);
        userScoreText = findViewById(R.id.userScore);
        robotScoreText.setTypeface(FontHelper.font);
        userScoreText.setTypeface(FontHelper.font);

        // Win-result animation views.
        robotWinAnim = findViewById(R.id.robotWinAnim);
        userWinAnim = findViewById(R.id.userWinAnim);

        // Assign a random avatar from the static list and set the robot's header name.
        int avatarIndex = new Random().nextInt(avatarNames.length);
        robotProfile.setImageResource(getResources().getIdentifier(avatarNames[avatarIndex], "drawable", getPackageName()));
        String name = getNameFromResource(avatarNames[avatarIndex], false);
        robotName.setText(formatPlayerName(name));
        userName.setText(PreferenceManager.getUsername());

        // Load the user's avatar: if no custom picture is stored, use the avatar image; else decode stored bitmap.
        try {
            if (PreferenceManager.getUserPicture().equals("")) {
                userProfile.setImageResource(PreferenceManager.getAvatarImage());
            } else {
                Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                // A failed decode makes createScaledBitmap throw, and the catch leaves the profile
                // image as it was.
                Bitmap scaledPicture = Bitmap.createScaledBitmap(picture, 256, 256, false);
                userProfile.setImageBitmap(scaledPicture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int chipSize = (int) getResources().getDimension(R.dimen._20sdp);

        // Build the chip stacks (6 chips each) for the boot animation.
        for (int i = 0; i < bootChipCount; i++) {
            ConstraintLayout.LayoutParams chipParams = new ConstraintLayout.LayoutParams(chipSize, chipSize);
            robotBootChips[i] = new AppCompatImageView(this);
            robotBootChips[i].setImageResource(R.drawable.icn_chips_dashboard);
            robotBootChips[i].setVisibility(View.GONE);
            rootLayout.addView(robotBootChips[i], chipParams);

            userBootChips[i] = new AppCompatImageView(this);
            userBootChips[i].setImageResource(R.drawable.icn_chips_dashboard);
            userBootChips[i].setVisibility(View.GONE);
            rootLayout.addView(userBootChips[i], chipParams);
        }

        updateUserChips();

        int width = (int) getResources().getDimension(R.dimen._160sdp);
        int height = (int) getResources().getDimension(R.dimen._55sdp);

        // Finish image shown on game result.
        ConstraintLayout.LayoutParams endParams = new ConstraintLayout.LayoutParams(width, height);
        finishAnim = new AppCompatImageView(this);
        finishAnim.setImageResource(R.drawable.finish);
        finishAnim.setVisibility(View.INVISIBLE);
        rootLayout.addView(finishAnim, endParams);

        howToPlayButton = findViewById(R.id.btn_gold_howtoplay);
        ClickBinder.of(howToPlayButton).setOnClickListener(this);
    }

    /**
     * Boot value: a quarter of the user's chips, rounded down to the nearest stake tier.
     */
    static long computeBootValue() {
        // Stake tiers in ascending order; the loop below depends on this order to find the
        // bracket.
        long[] availableBidStake = new long[]{100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 250000, 500000, 1000000, 2500000, 5000000};
        // The boot is based on a quarter of the balance; for example 10000 chips give 2500, so the
        // tier is 2500.
        long quarterOfChips = PreferenceManager.getChips() / 4;
        long bootValue = 0;
        // At or above the top tier the boot is capped at the top tier.
        if (quarterOfChips >= availableBidStake[availableBidStake.length - 1]) {
            bootValue = availableBidStake[availableBidStake.length - 1];
        } else {
            // Picks the tier i with tier[i] <= quarter < tier[i + 1]; for example a quarter of 700
            // falls between 500 and 1000 and gives 500. A quarter below 100 matches no tier and
            // returns 0.
            for (int i = 0; i < availableBidStake.length - 1; i++) {
                if (availableBidStake[i] <= quarterOfChips && availableBidStake[i + 1] > quarterOfChips) {
                    bootValue = availableBidStake[i];
                }
            }
        }
        return bootValue;
    }

    /**
     * Finds the first card in the list that can be played on the given card.
     *
     * @param returnFound true to return whether such a card exists, false to return the card tag ("" if none)
     */
    private Object findPlayableCard(boolean returnFound, ArrayList<String> cards, String card) {
        boolean found = false;
        String selectedCard = "";
        String cardCode;
        for (String currentCard : cards) {
            try {
                JSONArray tagArray = new JSONArray(currentCard);
                cardCode = tagArray.getString(0);
                String selectedCardValue = cardCode.split("_")[1];

                int selectedRank = Integer.parseInt(selectedCardValue);
                int cardRank = Integer.parseInt(card.split("_")[1]);

                // This is the same adjacency rule as the user's taps, but without the joker case,
                // so card must be a ranked card code.
                if ((selectedRank == 1 && cardRank == 13) || (selectedRank == 13 && cardRank == 1) || selectedRank - cardRank == 1 || cardRank - selectedRank == 1) {
                    found = true;
                    selectedCard = currentCard;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One method serves two callers, so the caller must cast the result to Boolean or String
        // to match the flag it passes.
        if (returnFound) {
            return found;
        } else {
            return selectedCard;
        }
    }

    private String formatTime(long millis) {
        // Example: 125000 ms gives 125 seconds, so 2 minutes and 5 seconds, shown as "02:05".
        long secondsAll = millis / 1000;
        long minutes, seconds;

        minutes = secondsAll / 60;

        seconds = secondsAll % 60;

        String secondsStr = "" + seconds;
        String minutesStr = "" + minutes;

        if (minutes < 10) {
            minutesStr = "0" + minutes;
        }
        if (seconds < 10) {
            secondsStr = "0" + seconds;
        }

        return minutesStr + ":" + secondsStr;
    }

    /**
     * Reveals the user's pyramid card by card, flying a face-down card from the main deck to each
     * occupied cell; calls finishDealing() after the last row.
     */
    private void dealUserCard(int row, int col) {
        // An empty cell deals nothing: it steps to the next column, or to column 0 of the next
        // row, until it reaches a present card or passes the last row.
        if (cardPresence[row][col] == 0) {
            // When the row index reaches the pattern's row count, every row has been dealt and the
            // deal finishes.
            if (pyramidLayout.rowCounts[layoutIndex] > row) {
                if (cardPresence[row].length - 1 > col) {
                    col++;
                    dealUserCard(row, col);
                } else {
                    row++;
                    col = 0;
                    dealUserCard(row, col);
                }
            } else {
                mainDeckCover.setVisibility(View.GONE);
                finishDealing();
            }
        } else {
            String cardCode = "";
            try {
                JSONArray tagArray = new JSONArray(pyramidCardViews[row][col].getTag().toString());
                cardCode = tagArray.getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The drawable id is resolved before the animation so the end callback can show the
            // face at once.
            int cardResId = getResources().getIdentifier(cardCode, "drawable", getPackageName());
            mainDeckCover.setImageResource(R.drawable.blind_card);
            mainDeckCover.setVisibility(View.VISIBLE);

            int[] cardLocation = new int[2];
            int[] deckLocation = new int[2];
            pyramidCardViews[row][col].getLocationOnScreen(cardLocation);
            mainDeck.getLocationOnScreen(deckLocation);
            float mainX = (cardLocation[0] - deckLocation[0]);
            float mainY = (cardLocation[1] - deckLocation[1]);
            TranslateAnimation translateAnim = new TranslateAnimation(0, mainX, 0, mainY);
            translateAnim.setFillAfter(false);
            translateAnim.setDuration(80);
            mainDeckCover.startAnimation(translateAnim);
            // Copies are needed because the anonymous listener can only capture effectively final
            // values.
            int finalRow = row;
            int finalCol = col;
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundManager.playCardDealSound();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mainDeckCover.getAnimation() != null) {
                        mainDeckCover.clearAnimation();
                    }
                    mainDeckCover.setVisibility(View.GONE);
                    pyramidCardViews[finalRow][finalCol].setImageResource(cardResId);
                    pyramidCardViews[finalRow][finalCol].setVisibility(View.VISIBLE);
                    // Each dealt card lowers the counter shown on the main deck.
                    cardsRemaining--;
                    mainDeckCount.setText(String.valueOf(cardsRemaining));

                    // The next cell is dealt only after this card's animation ends, so the cards
                    // appear one after another.
                    if (pyramidLayout.rowCounts[layoutIndex] > finalRow) {
                        if (cardPresence[finalRow].length - 1 > finalCol) {
                            dealUserCard(finalRow, finalCol + 1);
                        } else {
                            dealUserCard(finalRow + 1, 0);
                        }
                    } else {
                        mainDeckCover.setVisibility(View.GONE);
                        finishDealing();
                    }
                }
            });
        }
    }

    /**
     * Finishes dealing: moves the deck card to the joker slot, shows the joker, draws the first
     * open card, enables the user's cards and starts the robot when in the foreground.
     */
    private void finishDealing() {
        if (!shuffleButton.isClickable()) {
            shuffleButton.setClickable(true);
            shuffleButton.setAlpha(1.0f);
        }
        if (mainDeckCover.getAnimation() != null) {
            mainDeckCover.clearAnimation();
        }
        int[] jokerLocation = new int[2];
        int[] deckLocation = new int[2];
        jokerCard.getLocationOnScreen(jokerLocation);
        mainDeck.getLocationOnScreen(deckLocation);
        float mainX = (jokerLocation[0] - deckLocation[0]);
        float mainY = 0;
        TranslateAnimation translateAnim = new TranslateAnimation(0, mainX, 0, mainY);
        translateAnim.setDuration(150);
        translateAnim.setFillAfter(false);
        mainDeckCover.startAnimation(translateAnim);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playCardDealSound();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mainDeckCover.getAnimation() != null) {
                    mainDeckCover.clearAnimation();
                }
                jokerCard.setVisibility(View.VISIBLE);
                drawCardFromDeck();
                setCardsClickable(true);
                // Covered cards are recomputed after a short delay, once the newly shown views
                // have their positions, because getHitRect depends on them.
                handler.postDelayed(() -> updateClickableCards(), 250);
                if (inForeground) {
                    // The robot only starts while the screen is in the foreground; otherwise
                    // onResume starts it.
                    handler.postDelayed(() -> {
                        startRobotTurns();
                    }, 800);
                }
            }
        });
    }

    /**
     * Handles free chip collection (756) and new-game (104) messages posted to uiHandler.
     */
    private void setupHandler() {
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 756) {
                    // Free chips collected - refresh balance and move on to the next tier.
                    updateUserChips();
                    GameApi.pushGameData();

                    // The current tier index is read before it advances, so this labels the tier
                    // that was just collected.
                    timerChipTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", "Collected"));
                    timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(timerDurations[PreferenceManager.getPlayingBonusCollectCount()])));
                    timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setBackgroundResource(R.drawable.bgtimer1);
                    // The index cycles 0, 1, 2, 3 and then back to 0, and every tier's label is reset
                    // when it wraps.
                    if (PreferenceManager.getPlayingBonusCollectCount() < 3) {
                        PreferenceManager.setPlayingBonusCollectCount(PreferenceManager.getPlayingBonusCollectCount() + 1);
                    } else {
                        PreferenceManager.setPlayingBonusCollectCount(0);
                        for (int i = 0; i < 4; i++) {
                            timerChipTexts[i].setText(String.format("%s Chips", chipRewards[i]));
                            timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
                        }
                    }
                    // The next countdown uses the duration of the tier that is now current.
                    startFreeChipTimer(timerDurations[PreferenceManager.getPlayingBonusCollectCount()]);

                } else if (message.what == 104) {

                    // New game - reset the result UI and restart the countdown.
                    updateUserChips();
                    if (winAnimation != null) {
                        winAnimation.stop();
                        winAnimation = null;
                    }
                    userWinAnim.setVisibility(View.INVISIBLE);
                    robotWinAnim.setVisibility(View.INVISIBLE);
                    robotScoreText.setText(String.format("Score: %s", robotScoreValue));
                    userScoreText.setText(String.format("Score: %s", userScoreValue));
                    // The short delay lets the result screens clear before the 5 second countdown
                    // starts again.
                    new Handler().postDelayed(() -> {
                        countdownSeconds = 5;
                        startCountdown();
                    }, 500);

                }
                return true;
            }
        });
    }

    private void loadAds() {
        // Admob Native Ads
        adLoader = new AdLoader.Builder(PyramidDeluxeActivity.this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(PyramidDeluxeActivity.this)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        loadNativeAd();
    }

    private void cancelFreeChipTimer() {
        // The timer is only dropped while it runs; the remaining time stays in
        // AppDialogs.bonusTimeLeftMillis for resumeFreeChipTimer.
        if (freeChipTimer != null && AppDialogs.bonusTimerRunning) {
            freeChipTimer.cancel();
            freeChipTimer = null;
        }
    }

    private void resumeFreeChipTimer() {
        if (AppDialogs.bonusTimerRunning && freeChipTimer != null) {
            startFreeChipTimer(AppDialogs.bonusTimeLeftMillis);
        }
    }

    /**
     * Starts the bonus countdown; when it finishes the bonus can be collected.
     */
    private void startFreeChipTimer(long millis) {
        // The bonus stays unavailable until this countdown reaches onFinish.
        canCollect = false;
        AppDialogs.bonusReady = false;

        if(magicFrame.getAnimation() != null) {
            magicFrame.clearAnimation();
        }

        // Any earlier countdown is cancelled first so that two timers never tick at once.
        if (freeChipTimer != null) {
            freeChipTimer.cancel();
            freeChipTimer = null;
        }

        freeChipTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisecondsUntilFinished) {

                AppDialogs.bonusTimerRunning = true;
                // The remaining time is stored on every tick so that a new countdown after a pause
                // can continue from it.
                AppDialogs.bonusTimeLeftMillis = millisecondsUntilFinished;
                timeText.setText(String.format("%s", formatTime(millisecondsUntilFinished)));
                timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(millisecondsUntilFinished)));
            }

            @Override
            public void onFinish() {
                AppDialogs.bonusTimerRunning = false;

                canCollect = true;
                AppDialogs.bonusReady = true;

                timerList.setVisibility(View.INVISIBLE);
                timeText.setText(String.format("%s", "Collect"));
                Animation shake = AnimationUtils.loadAnimation(getApplication(), R.anim.freechipanim);
                magicFrame.startAnimation(shake);
            }
        }.start();
        // Tiers below the current index are shown as already collected.
        for (int i = 0; i < PreferenceManager.getPlayingBonusCollectCount(); i++) {
            timerChipTexts[i].setText(String.format("%s", "Collected"));
            timerTexts[i].setBackgroundResource(R.drawable.bgtimer1);
        }
    }

    /**
     * Flies a chip from the table center to the boot value label. After the last chip the boot
     * is paid, the pot is shown and the user's pyramid is dealt. Without animation when
     * AppUtils.isAppForeground() is false.
     */
    private void animateChipReturn(int index, int duration) {
        // The chips start at the table center used by the inbound chip animations: a quarter of
        // the width and half of the height.
        float midX = screenWidth * 0.25f;
        float midY = screenHeight / 2.0f;
        float targetX, targetY;

        int[] location = new int[2];
        bootValueText.getLocationOnScreen(location);
        targetX = location[0];
        targetY = location[1];
        TranslateAnimation translateAnim = new TranslateAnimation(midX, targetX, midY, targetY);
        translateAnim.setFillAfter(false);
        translateAnim.setDuration(duration);
        // Both branches do the same boot work on the last chip; this one just skips the flight.
        if (!AppUtils.isAppForeground()) {
            robotBootChips[index].setVisibility(View.INVISIBLE);
            // Only the last chip pays the boot and starts the deal, so these run once per game.
            if (index == bootChipCount - 1) {
                bootAmount = computeBootValue();
                // The pot is both players' boot; for example a boot of 500 gives a pot of 1000.
                pot = bootAmount * 2;
                bootValueText.setText(String.format("Boot Value: %s", AppDialogs.formatNumber(pot)));
                bootPaid = true;

                // The boot is taken from the balance here, and the win path in showResultAnimation
                // adds the full pot back.
                PreferenceManager.setChips(PreferenceManager.getChips() - bootAmount);
                updateUserChips();
                mainDeck.setImageResource(R.drawable.blind_card);
                dealUserCard(0, 0);
            }
        } else {
            robotBootChips[index].startAnimation(translateAnim);
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (robotBootChips[index].getAnimation() != null) {
                        robotBootChips[index].clearAnimation();
                    }
                    robotBootChips[index].setVisibility(View.INVISIBLE);
                    if (index == bootChipCount - 1) {
                        bootAmount = computeBootValue();
                        pot = bootAmount * 2;
                        bootValueText.setText(String.format("Boot Value: %s", AppDialogs.formatNumber(pot)));
                        bootPaid = true;

                        PreferenceManager.setChips(PreferenceManager.getChips() - bootAmount);
                        updateUserChips();
                        mainDeck.setImageResource(R.drawable.blind_card);
                        dealUserCard(0, 0);
                    }
                }
            });
        }
    }

    /**
     * Capitalizes a name; with two or more words returns the first word and the initial of the second.
     */
    public static String formatPlayerName(String name) {
        if (name == null) return name;

        try {
            // Split by one or more spaces
            String[] parts = name.split("\\s+");

            String formatted;

            // Example: "mary ann" gives "Mary a.", and "liam" gives "Liam".
            if (parts.length >= 2) {
                // First name + first letter + period
                formatted = parts[0] + " " + parts[1].charAt(0) + ".";
            } else {
                // Only first name
                formatted = parts[0].toUpperCase();
            }

            // The final step upper-cases the first letter and lower-cases the rest, whichever
            // branch ran.
            return formatted.substring(0, 1).toUpperCase()
                    + formatted.substring(1).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return name.substring(0, 1).toUpperCase()
                    + name.substring(1).toLowerCase();
        }

    }

    private void loadNativeAd() {
        // Skip while an ad is already loading.
        if (adLoader != null && !adLoader.isLoading()) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Builds a card tag as a JSONArray string [cardName, row, col].
     */
    private String buildCardTag(String cardName, int row, int col) {
        JSONArray tagArray = new JSONArray();
        tagArray.put(cardName);
        tagArray.put(row);
        tagArray.put(col);
        return tagArray.toString();
    }

    /**
     * Ends the game: disables input, plays the result animation and after 5 seconds shows the
     * banner dialog once or opens the result screen, possibly after an interstitial ad.
     */
    private void endGame() {
        // endGame can be reached from both the user's and the robot's end checks; the flag makes
        // it run only once per game.
        if (gameEnded) return;
        gameEnded = true;
        firstCardDrawn = false;

        // Disable user card interactions (main deck, pyramid and joker) as the game is finished.
        setCardsClickable(false);
        shuffleButton.setClickable(false);
        shuffleButton.setAlpha(0.6f);
        setCollectButtonEnabled(false);

        showResultAnimation(resultText);
        String result = resultText.equalsIgnoreCase("You Won") ? "Won" : "Lost" ;
        appDialogs.logEvent("Pyramid Deluxe", "Pyramid Deluxe game " + result);

        // The 5 second delay leaves time for the result animation before any dialog or screen
        // appears.
        handler.postDelayed(() -> {
            if (!isFinishing()) {
                // The banner is shown at most once per AppDialogs instance while the preference
                // allows it; otherwise the result screen opens.
                if (!appDialogs.bannerDialogShown && PreferenceManager.canShowBidWhistBanner()) {
                    appDialogs.bannerDialogShown = true;
                    showBannerDialog();
                } else {
                    PreferenceManager.hasInternetConnection().subscribe(hasInternet -> {
                        Log.e(tag, "openWinner: " + hasInternet);
                        Intent intent = new Intent(this, LevalActivity.class);
                        intent.putExtra("GameisOn", !AppUtils.isAppForeground());
                        if (!TextUtils.isEmpty(resultText)) {
                            intent.putExtra("title", resultText);
                        }
                        if (winnings != -1) {
                            intent.putExtra("chips", "" + winnings);
                        }
                        // The rewarded ad is tried only when the random value equals the stored
                        // setting; when it is shown, PyramidAdLauncher receives the intent instead
                        // of it being started here.
                        if (PreferenceManager.getBackgroundForegroundAd() == AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())) {
                            if (hasInternet && PreferenceManager.isAddEnabled()) {
                                if (DashboardActivity.adMobInterstitial != null && DashboardActivity.adMobInterstitial.isAdLoaded()) {
                                    DashboardActivity.adMobInterstitial.showAdWithListener(new PyramidAdLauncher(this, intent));
                                    return;
                                }
                            }

                            startActivity(intent);
                            overridePendingTransition(R.anim.open_from_right, 0);
                            resetGame();
                        } else {
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_from_right, 0);
                            resetGame();
                        }
                    });
                }
            }
        }, 5000);
    }

    /**
     * Clears all in-memory game state: card views, card lists and flags.
     */
    final void resetGame() {
        pyramidLayer.removeAllViews();
        robotPyramidLayer.removeAllViews();
        if (robotDeck != null) {
            robotDeck.clear();
        }
        if (robotOpenCards != null) {
            robotOpenCards.clear();
        }
        if (deckCards != null) {
            deckCards.clear();
        }
        if (playedCards != null) {
            playedCards.clear();
        }
        if (mainDeckCover.getAnimation() != null) {
            mainDeckCover.clearAnimation();
        }
        if (jokerCard.getAnimation() != null) {
            jokerCard.clearAnimation();
        }

        openCard.setImageResource(0);
        mainDeck.setImageResource(0);
        jokerCard.setImageResource(R.drawable.joker);
        mainDeckCount.setText(String.valueOf(52));

        // Both names now point to one shared array; dealPyramid assigns them separate arrays again
        // before the next game.
        pyramidCardViews = robotCardViews = new AppCompatImageView[6][10];
        // The two grids also share one array here until dealPyramid sets each from its own copy of
        // the pattern.
        cardPresence = robotCardPresence = new int[6][10];
        cardsRemaining = 52;
        userScoreValue = 0;
        robotScoreValue = 0;
        robotLastCard = "";
        lastPlayedCard = "";
        firstCardDrawn = false;
        robotShuffling = false;
        gameEnded = false;
        robotStuck = false;
        robotNoMoveCount = 0;
        bootPaid = false;
        bootValueText.setText(R.string.boot_value);
        jokerCard.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the robot: draws its first open card, then makes one move every ROBO_DELAY ms.
     * <p>
     * Each tick the robot plays a matching uncovered card; without one it draws from its deck,
     * reshuffles its pyramid when a covered card could match, or after robotMaxNoMove fruitless
     * draws takes its first uncovered card.
     */
    private void startRobotTurns() {
        // The start posted after the deal and the one posted by onResume may both run: one that
        // finds the screen paused leaves the start to onResume, and a later one replaces the timer.
        if (!inForeground) return;
        if (robotTimer != null) robotTimer.cancel();
        refreshRobotOpenCards();
        // The robot draws from the end of its deck, as the user does; a restart after a pause
        // keeps its open card, so only a new game (robotLastCard reset to "") draws one.
        int lastIndex = robotDeck.size() - 1;
        if (robotLastCard.isEmpty()) robotLastCard = robotDeck.remove(lastIndex);
        int robotStart = 500;
        robotTimer = new Timer();
        robotTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.e(tag, "run: move " + (SystemClock.elapsedRealtime() - lastMoveTime) + " | countNotPossibility " + robotNoMoveCount);
                lastMoveTime = SystemClock.elapsedRealtime();
                runOnUiThread(() -> {
                    // The tick does nothing after the game ends or during a reshuffle, so a
                    // reshuffle in progress is not interrupted by a move.
                    if (gameEnded || robotShuffling) return;
                    // Play the first uncovered card that matches the robot's open card.
                    if ((boolean) findPlayableCard(true, robotOpenCards, robotLastCard)) {
                        // Finding a playable card clears the stuck state and the no-move count.
                        if (robotStuck && robotNoMoveCount == robotMaxNoMove) {
                            robotNoMoveCount = 0;
                            robotStuck = false;
                        } else {
                            robotNoMoveCount = 0;
                            robotStuck = false;
                        }
                        String card = (String) findPlayableCard(false, robotOpenCards, robotLastCard);
                        if (!card.isEmpty()) {
                            try {
                                JSONArray tagArray = new JSONArray(card);
                                String cardCode = tagArray.getString(0);
                                int row = tagArray.getInt(1);
                                int col = tagArray.getInt(2);

                                // Mark the cell as cleared.
                                robotCardPresence[row][col] = 2;

                                // Remove the card from its pyramid view.
                                robotPyramidLayer.removeView(robotCardViews[row][col]);
                                robotLastCard = cardCode;
                                robotScoreValue = robotScoreValue + Integer.parseInt(cardCode.split("_")[1]);
                                robotScoreText.setText(String.format("Score: %s", robotScoreValue));
                                refreshRobotOpenCards();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // If the robot has nothing more to play on its new open card, the end
                        // check runs on the robot's grid and deck.
                        if (!(boolean) findPlayableCard(true, robotOpenCards, robotLastCard)) {
                            checkGameEnd(robotCardPresence, robotDeck);
                        }
                    } else {
                        // Stuck: take the first uncovered card regardless of its rank.
                        if (robotStuck && robotNoMoveCount == robotMaxNoMove) {
                            robotNoMoveCount++;
                            String card = robotOpenCards.get(0);
                            Log.e(tag, "run: robot take joker " + card);
                            if (!card.isEmpty()) {
                                try {
                                    JSONArray tagArray = new JSONArray(card);
                                    String cardCode = tagArray.getString(0);
                                    int row = tagArray.getInt(1);
                                    int col = tagArray.getInt(2);

                                    // Mark the cell as cleared.
                                    robotCardPresence[row][col] = 2;

                                    // Remove the card from its pyramid view.
                                    robotPyramidLayer.removeView(robotCardViews[row][col]);
                                    robotLastCard = cardCode;
                                    robotScoreValue = robotScoreValue + Integer.parseInt(cardCode.split("_")[1]);
                                    robotScoreText.setText(String.format("Score: %s", robotScoreValue));
                                    refreshRobotOpenCards();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!(boolean) findPlayableCard(true, robotOpenCards, robotLastCard)) {
                                checkGameEnd(robotCardPresence, robotDeck);
                            }
                        } else {
                            if (!robotDeck.isEmpty()) {
                                // A covered card that could match leads to a reshuffle, and ticks
                                // pause until shuffleRobotCards finds a playable open card.
                                if (robotHasMove()) {
                                    robotShuffling = true;
                                    shuffleRobotCards();
                                } else {
                                    if (robotNoMoveCount == robotMaxNoMove) {
                                        robotStuck = true;
                                    } else if (!robotStuck) {
                                        // The count stops at robotMaxNoMove; the next fruitless
                                        // tick sets robotStuck.
                                        if(robotNoMoveCount < robotMaxNoMove) {
                                            robotNoMoveCount++;
                                        }
                                    }
                                    int lastIndex = robotDeck.size() - 1;
                                    robotLastCard = robotDeck.get(lastIndex);
                                    robotDeck.remove(lastIndex);
                                }
                            } else {
                                if (!(boolean) findPlayableCard(true, robotOpenCards, robotLastCard)) {
                                    checkGameEnd(robotCardPresence, robotDeck);
                                }
                            }
                        }
                    }
                });
            }
        }, robotStart, ROBO_DELAY);
    }

    /**
     * Reshuffles the cards left on the robot's pyramid until one of its uncovered cards matches.
     */
    private void shuffleRobotCards() {
        if (!inForeground || gameEnded) return;

        Log.e(tag, "robotPatternCardShuffle: ");
        ArrayList<String> remainingCards = new ArrayList<>();

        for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
            for (int j = 0; j < 10; j++) {
                // Only cells still holding a card (value 1) are shuffled; cleared cells (2) keep
                // no card.
                if (robotCardPresence[i][j] == 1) {
                    try {
                        JSONArray tagArray = new JSONArray(robotCardViews[i][j].getTag().toString());
                        String card = tagArray.getString(0);
                        remainingCards.add(card);
                        robotCardViews[i][j].setTag(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The cards are shuffled in place, so the pyramid keeps its shape and only the card codes
        // move between cells.
        Collections.shuffle(remainingCards);
        for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
            for (int j = 0; j < 10; j++) {
                if (robotCardPresence[i][j] == 1) {
                    String card = remainingCards.get(0);
                    int cardResId = getResources().getIdentifier(card, "drawable", getPackageName());
                    robotCardViews[i][j].setTag(buildCardTag(card, i, j));
                    robotCardViews[i][j].setImageResource(cardResId);
                    remainingCards.remove(0);
                }
            }
        }

        // The short delay lets the new card images settle before the open cards are recomputed;
        // when nothing matches, the shuffle repeats every 1300 ms.
        handler.postDelayed(() -> {
            refreshRobotOpenCards();
            if (!(boolean) findPlayableCard(true, robotOpenCards, robotLastCard)) {
                handler.postDelayed(this::shuffleRobotCards, 1300);
            } else {
                robotShuffling = false;
            }
        }, 30);
    }

    /**
     * Finds the bonus tier views and fills them with their durations and rewards.
     */
    private void initTimerViews() {
        for (int i = 0; i < 4; i++) {
            int number = i + 1;
            timerTexts[i] = findViewById(getResources().getIdentifier("timer_" + number, "id", getPackageName()));
            timerChipTexts[i] = findViewById(getResources().getIdentifier("timer_chips_" + number, "id", getPackageName()));
            timerTexts[i].setText(String.format("%s", formatTime(timerDurations[i])));
            timerChipTexts[i].setText(String.format("%s Chips", chipRewards[i]));
            timerTexts[i].setTypeface(FontHelper.font);
            timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
            timerChipTexts[i].setTypeface(FontHelper.font);
        }
    }

    /**
     * Draws the top card of the user's deck onto the open card pile.
     */
    private void drawCardFromDeck() {
        moveCount++;

        int lastIndex = deckCards.size() - 1;
        // The user's card is drawn from the end of the list; dealPyramid has already taken the
        // pyramid cards from the start.
        lastPlayedCard = deckCards.get(lastIndex);
        deckCards.remove(lastIndex);
        // Cards drawn from the deck are recorded with row and column -1, since they come from no
        // pyramid cell.
        playedCards.add(buildCardTag(lastPlayedCard, -1, -1));
        int[] openCardLocation = new int[2];
        int[] deckLocation = new int[2];
        int id = getResources().getIdentifier(lastPlayedCard, "drawable", getPackageName());

        mainDeckCover.setVisibility(View.VISIBLE);

        openCard.getLocationOnScreen(openCardLocation);
        mainDeck.getLocationOnScreen(deckLocation);
        float deltaX = (openCardLocation[0] - deckLocation[0]);
        float deltaY = (openCardLocation[1] - deckLocation[1]);

        TranslateAnimation translateAnim = new TranslateAnimation(0, deltaX, 0, deltaY);
        translateAnim.setFillAfter(false);
        translateAnim.setDuration(200);
        mainDeckCover.startAnimation(translateAnim);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playHitSound();
                mainDeckCount.setText(String.valueOf(deckCards.size()));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mainDeckCover.getAnimation() != null) {
                    mainDeckCover.clearAnimation();
                }
                mainDeckCover.setVisibility(View.GONE);
                openCard.setImageResource(id);
                cardsRemaining--;
                mainDeckCount.setText(String.valueOf(cardsRemaining));
                if (cardsRemaining == 0) {
                    mainDeck.setImageResource(0);
                }
                // No end check runs on the very first draw, because firstCardDrawn is only set
                // after this listener is attached.
                if(firstCardDrawn) {
                    checkGameEnd(cardPresence, deckCards);
                }
            }
        });
        // The back button is enabled again only after the first draw, which ends the locked phase
        // of the deal.
        if (!firstCardDrawn) {
            backButton.setClickable(true);
            backButton.setAlpha(1.0f);
            inputEnabled = true;
            firstCardDrawn = true;
        }
    }

    /**
     * Rebuilds robotOpenCards with the robot's cards that no card of the row below overlaps;
     * covered cards are disabled and dimmed.
     */
    private void refreshRobotOpenCards() {
        Rect cardRect;
        robotOpenCards = new ArrayList<>();
        // A card is open when no present card of the row below overlaps it on screen; on an empty
        // row below, the count reaches 10 and the card counts as open.
        for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
            for (int j = 0; j < 10; j++) {
                cardRect = new Rect();
                int count = 0;
                if (robotCardPresence[i][j] == 1) {
                    robotCardViews[i][j].getHitRect(cardRect);
                    for (int k = 0; k < 10; k++) {
                        Rect belowCardRect = new Rect();
                        if (robotCardPresence[i + 1][k] == 1) {
                            robotCardViews[i + 1][k].getHitRect(belowCardRect);
                            if (Rect.intersects(cardRect, belowCardRect)) {
                                robotCardViews[i][j].setEnabled(false);
                                robotCardViews[i][j].setColorFilter(ContextCompat.getColor(this, R.color.black_transparent2));
                                break;
                            } else {
                                robotCardViews[i][j].setEnabled(true);
                                robotCardViews[i][j].clearColorFilter();
                            }
                        } else if ((robotCardPresence[i + 1][k] == 0) || (robotCardPresence[i + 1][k] > 1)) {
                            count++;
                        }
                    }

                    if (count == 10) {
                        robotCardViews[i][j].clearColorFilter();
                        robotCardViews[i][j].setEnabled(true);
                    }
                    // Cards are chosen by their enabled state, so the enabled flag here records
                    // whether the card is covered.
                    if (robotCardViews[i][j].isEnabled()) {
                        robotOpenCards.add((String) robotCardViews[i][j].getTag());
                    }
                }
            }
        }
        Log.e(tag, "setRobotCardsOpen: " + robotOpenCards);
    }

    private void updateUserChips() {
        userChipsText.setText(String.format("%s", AppDialogs.formatNumber(PreferenceManager.getChips())));
    }

    private void loadChipValues() {

        FontHelper.init(AppDialogs.getInstance().context);

        try {
            JSONArray jsonArray = AppDialogs.getInstance().magicBoxChips;
            if (jsonArray != null) {
                int rewardCount = jsonArray.length();
                // The loop writes one entry per reward value, so the reward array needs at least
                // four entries for the four tiers.
                for (int i = 0; i < rewardCount; i++) {
                    chipRewards[i] = jsonArray.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        magicFrame = findViewById(R.id.frm_magic);
        timeText = findViewById(R.id.time);
        timeText.setTypeface(FontHelper.font);
        timerList = findViewById(R.id.timer_list);
        initTimerViews();

        ClickBinder.of(magicFrame).setOnClickListener(this);

    }

    /**
     * Flies a chip from the robot's profile to the table center.
     */
    public void animateRobotBootChip(int index, int duration) {
        float midX = screenWidth * 0.25f;
        float midY = screenHeight / 2.0f;
        float startX, startY;

        int[] location = new int[2];
        robotProfile.getLocationOnScreen(location);
        startX = location[0];
        startY = location[1];

        robotBootChips[index].setVisibility(View.VISIBLE);

        TranslateAnimation translateAnim = new TranslateAnimation(startX, midX, startY, midY);
        translateAnim.setDuration(duration);
        translateAnim.setFillAfter(false);

        robotBootChips[index].startAnimation(translateAnim);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                robotBootChips[index].setVisibility(View.INVISIBLE);
                if (robotBootChips[index].getAnimation() != null) {
                    robotBootChips[index].clearAnimation();
                }
            }
        });
    }

    /**
     * Flies a chip from the user's profile to the table center, then sends the chips on to the boot label.
     */
    public void animateUserBootChip(int index, int duration) {
        float midX = screenWidth * 0.25f;
        float midY = screenHeight / 2.0f;
        float startX, startY;

        int[] location = new int[2];
        userProfile.getLocationOnScreen(location);
        startX = location[0];
        startY = location[1];

        userBootChips[index].setVisibility(View.VISIBLE);
        TranslateAnimation translateAnim = new TranslateAnimation(startX, midX, startY, midY);
        translateAnim.setDuration(duration);
        translateAnim.setFillAfter(false);
        userBootChips[index].startAnimation(translateAnim);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                userBootChips[index].setVisibility(View.INVISIBLE);
                if (userBootChips[index].getAnimation() != null) {
                    userBootChips[index].clearAnimation();
                }

                // Only the last inbound chip starts the return flight, so the boot is paid once.
                if (index == bootChipCount - 1) animateChipsToBootValue();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (inputEnabled) showExitDialog();
    }

    @Override
    public void onClick(View view) {
        // Taps on any of these views within 400 ms of the last one are ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 400) return;
        lastClickTime = SystemClock.elapsedRealtime();
        if (view == backButton) {
            soundManager.playButtonSound();
            showExitDialog();
        } else if (view == howToPlayButton) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, HowtoplayActivity.class);
            intent.putExtra("from", "Pyramid-Deluxe");
            intent.putExtra("help", "PS");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == settingsButton) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("from", "Pyramid-Deluxe");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == userProfile) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("Fromwhere", true);
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == magicFrame) {
            if (canCollect || AppDialogs.bonusReady) {
                Intent intent = new Intent(this, CollectActivity.class);
                intent.putExtra("claimChip", chipRewards[PreferenceManager.getPlayingBonusCollectCount()]);
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);
            } else {
                if (timerList.getVisibility() == View.INVISIBLE || timerList.getVisibility() == View.GONE) {
                    Animation scale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_straight);
                    timerList.setVisibility(View.VISIBLE);
                    if (timerList.getAnimation() != null) {
                        timerList.clearAnimation();
                    }
                    timerList.bringToFront();
                    timerList.startAnimation(scale);
                } else {
                    Animation scale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                    if (timerList.getAnimation() != null) {
                        timerList.clearAnimation();
                    }
                    timerList.startAnimation(scale);
                    scale.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            timerList.setVisibility(View.GONE);

                        }
                    });
                }
            }
        } else if (view == nativeAdsImage) {
            if (nativeAd != null) {
                showNativeAdDialog();
            } else {
                loadNativeAd();
            }
        } else if (view == mainDeck || view == mainDeckCover || view == mainDeckCount) {
            // The deck cannot be drawn from when it is empty or the game is over.
            if (deckCards.isEmpty() || gameEnded) return;
            drawCardFromDeck();
        } else if (view == jokerCard) {
            if (gameEnded) return;
            moveCount++;
            // The joker becomes the open card, which lets the next pyramid card be played whatever
            // its rank.
            lastPlayedCard = "joker";
            playedCards.add(buildCardTag("joker", -1, -1));

            int[] openCardLocation = new int[2];
            int[] jokerLocation = new int[2];
            openCard.getLocationOnScreen(openCardLocation);
            jokerCard.getLocationOnScreen(jokerLocation);
            float deltaX = (openCardLocation[0] - jokerLocation[0]);
            float deltaY = (openCardLocation[1] - jokerLocation[1]);

            TranslateAnimation translateAnim = new TranslateAnimation(0, deltaX, 0, deltaY);
            translateAnim.setFillAfter(false);
            translateAnim.setDuration(200);
            jokerCard.startAnimation(translateAnim);
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundManager.playHitSound();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (jokerCard.getAnimation() != null) {
                        jokerCard.clearAnimation();
                    }
                    openCard.setImageResource(R.drawable.joker);
                    jokerCard.setVisibility(View.INVISIBLE);
                }
            });
        } else if (view == shuffleButton) {
            // Input stays off while the card codes are being moved, then is enabled again.
            setCardsClickable(false);
            // Collect the codes of the cards still on the user's pyramid.
            ArrayList<String> remainingCards = new ArrayList<>();

            for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
                for (int j = 0; j < 10; j++) {
                    if (cardPresence[i][j] == 1) {
                        try {
                            JSONArray tagArray = new JSONArray(pyramidCardViews[i][j].getTag().toString());
                            String card = tagArray.getString(0);
                            remainingCards.add(card);
                            pyramidCardViews[i][j].setTag(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            Collections.shuffle(remainingCards);
            for (int i = 0; i < pyramidLayout.rowCounts[layoutIndex]; i++) {
                for (int j = 0; j < 10; j++) {
                    if (cardPresence[i][j] == 1) {
                        String card = remainingCards.get(0);
                        int cardResId = getResources().getIdentifier(card, "drawable", getPackageName());
                        pyramidCardViews[i][j].setTag(buildCardTag(card, i, j));
                        pyramidCardViews[i][j].setImageResource(cardResId);
                        remainingCards.remove(0);
                    }
                }
            }
            setCardsClickable(true);
            // The short delay lets the views update before the covered cards are recalculated.
            handler.postDelayed(this::updateClickableCards, 30);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyramid_deluxe);

        initViews();
        loadChipValues();
        loadAds();
        setupHandler();

        appDialogs = AppDialogs.getInstance();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        cardWidth = (int) getResources().getDimension(R.dimen._43sdp);
        cardHeight = (int) getResources().getDimension(R.dimen._55sdp);

        // PatternLayout needs the screen and card sizes, so it is built after they are measured.
        pyramidLayout = new PatternLayout(screenWidth, cardWidth, cardHeight);
        handler = new Handler();

        AppDialogs.winsInARow = 0;
        countdownSeconds = 5;
        startCountdown();
    }

    @Override
    protected void onDestroy() {

        if (robotTimer != null) {
            robotTimer.cancel();
            robotTimer.purge();
            robotTimer = null;
        }

        gameEnded = true;
        // The static handler is cleared so no message reaches this destroyed activity.
        if(uiHandler != null) {
            uiHandler = null;
        }
        resetGame();

        super.onDestroy();
    }

    /**
     * Stops the free chip countdown and the robot timer.
     */
    @Override
    protected void onPause() {
        cancelFreeChipTimer();
        inForeground = false;
        if (robotTimer != null) {
            robotTimer.cancel();
            robotTimer.purge();
            robotTimer = null;
        }
        super.onPause();
    }

    /**
     * Restarts the robot, refreshes the bonus tiers and either leaves a showing banner dialog
     * for the result screen or resumes the free chip countdown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;

        setupHandler();
        // The robot restarts only during a game that is still running; onPause cancelled its
        // timer.
        if (!gameEnded && firstCardDrawn) {
            robotTimer = null;
            // shuffleRobotCards stops while in the background; clearing the flag keeps a reshuffle
            // cut off by the pause from holding the robot's ticks for the rest of the game.
            robotShuffling = false;
            handler.postDelayed(() -> startRobotTurns(), 500);
        }
        if (PreferenceManager.getPlayingBonusCollectCount() > 0) {
            for (int i = 0; i < PreferenceManager.getPlayingBonusCollectCount(); i++) {
                timerChipTexts[i].setText(getString(R.string.collected));
                timerTexts[i].setText(String.format("%s", formatTime(timerDurations[i])));
                timerTexts[i].setBackgroundResource(R.drawable.bgtimer1);
            }
        } else if (PreferenceManager.getPlayingBonusCollectCount() == 0) {
            for (int i = 0; i < timerDurations.length; i++) {
                timerChipTexts[i].setText(String.format("%s Chips", chipRewards[i]));
                timerTexts[i].setText(String.format("%s", formatTime(timerDurations[i])));
                timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
            }
        }

        if (bannerDialog != null && bannerDialog.isShowing()) {
            bannerDialog.dismiss();

            Intent intent = new Intent(PyramidDeluxeActivity.this, LevalActivity.class);
            intent.putExtra("GameisOn", !AppUtils.isAppForeground());
            if (!TextUtils.isEmpty(resultText)) {
                intent.putExtra("title", resultText);
            }
            if (winnings != -1) {
                intent.putExtra("chips", "" + winnings);
            }
            handler.postDelayed(() -> {
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);

                bannerDialog.dismiss();
                resetGame();
            }, 100);
        } else {
            // The bonus countdown resumes only when more than a second was left or the bonus is
            // already ready to collect.
            if (AppDialogs.bonusTimeLeftMillis > 1000 || AppDialogs.bonusReady) {
                if (freeChipTimer == null) {
                    startFreeChipTimer(AppDialogs.bonusTimeLeftMillis);
                } else {
                    resumeFreeChipTimer();
                }
            }
        }
    }

    /**
     * Stores the loaded native ad and shows its icon when ads are enabled.
     *
     * @param nativeAd received ad
     */
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;

        if (PreferenceManager.isAddEnabled() && nativeAd.getIcon() != null) {
            nativeAdsImage.setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdsImage.setVisibility(View.VISIBLE);
            adsLabel.setVisibility(View.VISIBLE);
        }
    }
}
