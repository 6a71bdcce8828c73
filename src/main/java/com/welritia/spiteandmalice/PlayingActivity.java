package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.blankj.utilcode.util.AppUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.ClickBinder;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.InterstitialCallback;
import mimelin.Logger;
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

/**
 * Activity to play spite card game
 * <p>
 * Main game screen for one user against a robot. It deals the stock and hand cards, animates them
 * from the center image to their places, clears completed center piles, and shows ad and banner
 * dialogs after a result. Card names double as drawable resource names, so every card string must
 * match a drawable in this package.
 * <p>
 * Game screen activity: handles touches and clicks on its views and receives loaded native ads.
 * The arrays group the views by role so that layoutViews can size and place them in loops.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public static Handler gameHandler;
    private ImageView userProfileRing;
    private ArrayList<String> shuffledDeck;
    private ArrayList<String> playerDiscard2;
    private ImageView overlayImage;
    private ArrayList<String> playerDiscard3;
    private ImageView highlightImage;
    private ArrayList<String> playerStockCards;
    private ArrayList<String> playerDiscard4;
    private TextView robotNameText;
    private ArrayList<String> robotDiscard1;
    private TextView chipsText;
    private ArrayList<String> robotDiscard2;
    private TextView helpText;
    private ArrayList<String> robotHandCards;
    private ArrayList<String> robotDiscard3;
    private FrameLayout playerInfoFrame;
    private ImageView dragCardImage;
    private ArrayList<String> robotDiscard4;
    private FrameLayout robotInfoFrame;
    private ArrayList<String> usedCards;
    private ImageView arrowImage;
    private Dialog exitDialog;
    private ImageView cardGlowImage;
    private long startTime;
    private TextView robotStockCountText;
    private TextView countdownText;
    private long pauseTime;
    private LinearLayout scoreLayout;
    private long elapsedTime;
    private CircularImageView avatarImage;
    private TextView profileNameText;
    private FrameLayout drawPileFrame;
    private ImageView userStockTop;
    private ImageView backgroundImage;
    public FrameLayout timerFrame;
    private float touchStartX;
    public AppCompatTextView timerText;
    private FrameLayout buildFrame1;
    private float touchStartY;
    public ConstraintLayout timerLayout;
    private FrameLayout buildFrame2;
    private float dragOffsetX;
    public CountDownTimer freeChipsTimer;
    private FrameLayout buildFrame3;
    private float dragOffsetY;
    private FrameLayout buildFrame4;
    private float originX;
    private FrameLayout playerDiscardFrame1;
    private float originY;
    private FrameLayout playerDiscardFrame2;
    private float lastX;
    private FrameLayout playerDiscardFrame3;
    private float lastY;
    private Timer gameTimer;
    private FrameLayout playerDiscardFrame4;
    private float cardWidth;
    private FrameLayout robotDiscardFrame1;
    private NotificationManager notifyManager;
    AppUtils utils;
    private FrameLayout robotDiscardFrame2;
    private FrameLayout robotDiscardFrame3;
    private FrameLayout pauseFrame;
    private FrameLayout robotDiscardFrame4;
    private AppCompatTextView adTitleText;
    private FrameLayout playerStockFrame;
    private AppCompatImageView adIconImage;
    private FrameLayout robotStockFrame;
    private AdLoader adLoader;
    Context context;
    private UnifiedNativeAd nativeAd;
    private LinearLayout playerHandLayout;
    private FrameLayout robotProfileFrame;
    private Dialog nativeAdDialog;
    private LinearLayout robotHandLayout;
    private FrameLayout timerCloseTapFrame;
    private int userStockX;
    private TemplateView nativeTemplate;
    private LinearLayout buildPileLayout;
    private FrameLayout messageFrame;
    private int userStockY;
    private AppCompatImageView closeAdImage;
    private LinearLayout playerDiscardLayout;
    private ImageView stockImage;
    private int dragIndex;
    private AppCompatImageView loaderImage;
    private LinearLayout robotDiscardLayout;
    private AnimationDrawable loaderAnimation;
    private Button backButton;
    TextView deckCountText;
    private Handler adHandler;
    private Button settingButton;
    private AppCompatImageButton closeAdButton;
    private TextView scLabelText;
    private Dialog rewardDialog;
    private TextView scoreText;
    private String currentCard;
    private TextView bootText;
    private TextView totalChipsText;
    private TextView bootValueText;
    private ArrayList<String> buildPile1;
    private TextView totalChipsLabel;
    private ArrayList<String> buildPile2;
    private LinearLayout discardColumn1;
    private ArrayList<String> buildPile3;
    private LinearLayout discardColumn2;
    private ArrayList<String> buildPile4;
    private LinearLayout discardColumn3;
    private ArrayList<String> completedPileCards;
    private LinearLayout discardColumn4;
    private int turnCount;
    private CircularImageView robotAvatarImage;
    private ArrayList<Integer> enabledDiscardSlots;
    private ImageView robotProfileRing;
    private ArrayList<String> deckCards;
    private ArrayList<String> playerDiscard1;
    public String[] avatarNames = {"f_adalynn", "f_sandra", "m_rey", "m_liam", "m_noah", "f_shirley", "m_harold", "f_abigail",
            "f_isabelle", "m_marcus", "f_joyce", "f_marilyn", "f_zola", "f_liana", "f_sloane", "f_nova", "f_dorothy",
            "f_callie", "f_michelle", "f_jenna", "m_alexander", "f_kaiya", "f_lucy", "f_aurora", "f_aubree",
            "f_florence", "f_claire", "m_daniel", "f_ryleigh", "f_jade", "f_makayla", "f_brynlee", "f_marley",
            "f_valeria", "f_savannah", "f_reese", "m_ryan", "f_melissa", "m_rafael", "m_kevin", "m_jonathan",
            "f_camille", "f_renee", "f_victoria", "f_jocelyn", "f_audrey", "f_angela", "f_catherine", "f_rachel",
            "f_adelaide", "f_carolina", "f_nayeli", "f_elisa", "m_asher", "m_julian", "m_mark", "m_lian", "f_charlotte",
            "f_lauren", "f_adalyn", "f_jaelynn", "f_mia", "f_emily", "m_richard", "f_kate", "m_javier", "f_lana",
            "f_kailani", "f_kendra", "f_juliette", "m_gerald", "m_cameron", "f_grace", "f_adelyn", "m_easton",
            "m_mateo", "f_juliana", "f_sophia", "f_paulina", "f_ana", "f_sara", "f_janice", "m_oliver", "f_jessica",
            "f_julissa", "f_katherine", "f_margaret", "m_maverick", "f_lola", "m_connor", "m_joshua", "f_doris",
            "f_eva", "f_everly", "f_anastasia", "f_helen", "f_layla", "f_leila", "f_liliana", "f_eliana", "f_sofia",
            "m_roman", "f_amber", "f_kimberly", "m_joseph", "f_kaya", "m_wyatt", "f_ann", "f_tiffany", "f_lori",
            "m_donald", "f_andrea", "f_kimber", "f_pamela", "f_elise", "f_clara", "m_grayson", "m_samuel", "m_leo",
            "f_samantha", "m_ronald", "m_gabriel", "m_ian", "f_adriana", "m_cooper", "f_janet", "f_ayla", "m_ezekiel",
            "m_evan", "f_barbara", "f_kathryn", "m_john", "m_benjamin", "f_noelle", "f_mariah", "f_aila", "m_thomas",
            "f_laura", "m_brady", "f_frances", "m_jacob", "m_jaxon", "m_james", "f_katie", "f_brooklynn", "f_maria",
            "f_daniela", "f_alexa", "f_elizabeth", "f_anne", "f_serenity", "f_meghan", "f_scarlett", "f_zoey",
            "f_eliza", "f_isabela", "f_camilla", "m_andrew", "m_william", "f_gemma", "f_natalie", "f_melody", "f_della",
            "f_kayla", "f_madeline", "f_jasmine", "f_flora", "f_piper", "f_brooklyn", "f_viviana", "m_jose", "f_kylie",
            "m_henry", "f_gabriella", "f_marie", "f_lilly", "f_adaline", "m_carl", "m_dominic", "f_karen", "m_caleb",
            "f_hazel", "f_carolyn", "f_ivy", "f_lisa", "f_sienna", "f_maggie", "f_leilani", "f_amara", "f_isabel",
            "m_michael", "f_etta", "f_kamila", "f_hattie", "f_aria", "f_joanna", "f_eleanor", "f_kaylee", "m_matthew",
            "f_stella", "f_ellie", "f_charli", "f_lillian", "m_rhett", "f_mary", "f_brenda", "f_monica", "f_katelyn",
            "m_tomas", "f_madelyn", "f_maya", "f_amaya", "f_paisley", "f_nevaeh", "f_debra", "f_camila", "f_arabella",
            "f_heather", "f_raelyn", "m_sam", "f_rose", "f_bianca", "f_valentina", "f_julie", "m_carter", "f_trinity",
            "f_valerie", "f_emilia", "f_serena", "m_charles", "f_iris", "f_evie", "f_erika", "f_kaylin", "m_jeffrey",
            "m_anthony", "f_naomi", "f_caroline", "f_aleena", "m_mario", "m_jason", "f_emersyn", "f_isabella",
            "m_jackson", "f_brielle", "f_jane", "f_selena", "f_linda", "f_kelly", "f_lily", "f_skyler", "f_evelyn",
            "f_nia", "m_morgan", "f_melanie", "f_laila", "f_cecilia", "m_hunter", "f_ariana", "f_lainey", "f_anya",
            "f_ailani", "m_kiaan", "f_teagan", "m_atlas", "f_luna", "f_eloise", "m_nolan", "f_olivia", "f_josephine",
            "f_alyssa", "m_oscar", "f_alondra", "f_penelope", "f_martha", "f_kiara", "m_fernando", "f_susan", "m_rohan",
            "f_ximena", "m_christopher", "m_paul", "m_isaac", "m_david", "f_ava", "m_theo", "f_leah", "f_amy",
            "f_molly", "f_gianna", "f_esther", "m_ben", "f_lucille", "f_paige", "m_allan", "f_megan", "f_ruby",
            "m_robert", "f_gloria", "m_harry", "f_deborah", "f_arianna", "m_lincoln", "f_lyla", "f_judith", "f_samira",
            "m_nathan", "f_vanessa", "f_lydia", "m_gary", "m_jack", "f_amelia", "f_kathleen", "f_arya", "m_bryan",
            "f_clare", "f_ashley", "f_nicole", "f_harmony", "f_austyn", "f_violet", "f_georgia", "f_cora", "f_rebecca",
            "f_bella", "m_ethan", "f_elliana", "m_walter", "f_teresa", "f_sharon", "f_rosalie", "f_jayla", "f_emma",
            "m_edward", "f_alivia", "m_colton", "m_bryson", "f_alana", "f_denise", "f_aliyah", "f_alessia", "f_hannah",
            "m_hudson", "f_natalia", "f_diana", "f_betty", "f_luisa", "f_donna", "f_brittany", "f_julia", "f_tessa",
            "f_emmie", "f_veronica", "f_sophie", "f_emerie", "f_daisy", "f_daleyza", "m_jeremy", "f_brianna",
            "f_melany", "f_leia", "m_ezra", "f_jennifer", "f_sarah", "f_cynthia", "m_luke", "f_autumn", "f_annabelle",
            "f_jordyn", "f_gracie"};
    /**
     * Two 52-card packs in sequence, 104 entries in all. Card names are a suit letter and a rank
     * from 1 to 13, which are also looked up as drawable resource names.
     */
    private final String[] doubleDeck = {"c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12",
            "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13",
            "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13", "f_1", "f_2",
            "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13", "c_1", "c_2", "c_3", "c_4",
            "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12", "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6",
            "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13", "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8",
            "l_9", "l_10", "l_11", "l_12", "l_13", "f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9",
            "f_10", "f_11", "f_12", "f_13"};
    /**
     * One 52-card pack in the same naming scheme as doubleDeck.
     */
    private final String[] singleDeck = {"c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12",
            "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13",
            "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13", "f_1", "f_2",
            "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13"};
    private ImageView[] robotDiscardViewsA = new ImageView[3];
    private ImageView[] robotDiscardViewsB = new ImageView[3];
    private ImageView[] robotDiscardViewsC = new ImageView[3];
    private ImageView[] robotDiscardViewsD = new ImageView[3];
    private ImageView[] userHandViews = new ImageView[5];
    private ImageView[] discardViewsA = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];
    private FrameLayout[] buildPileFrames = new FrameLayout[4];
    private ImageView[] buildPileViews = new ImageView[4];
    private ArrayList<String> drawnCards = new ArrayList<>();
    private ArrayList<String> robotStockCards = new ArrayList<>();
    /**
     * Six stock views each for the player and the robot.
     */
    private ImageView[] playerStockViews = new ImageView[6];
    private ImageView[] robotStockViews = new ImageView[6];
    private ImageView[] dealAnimationViews = new ImageView[10];
    private boolean canTouch = true;
    private boolean isPlayerTurn = true;
    private boolean isPaused = false;
    private boolean isFirstMove = true;
    private int[] handCardX = new int[5];
    private int[] handCardY = new int[5];
    private int[] userHandLocation = new int[2];
    private int[] userHandScreenX = new int[5];
    private int[] userHandScreenY = new int[5];
    /**
     * One entry per build pile, four in all.
     */
    private int[] pileTops = new int[4];
    private int[] userStockLocation = new int[2];
    /**
     * Twelve rows of x and y, one for each discard slot: four columns of three.
     */
    private int[][] discardLocations = new int[12][2];
    /**
     * These four 12-entry arrays use the same slot indexing as discardLocations.
     */
    private int[] pileBaseX = new int[12];
    private int[] pileBaseY = new int[12];
    private int[] pileCurrentX = new int[12];
    private int[] pileCurrentY = new int[12];
    private Rect hitRect = new Rect();
    private int[] touchLocation = new int[2];
    /**
     * chipValues and timerDurations are parallel. Index i pairs a chip amount with its wait in
     * milliseconds, for example index 1 pairs 500 chips with 120000 ms.
     * Chip amounts in the same order as timerDurations.
     */
    public long[] chipValues = {250L, 500L, 750L, 1000L};
    /**
     * Durations in milliseconds: 1, 2, 3 and 5 minutes.
     */
    public long[] timerDurations = {60000L, 120000L, 180000L, 300000L};
    public AppCompatTextView[] chipTexts = new AppCompatTextView[4];
    private boolean timerRunning = false;
    private boolean adShown = false;
    private boolean gameOver = false;
    private boolean isDragging = false;
    private int timerIndex = 0;
    private long lastClickTime = 0L;
    private long pausedAt = -1L;
    private ImageView robotStockTop;
    /**
     * One view per hand slot, index-aligned with robotHand. Clearing a slot's background with
     * resource 0 is how a played card disappears from the screen.
     */
    ImageView[] robotHandViews = new ImageView[5];
    /**
     * Each array holds three icons for one robot source. Index 2 is the top card when three or
     * more are shown.
     */
    private ImageView[] robotFirstThreeCardIcons = new ImageView[3];
    private ImageView[] robotSecondThreeCardIcons = new ImageView[3];
    private ImageView[] robotThirdThreeCardIcons = new ImageView[3];
    private ImageView[] robotFourThreeCardIcons = new ImageView[3];
    private FrameLayout[] centerPileFrames = new FrameLayout[4];
    /**
     * There are four center piles, indexed 0 to 3. A pile with a null background is treated as
     * empty when the user drops a card on it.
     */
    private ImageView[] centerCardViews = new ImageView[4];
    private ImageView[] robotChipViews = new ImageView[6];
    private ImageView[] userChipViews = new ImageView[6];
    private ImageView[] potChipViews = new ImageView[10];
    /**
     * userHandTopMargins, userHandLeftMargins, centerCardTopMargins, discardLeftMargins and
     * discardTopMargins keep the margins that layoutViews works out. Each index matches the view
     * at the same index in its array, so code that reads them back gets the resting place of that
     * view.
     */
    private int[] userHandTopMargins = new int[5];//top margins of userHandViews
    private int[] userHandLeftMargins = new int[5];//left margins of userHandViews
    private int[] centerCardTopMargins = new int[4];//top margins of centerCardViews
    /**
     * discardLeftMargins and discardTopMargins hold 12 entries: discardViewsA at 0-2, B at 3-5,
     * C at 6-8 and D at 9-11.
     */
    private int[] discardLeftMargins = new int[12];//left margins of the discard slot views
    private int[] discardTopMargins = new int[12];//top margins of the discard slot views
    private int userStockTopMargin;
    private LinearLayout userPanel;
    private LinearLayout robotPanel;
    private FrameLayout robotStockBorder, userStockBorder;
    private LinearLayout headerLayout, bootLayout, chipsLayout;
    private LinearLayout backLayout, scoreBootLayout, settingLayout;
    private FrameLayout userHandFrame, robotHandFrame, robotDiscardFrameA, dropZoneA, backFrame1;
    private FrameLayout robotDiscardFrameB, dropZoneB, backFrame2;
    private FrameLayout robotDiscardFrameC, dropZoneC, backFrame3;
    private FrameLayout robotDiscardFrameD, dropZoneD, backFrame4;
    private ImageView coinPlusIcon;
    private AppCompatImageView robotWinImage, userWinImage;
    private AppCompatImageButton howToPlayButton;
    private LinearLayout scorePanel;
    private FrameLayout coinFrame, nativeAdFrame, userProfileFrame;
    private ImageView chipsIcon;
    private ImageView robotBlindCard;
    private ImageView userBlindCard;
    private FrameLayout deckCardsFrame;
    private ArrayList<String> thirdCenterCards;
    private ImageView deckImage, dealingCardImage;
    private AnimationDrawable animationDrawable;
    public ConstraintLayout timerListLayout;
    public Handler uiHandler;
    private TextView btnDeal;
    SoundManager soundManager;
    private long userChips;
    private long bootChips;
    private Timer startTimer;
    private ArrayList<String> userStock;
    private ArrayList<String> robotStock = new ArrayList<>();
    private ArrayList<String> userHand = new ArrayList<>();
    /**
     * Hand slots hold a card name or "-" for an empty slot. playRobotDiscard reads indices 0 to 4,
     * so this list must always hold at least five entries, with "-" in place of a removed card
     * rather than a shorter list.
     */
    private ArrayList<String> robotHand;
    private ArrayList<String> userCardsToShow;
    ArrayList<String> robotCardsToShow;
    private float dragDiscardCY;
    boolean isFirstDeal = true;
    private boolean isFirstUserDeal = true;
    private long chipsLimit;
    private boolean canPlay = true;
    private boolean discardedThisTurn = false;
    private boolean robotActive = true;
    private AppDialogs appDialogs = AppDialogs.getInstance();
    private int[] stopCards = new int[5];
    public AppCompatTextView[] timerTexts = new AppCompatTextView[4];
    public AppCompatTextView freeChipsTimeText;
    private boolean collectReady = false;
    private ArrayList<String> robotDiscardD;
    private boolean isBetGame = false;
    /**
     * Card strings have the form <char>_<rank>, and "-" means no card. firstCenterCards to
     * fourthCenterCards hold each pile's played cards. When a robot play brings one to 12,
     * collectPile is called.
     */
    private ArrayList<String> robotDiscardB;
    private long chipsAmount = -1;
    public FrameLayout freeChipsFrame;
    private String lastResult;
    private TemplateView adTemplateView;
    private Dialog bannerDialog;
    private ArrayList<String> firstCenterCards;
    private ArrayList<String> secondCenterCards;
    private ArrayList<String> fourthCenterCards;
    private ArrayList<String> discardCardsB;
    private ArrayList<String> discardCardsC;
    private ArrayList<String> discardCardsD;
    private ArrayList<String> discardCardsA;
    private ImageView[] topCards = new ImageView[6];
    private AppCompatImageView adIconView;
    private ArrayList<String> centerCardNames;
    private ArrayList<String> robotDiscardC;
    private ArrayList<String> robotDiscardA;
    private AppCompatTextView adHeadline;
    private AnimationDrawable winAnimationDrawable;
    Context appContext;
    private Rect drawingRect = new Rect();
    private int[] screenLocation = new int[2];
    private ArrayList<String> cardNames;
    private TextView userStockCountText;
    private ImageView chipsCollectedIcon;
    private long potChips;
    private LinearLayout userDataLayout;
    private ArrayList<String> deckBackup;
    private LinearLayout topLayout;
    private boolean isTouched = false;
    private int countdownSeconds = 0;
    private float dragHandY;
    private int dragSource;
    private float dragDiscardAY;
    private float dragDiscardBX;
    private float dragDiscardCX;
    private float dragDiscardDX;
    private NotificationManager notificationManager;
    private Handler delayHandler;
    private TextView gamesText;
    private TextView humanWinnersText;
    private int handWidth;
    private int handHeight;
    private float dragDiscardTY;
    private float dragDiscardBY;
    private ArrayList<String> fullDeckF;
    private ArrayList<String> reversecenterCard;
    private FrameLayout cornerFrameLeftMid;
    private boolean resumedOnce = false;
    private long millis;
    private ArrayList<String> cardPutOn;
    private LinearLayout bottomLayout1;
    private float dragDiscardDY;
    private float dragHandX;
    private float dragDiscardAX;
    private ArrayList<String> robotDiscardTops;
    private int[] handSlotValues = new int[5];
    private TemplateView nativeTemplateView;
    private TextView infoText;

    /**
     * Deals one card per call and chains itself through the handler every 100 ms until index
     * reaches lastIndex. The recursive call always passes 5 as handSize, so the first caller's
     * value is not carried forward. If uiHandler is null, the chain stops quietly after the current
     * card.
     */
    final void animateBlindCard(int handSize, int index, int lastIndex) {
        playDealSound();
        int[] deckLocation = new int[2];
        this.dealingCardImage.getLocationInWindow(deckLocation);
        int deckX = deckLocation[0];
        int deckY = deckLocation[1];
        int[] cardLocation = new int[2];
        this.robotHandViews[index].getLocationOnScreen(cardLocation);
        int cardX = cardLocation[0];
        int cardY = cardLocation[1];
        // The offsets run from the deck's position to the target hand slot, so the deck image
        // seems to slide onto the card slot. The deck location is read in window coordinates and
        // the card location in screen coordinates.
        TranslateAnimation animation = new TranslateAnimation(0.0F, cardX - deckX, 0.0F, cardY - deckY);
        animation.setDuration(100L);
        // The deck view returns to its place when the animation ends, so it can be reused for the
        // next card.
        animation.setFillAfter(false);
        if (!isAnimationEnabled()) {
            // Without animation the card is placed face down right away
            String cardName = this.robotCardsToShow.get(index);
            // The slot is marked "-" after its card name is read, so the hand list keeps its size
            // while this slot no longer holds that name.
            this.robotCardsToShow.set(index, "-");
            Context viewContext = this.robotHandViews[index].getContext();
            viewContext.getResources().getIdentifier(cardName, "drawable", viewContext.getPackageName());
            this.robotHandViews[index].setBackgroundResource(R.drawable.blind_card);
            this.robotHandViews[index].setVisibility(View.VISIBLE);
            // The counter's text must stay a plain integer. Any other text makes parseInt throw
            // NumberFormatException. Each dealt card takes one off the count, so dealing five
            // cards from 104 leaves 99.
            int remaining = Integer.parseInt(this.deckCountText.getText().toString()) - 1;
            this.deckCountText.setText(Integer.toString(remaining));
            // While cards are left in the range, the next one is scheduled. Only after the last
            // index does control fall through to the isFirstDeal branch.
            if (lastIndex > index) {
                Handler currentHandler = this.uiHandler;
                if (currentHandler != null) {
                    currentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayingActivity.this.animateBlindCard(5, index + 1, lastIndex);
                        }
                    }, 100L);
                }
            } else if (this.isFirstDeal) {
                this.isFirstDeal = false;
                onRobotHandDealt();
                // The user's deal uses slots 0 to 4, the same five-card range as the robot's
                // hand.
                animateDealCards(5, 0, 4);
            }
        } else {
            // With animation on, the listener carries index and lastIndex so it can continue the
            // chain once the animation finishes.
            this.dealingCardImage.startAnimation(animation);
            animation.setAnimationListener(new BlindCardDealListener(this, index, lastIndex));
        }
    }

    // Cards are animated under the same condition as the other deals.
    private boolean isAnimationEnabled() {
        return isInForeground();
    }

    // The robot's hand is dealt; the user's turn controls come back as in BlindCardDealListener.
    private void onRobotHandDealt() {
        enableButtons();
    }

    // With animation on, BlindCardDealListener plays the deal sound when the card starts to move.
    private void playDealSound() {
        if (!isAnimationEnabled()) {
            soundManager.playCardDealSound();
        }
    }

    private void applyFonts() {
        this.robotNameText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.robotNameText, 14);
        this.robotStockCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.robotStockCountText, 14);
        this.userStockCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.userStockCountText, 14);
        this.profileNameText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.profileNameText, 14);
        this.scLabelText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.scLabelText, 15);
        this.scoreText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.scoreText, 15);
        this.helpText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.helpText, 15);
        this.bootText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.bootText, 15);
        this.totalChipsText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.totalChipsText, 15);
        this.bootValueText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.bootValueText, 15);
        this.totalChipsLabel.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.totalChipsLabel, 15);
        this.chipsText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.chipsText, 15);
        this.countdownText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.countdownText, 15);
        this.deckCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.deckCountText, 15);
    }

    /**
     * Records on-screen positions of the touchable views, then hides the discard slots. The
     * positions must be read while the views are still laid out, because hiding them first would
     * stop them from being measured.
     */
    private void setupTouchViews() {
        // Loops over 1..5 and stores at i - 1, so the five hand views map to indices 0..4 of
        // userHandScreenX and userHandScreenY.
        for (int i = 1; i < 6; i++) {
            this.userHandViews[i - 1].setOnTouchListener(this);
            // userHandLocation is reused as scratch for each view; only the copies in userHandScreenX
            // and userHandScreenY keep each card's position.
            this.userHandViews[i - 1].getLocationOnScreen(this.userHandLocation);
            this.userHandScreenX[i - 1] = this.userHandLocation[0];
            this.userHandScreenY[i - 1] = this.userHandLocation[1];
        }
        // The four discard columns of three slots share one 12-entry table. A uses indices 0..2, B
        // uses 3..5, C uses 6..8 and D uses 9..11. For example, i = 2 puts B at index 4 and D at
        // index 10.
        for (int i = 1; i < 4; i++) {
            this.discardViewsA[i - 1].setOnTouchListener(this);
            // Each discardLocations row is filled directly by getLocationOnScreen, so every row must
            // hold exactly two ints.
            this.discardViewsA[i - 1].getLocationOnScreen(this.discardLocations[i - 1]);
            this.pileBaseX[i - 1] = this.discardLocations[i - 1][0];
            this.pileBaseY[i - 1] = this.discardLocations[i - 1][1];
            // The slot is hidden only after its position has been read.
            this.discardViewsA[i - 1].setVisibility(View.GONE);
            this.discardViewsB[i - 1].setOnTouchListener(this);
            this.discardViewsB[i - 1].getLocationOnScreen(this.discardLocations[i + 2]);
            this.pileBaseX[i + 2] = this.discardLocations[i + 2][0];
            this.pileBaseY[i + 2] = this.discardLocations[i + 2][1];
            this.discardViewsB[i - 1].setVisibility(View.GONE);
            this.discardViewsC[i - 1].setOnTouchListener(this);
            this.discardViewsC[i - 1].getLocationOnScreen(this.discardLocations[i + 5]);
            this.pileBaseX[i + 5] = this.discardLocations[i + 5][0];
            this.pileBaseY[i + 5] = this.discardLocations[i + 5][1];
            this.discardViewsC[i - 1].setVisibility(View.GONE);
            this.discardViewsD[i - 1].setOnTouchListener(this);
            this.discardViewsD[i - 1].getLocationOnScreen(this.discardLocations[i + 8]);
            this.pileBaseX[i + 8] = this.discardLocations[i + 8][0];
            this.pileBaseY[i + 8] = this.discardLocations[i + 8][1];
            this.discardViewsD[i - 1].setVisibility(View.GONE);
        }
        this.userStockTop.setOnTouchListener(this);
        this.userStockTop.getLocationOnScreen(this.userStockLocation);
        this.userStockX = this.userStockLocation[0];
        this.userStockY = this.userStockLocation[1];
        // Appends four zeros, one per build pile. Calling this method again would add four more
        // entries instead of resetting the existing ones.
        for (int i = 0; i < 4; i++) {
            this.enabledDiscardSlots.add(i, 0);
        }
        // All of these controls send clicks to this activity's onClick, so that method must handle
        // each of these views.
        ClickBinder.of(this.backButton).setOnClickListener(this);
        ClickBinder.of(this.settingButton).setOnClickListener(this);
        ClickBinder.of(this.userProfileRing).setOnClickListener(this);
        ClickBinder.of(this.avatarImage).setOnClickListener(this);
        ClickBinder.of(this.chipsCollectedIcon).setOnClickListener(this);
        ClickBinder.of(this.robotProfileRing).setOnClickListener(this);
        ClickBinder.of(this.robotAvatarImage).setOnClickListener(this);
        ClickBinder.of(this.robotProfileFrame).setOnClickListener(this);
        ClickBinder.of(this.timerCloseTapFrame).setOnClickListener(this);
    }

    /**
     * Fills the four timer choices from layout ids timer_1..timer_4 and
     * timer_chips_1..timer_chips_4. A missing id gives a null view, and the setText call then
     * throws.
     */
    private void setupTimers() {
        int i = 0;
        while (i < 4) {
            this.timerTexts[i] = findViewById(getResources().getIdentifier("timer_" + (i + 1), "id", getPackageName()));
            this.chipTexts[i] = findViewById(getResources().getIdentifier("timer_chips_" + (i + 1), "id", getPackageName()));
            // timerDurations and chipValues are parallel arrays, so index i pairs a duration with
            // its chip amount. For example, index 0 shows 60000 ms with 250 Chips.
            this.timerTexts[i].setText(String.format("%s", formatTime(this.timerDurations[i])));
            this.chipTexts[i].setText(String.format("%s Chips", Long.valueOf(this.chipValues[i])));
            this.timerTexts[i].setTypeface(FontHelper.font);
            this.timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
            this.chipTexts[i].setTypeface(FontHelper.font);
            i++;
        }
    }

    /**
     * Sizes and places every view of the table from base-unit values through AppDialogs. Each
     * setScale call changes AppDialogs.scaledWidth and scaledHeight, and the lines after it read
     * those fields. A block must therefore come after its own setSize call and before the next
     * one, or it takes the size meant for a different view. The views and their layout params must
     * exist before this runs, since every cast assumes the parent type shown.
     */
    private void layoutViews() {

        // Header view
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header height uses scale directly, so it does not depend on any earlier setSize
        // call.
        headerParams.height = appDialogs.scaleWidth(100);
        appDialogs.setScale(70, 70);
        LinearLayout.LayoutParams settingLayoutParams = (LinearLayout.LayoutParams) settingLayout.getLayoutParams();
        // settingLayout takes its size from the 70x70 setSize just above.
        settingLayoutParams.height = AppDialogs.scaledHeight;
        settingLayoutParams.width = AppDialogs.scaledWidth;
        settingLayoutParams.leftMargin = appDialogs.scaleWidth(20);
        settingLayoutParams.topMargin = appDialogs.scaleWidth(5);
        //how to play
        appDialogs.setScale(70, 70);
        LinearLayout.LayoutParams howToPlayParams = (LinearLayout.LayoutParams) howToPlayButton.getLayoutParams();
        howToPlayParams.height = AppDialogs.scaledHeight;
        howToPlayParams.width = AppDialogs.scaledWidth;
        howToPlayParams.topMargin = appDialogs.scaleWidth(5);
        //back view
        appDialogs.setScale(70, 70);
        LinearLayout.LayoutParams backButtonParams = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        backButtonParams.height = AppDialogs.scaledHeight;
        backButtonParams.width = AppDialogs.scaledWidth;
        //backlayout
        appDialogs.setScale(70, 70);
        LinearLayout.LayoutParams backLayoutParams = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        backLayoutParams.height = AppDialogs.scaledHeight;
        backLayoutParams.width = AppDialogs.scaledWidth;
        backLayoutParams.leftMargin = appDialogs.scaleWidth(20);
        backLayoutParams.topMargin = appDialogs.scaleWidth(5);
        //userDataLayout
        appDialogs.setScale(150, 640);
        FrameLayout.LayoutParams userDataParams = (FrameLayout.LayoutParams) userDataLayout.getLayoutParams();
        userDataParams.height = AppDialogs.scaledHeight;
        userDataParams.width = AppDialogs.scaledWidth;
        // scale takes negative values here, so the column sits above its natural position.
        userDataParams.topMargin = appDialogs.scaleWidth(-20);
        // scoreBootLayout only sets height and top margin, so it keeps its own width from the XML
        // layout.
        LinearLayout.LayoutParams scoreBootParams = (LinearLayout.LayoutParams) scoreBootLayout.getLayoutParams();
        scoreBootParams.height = appDialogs.scaleWidth(80);
        scoreBootParams.topMargin = appDialogs.scaleWidth(5);

        appDialogs.setScale(220, 70);
        LinearLayout.LayoutParams scorePanelParams = (LinearLayout.LayoutParams) scorePanel.getLayoutParams();
        scorePanelParams.height = AppDialogs.scaledHeight;
        scorePanelParams.width = AppDialogs.scaledWidth;
        //coin frame
        appDialogs.setScale(240, 70);
        LinearLayout.LayoutParams coinFrameParams = (LinearLayout.LayoutParams) coinFrame.getLayoutParams();
        coinFrameParams.height = AppDialogs.scaledHeight;
        coinFrameParams.width = AppDialogs.scaledWidth;
        coinFrameParams.leftMargin = appDialogs.scaleWidth(30);
        //Chips icon
        appDialogs.setScale(40, 40);
        FrameLayout.LayoutParams chipsIconParams = (FrameLayout.LayoutParams) chipsIcon.getLayoutParams();
        // Height uses scaledWidth as well, which keeps the chips icon square even if the scaler's
        // two axes differ.
        chipsIconParams.height = appDialogs.scaledWidth;
        chipsIconParams.width = appDialogs.scaledWidth;
        chipsIconParams.leftMargin = appDialogs.scaleWidth(10);
        chipsIconParams.topMargin = appDialogs.scaleWidth(15);

        //coin plus icons
        appDialogs.setScale(40, 40);
        FrameLayout.LayoutParams coinPlusParams = (FrameLayout.LayoutParams) coinPlusIcon.getLayoutParams();
        // Height uses scaledWidth for the same reason, so the plus icon stays square.
        coinPlusParams.height = appDialogs.scaledWidth;
        coinPlusParams.width = appDialogs.scaledWidth;
        // A left margin of 240 places the plus icon at the right edge of the 240-wide coinFrame
        // set above.
        coinPlusParams.leftMargin = appDialogs.scaleWidth(240);
        coinPlusParams.topMargin = appDialogs.scaleWidth(15);


        //Boot Layout
        appDialogs.setScale(300, 70);
        LinearLayout.LayoutParams bootLayoutParams = (LinearLayout.LayoutParams) bootLayout.getLayoutParams();
        bootLayoutParams.height = AppDialogs.scaledHeight;
        bootLayoutParams.width = AppDialogs.scaledWidth;
        bootLayoutParams.leftMargin = appDialogs.scaleWidth(30);
        //chipsCollectedIcon
        appDialogs.setScale(50, 50);
        FrameLayout.LayoutParams chipsCollectedParams = (FrameLayout.LayoutParams) chipsCollectedIcon.getLayoutParams();
        chipsCollectedParams.height = AppDialogs.scaledHeight;
        chipsCollectedParams.width = AppDialogs.scaledWidth;
        chipsCollectedParams.leftMargin = appDialogs.scaleWidth(600);
        //chips layout
        appDialogs.setScale(300, 70);
        LinearLayout.LayoutParams chipsLayoutParams = (LinearLayout.LayoutParams) chipsLayout.getLayoutParams();
        chipsLayoutParams.height = AppDialogs.scaledHeight;
        chipsLayoutParams.width = AppDialogs.scaledWidth;
        chipsLayoutParams.leftMargin = appDialogs.scaleWidth(40);
        //settingButton
        appDialogs.setScale(70, 70);
        LinearLayout.LayoutParams settingButtonParams = (LinearLayout.LayoutParams) settingButton.getLayoutParams();
        settingButtonParams.height = AppDialogs.scaledHeight;
        settingButtonParams.width = AppDialogs.scaledWidth;

        // robotPanel and userPanel set their size through scale and do not read the shared
        // scaled fields, so they are not affected by the 70x70 call above.
        LinearLayout.LayoutParams robotPanelParams = (LinearLayout.LayoutParams) robotPanel.getLayoutParams();
        robotPanelParams.height = appDialogs.scaleWidth(320);
        robotPanelParams.width = appDialogs.scaleWidth(150);
        robotPanelParams.leftMargin = appDialogs.scaleWidth(20);
        //user panel
        LinearLayout.LayoutParams userPanelParams = (LinearLayout.LayoutParams) userPanel.getLayoutParams();
        userPanelParams.height = appDialogs.scaleWidth(320);
        userPanelParams.width = appDialogs.scaleWidth(150);
        userPanelParams.leftMargin = appDialogs.scaleWidth(20);


        //robotAvatarImage
        appDialogs.setScale(100, 100);
        FrameLayout.LayoutParams robotAvatarParams = (FrameLayout.LayoutParams) robotAvatarImage.getLayoutParams();
        robotAvatarParams.height = AppDialogs.scaledHeight;
        robotAvatarParams.width = AppDialogs.scaledWidth;
        //robot win badge
        appDialogs.setScale(165, 165);
        FrameLayout.LayoutParams robotWinParams = (FrameLayout.LayoutParams) robotWinImage.getLayoutParams();
        robotWinParams.height = AppDialogs.scaledHeight;
        robotWinParams.width = AppDialogs.scaledWidth;
        // The negative margin lifts the badge 30 units above its frame.
        robotWinParams.topMargin = -appDialogs.scaleWidth(30);


        //help text
        appDialogs.setScale(450, 40);
        FrameLayout.LayoutParams helpTextParams = (FrameLayout.LayoutParams) helpText.getLayoutParams();
        // Gravity.LEFT makes the margins below count from the frame's top-left corner, which
        // places the help text at (680, 490) in base units.
        helpTextParams.gravity = Gravity.LEFT;
        helpTextParams.width = AppDialogs.scaledWidth;
        helpTextParams.height = AppDialogs.scaledHeight;
        helpTextParams.topMargin = appDialogs.scaleWidth(490);
        helpTextParams.leftMargin = appDialogs.scaleWidth(680);


        //avatar image
        appDialogs.setScale(100, 100);
        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
        avatarParams.height = AppDialogs.scaledHeight;
        avatarParams.width = AppDialogs.scaledWidth;
        avatarParams.topMargin = appDialogs.scaleWidth(5);

        // user win badge
        appDialogs.setScale(165, 165);
        FrameLayout.LayoutParams userWinParams = (FrameLayout.LayoutParams) userWinImage.getLayoutParams();
        userWinParams.height = AppDialogs.scaledHeight;
        userWinParams.width = AppDialogs.scaledWidth;
        userWinParams.topMargin = -appDialogs.scaleWidth(26);


        // robot playerOne layout
        appDialogs.setScale(100, 120);
        LinearLayout.LayoutParams robotStockBorderParams = (LinearLayout.LayoutParams) robotStockBorder.getLayoutParams();
        robotStockBorderParams.height = AppDialogs.scaledHeight;
        robotStockBorderParams.width = AppDialogs.scaledWidth;
        robotStockBorderParams.topMargin = appDialogs.scaleWidth(5);


        appDialogs.setScale(100, 120);
        LinearLayout.LayoutParams userStockBorderParams = (LinearLayout.LayoutParams) userStockBorder.getLayoutParams();
        userStockBorderParams.height = AppDialogs.scaledHeight;
        userStockBorderParams.width = AppDialogs.scaledWidth;
        userStockBorderParams.topMargin = appDialogs.scaleWidth(10);

        //robot stock top
        appDialogs.setScale(95, 114);
        FrameLayout.LayoutParams robotStockTopParams = (FrameLayout.LayoutParams) robotStockTop.getLayoutParams();
        robotStockTopParams.height = AppDialogs.scaledHeight;
        robotStockTopParams.width = AppDialogs.scaledWidth;
        robotStockTopParams.topMargin = appDialogs.scaleWidth(5);
        //robotBlindCard

        appDialogs.setScale(95, 114);
        FrameLayout.LayoutParams robotBlindCardParams = (FrameLayout.LayoutParams) robotBlindCard.getLayoutParams();
        robotBlindCardParams.height = AppDialogs.scaledHeight;
        robotBlindCardParams.width = AppDialogs.scaledWidth;
        robotBlindCardParams.topMargin = appDialogs.scaleWidth(5);

        //userStockTop
        appDialogs.setScale(95, 114);
        FrameLayout.LayoutParams userStockTopParams = (FrameLayout.LayoutParams) userStockTop.getLayoutParams();
        userStockTopParams.height = AppDialogs.scaledHeight;
        userStockTopParams.width = AppDialogs.scaledWidth;
        // This chained assignment also stores the scaled 5-unit top margin in userStockTopMargin.
        userStockTopParams.topMargin = userStockTopMargin = appDialogs.scaleWidth(5);
        //userBlindCard
        appDialogs.setScale(95, 114);
        FrameLayout.LayoutParams userBlindCardParams = (FrameLayout.LayoutParams) userBlindCard.getLayoutParams();
        userBlindCardParams.height = AppDialogs.scaledHeight;
        userBlindCardParams.width = AppDialogs.scaledWidth;
        userBlindCardParams.topMargin = appDialogs.scaleWidth(5);
        //robotStockCountText
        appDialogs.setScale(45, 45);
        LinearLayout.LayoutParams robotStockCountParams = (LinearLayout.LayoutParams) robotStockCountText.getLayoutParams();
        robotStockCountParams.height = AppDialogs.scaledHeight;
        robotStockCountParams.width = AppDialogs.scaledWidth;
        robotStockCountParams.topMargin = appDialogs.scaleWidth(5);
        robotStockCountParams.bottomMargin = appDialogs.scaleWidth(3);


        //user stock count text
        appDialogs.setScale(45, 45);
        LinearLayout.LayoutParams userStockCountParams = (LinearLayout.LayoutParams) userStockCountText.getLayoutParams();
        userStockCountParams.height = AppDialogs.scaledHeight;
        userStockCountParams.width = AppDialogs.scaledWidth;
        // userHandFrame and robotHandFrame only set height and margins. They keep their XML
        // widths and are not affected by the 45x45 size just set.
        FrameLayout.LayoutParams userHandFrameParams = (FrameLayout.LayoutParams) userHandFrame.getLayoutParams();
        userHandFrameParams.height = appDialogs.scaleWidth(120);
        userHandFrameParams.topMargin = appDialogs.scaleWidth(450);
        userHandFrameParams.leftMargin = appDialogs.scaleWidth(230);
        FrameLayout.LayoutParams robotHandFrameParams = (FrameLayout.LayoutParams) robotHandFrame.getLayoutParams();
        robotHandFrameParams.height = appDialogs.scaleWidth(120);
        robotHandFrameParams.topMargin = appDialogs.scaleWidth(20);
        robotHandFrameParams.leftMargin = appDialogs.scaleWidth(230);
        // The four robot columns use left margins 635, 775, 905 and 1035. Each robotDiscardFrame sits at
        // top 20 and each dropZone or backFrame at top 450. The pile loops below reuse these same
        // x values, so change them together.
        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams robotDiscardFrameAParams = (FrameLayout.LayoutParams) robotDiscardFrameA.getLayoutParams();
        robotDiscardFrameAParams.width = AppDialogs.scaledWidth;
        robotDiscardFrameAParams.height = AppDialogs.scaledHeight;
        robotDiscardFrameAParams.topMargin = appDialogs.scaleWidth(20);
        robotDiscardFrameAParams.leftMargin = appDialogs.scaleWidth(635);
        // Drop zones are 160 tall, compared with 120 for the back frames, which leaves room for
        // the discard cards stacked 30 units apart.
        appDialogs.setScale(100, 160);
        FrameLayout.LayoutParams dropZoneAParams = (FrameLayout.LayoutParams) dropZoneA.getLayoutParams();
        dropZoneAParams.width = AppDialogs.scaledWidth;
        dropZoneAParams.height = AppDialogs.scaledHeight;
        dropZoneAParams.topMargin = appDialogs.scaleWidth(450);
        dropZoneAParams.leftMargin = appDialogs.scaleWidth(635);
        //back frame
        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams backFrame1Params = (FrameLayout.LayoutParams) backFrame1.getLayoutParams();
        backFrame1Params.width = AppDialogs.scaledWidth;
        backFrame1Params.height = AppDialogs.scaledHeight;
        backFrame1Params.topMargin = appDialogs.scaleWidth(450);
        backFrame1Params.leftMargin = appDialogs.scaleWidth(635);


        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams robotDiscardFrameBParams = (FrameLayout.LayoutParams) robotDiscardFrameB.getLayoutParams();
        robotDiscardFrameBParams.width = AppDialogs.scaledWidth;
        robotDiscardFrameBParams.height = AppDialogs.scaledHeight;
        robotDiscardFrameBParams.topMargin = appDialogs.scaleWidth(20);
        robotDiscardFrameBParams.leftMargin = appDialogs.scaleWidth(775);
        appDialogs.setScale(100, 160);
        FrameLayout.LayoutParams dropZoneBParams = (FrameLayout.LayoutParams) dropZoneB.getLayoutParams();
        dropZoneBParams.width = AppDialogs.scaledWidth;
        dropZoneBParams.height = AppDialogs.scaledHeight;
        dropZoneBParams.topMargin = appDialogs.scaleWidth(450);
        dropZoneBParams.leftMargin = appDialogs.scaleWidth(775);
        //back frame
        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams backFrame2Params = (FrameLayout.LayoutParams) backFrame2.getLayoutParams();
        backFrame2Params.width = AppDialogs.scaledWidth;
        backFrame2Params.height = AppDialogs.scaledHeight;
        backFrame2Params.topMargin = appDialogs.scaleWidth(450);
        backFrame2Params.leftMargin = appDialogs.scaleWidth(775);

        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams robotDiscardFrameCParams = (FrameLayout.LayoutParams) robotDiscardFrameC.getLayoutParams();
        robotDiscardFrameCParams.width = AppDialogs.scaledWidth;
        robotDiscardFrameCParams.height = AppDialogs.scaledHeight;
        robotDiscardFrameCParams.topMargin = appDialogs.scaleWidth(20);
        robotDiscardFrameCParams.leftMargin = appDialogs.scaleWidth(905);
        appDialogs.setScale(100, 160);
        FrameLayout.LayoutParams dropZoneCParams = (FrameLayout.LayoutParams) dropZoneC.getLayoutParams();
        dropZoneCParams.width = AppDialogs.scaledWidth;
        dropZoneCParams.height = AppDialogs.scaledHeight;
        dropZoneCParams.topMargin = appDialogs.scaleWidth(450);
        dropZoneCParams.leftMargin = appDialogs.scaleWidth(905);
        //back frame
        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams backFrame3Params = (FrameLayout.LayoutParams) backFrame3.getLayoutParams();
        backFrame3Params.width = AppDialogs.scaledWidth;
        backFrame3Params.height = AppDialogs.scaledHeight;
        backFrame3Params.topMargin = appDialogs.scaleWidth(450);
        backFrame3Params.leftMargin = appDialogs.scaleWidth(905);
        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams robotDiscardFrameDParams = (FrameLayout.LayoutParams) robotDiscardFrameD.getLayoutParams();
        robotDiscardFrameDParams.width = AppDialogs.scaledWidth;
        robotDiscardFrameDParams.height = AppDialogs.scaledHeight;
        robotDiscardFrameDParams.topMargin = appDialogs.scaleWidth(20);
        robotDiscardFrameDParams.leftMargin = appDialogs.scaleWidth(1035);

        appDialogs.setScale(100, 160);
        FrameLayout.LayoutParams dropZoneDParams = (FrameLayout.LayoutParams) dropZoneD.getLayoutParams();
        dropZoneDParams.width = AppDialogs.scaledWidth;
        dropZoneDParams.height = AppDialogs.scaledHeight;
        dropZoneDParams.topMargin = appDialogs.scaleWidth(450);
        dropZoneDParams.leftMargin = appDialogs.scaleWidth(1035);
        //back frame
        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams backFrame4Params = (FrameLayout.LayoutParams) backFrame4.getLayoutParams();
        backFrame4Params.width = AppDialogs.scaledWidth;
        backFrame4Params.height = AppDialogs.scaledHeight;
        backFrame4Params.topMargin = appDialogs.scaleWidth(450);
        backFrame4Params.leftMargin = appDialogs.scaleWidth(1035);

        appDialogs.setScale(90, 90);
        FrameLayout.LayoutParams userRingParams = (FrameLayout.LayoutParams) userProfileRing.getLayoutParams();
        userRingParams.width = AppDialogs.scaledWidth;
        userRingParams.height = AppDialogs.scaledHeight;
        userRingParams.topMargin = appDialogs.scaleWidth(5);
        userRingParams.leftMargin = appDialogs.scaleWidth(5);

        appDialogs.setScale(90, 90);
        FrameLayout.LayoutParams robotRingParams = (FrameLayout.LayoutParams) robotProfileRing.getLayoutParams();
        robotRingParams.width = AppDialogs.scaledWidth;
        robotRingParams.height = AppDialogs.scaledHeight;
        robotRingParams.topMargin = appDialogs.scaleWidth(10);

       appDialogs.setScale(100, 100);
       LinearLayout.LayoutParams userProfileParams = (LinearLayout.LayoutParams) userProfileFrame.getLayoutParams();
       userProfileParams.width = AppDialogs.scaledWidth;
       userProfileParams.height = AppDialogs.scaledHeight;
       userProfileParams.leftMargin = appDialogs.scaleWidth(25);

        appDialogs.setScale(100, 100);
        LinearLayout.LayoutParams robotProfileParams = (LinearLayout.LayoutParams) robotProfileFrame.getLayoutParams();
        robotProfileParams.width = AppDialogs.scaledWidth;
        robotProfileParams.height = AppDialogs.scaledHeight;
        robotProfileParams.leftMargin = appDialogs.scaleWidth(25);
       // handX is the running x offset in base units, so each hand card starts 60 units to the
       // right of the one before.
       int handX=0;
        appDialogs.setScale(105, 130);
        // Both hand rows get the same positions: i=0 sits at x=0 and i=4 at x=240. Cards are 105
        // wide, so each one overlaps its neighbour by 45 units.
        for (int i = 0; i < 5; i++) {
            FrameLayout.LayoutParams robotHandParams= (FrameLayout.LayoutParams) robotHandViews[i].getLayoutParams();
            robotHandParams.width = AppDialogs.scaledWidth;
            robotHandParams.height = AppDialogs.scaledHeight;
            robotHandParams.topMargin=appDialogs.scaleWidth(5);
            robotHandParams.leftMargin=appDialogs.scaleWidth(handX);
            FrameLayout.LayoutParams userHandParams= (FrameLayout.LayoutParams) userHandViews[i].getLayoutParams();
            userHandParams.width = AppDialogs.scaledWidth;
            userHandParams.height = AppDialogs.scaledHeight;
            // These stored values let userHandViews be moved back to its laid-out spot later.
            userHandTopMargins[i]=userHandParams.topMargin=appDialogs.scaleWidth(5);
            userHandLeftMargins[i]=userHandParams.leftMargin=appDialogs.scaleWidth(handX);
            handX+=60;//for hand card view margin
        }
        appDialogs.setScale(95, 114);
        // incY runs 30, 60, 90. The robot pile icons sit at top 25, 55, 85, and the discard slots
        // at top 455, 485, 515, each shifted 30 lower so the cards fan downward.
        for (int i = 0, incY = 30; i < 3; i++) {
            FrameLayout.LayoutParams robotFirstIconParams = (FrameLayout.LayoutParams) robotFirstThreeCardIcons[i].getLayoutParams();
            robotFirstIconParams.width = AppDialogs.scaledWidth;
            robotFirstIconParams.height = AppDialogs.scaledHeight;
            robotFirstIconParams.topMargin = appDialogs.scaleWidth(incY - 5);
            robotFirstIconParams.leftMargin = appDialogs.scaleWidth(635);
            FrameLayout.LayoutParams discardAParams = (FrameLayout.LayoutParams) discardViewsA[i].getLayoutParams();
            discardAParams.width = AppDialogs.scaledWidth;
            discardAParams.height = AppDialogs.scaledHeight;
            // Column A entries go to slots 0-2. The offsets +3, +6 and +9 below place columns B, C
            // and D in the rest of the 12-entry arrays.
            discardTopMargins[i] = discardAParams.topMargin = appDialogs.scaleWidth(incY + 425);
            discardLeftMargins[i] = discardAParams.leftMargin = appDialogs.scaleWidth(635);
            FrameLayout.LayoutParams robotSecondIconParams = (FrameLayout.LayoutParams) robotSecondThreeCardIcons[i].getLayoutParams();
            robotSecondIconParams.width = AppDialogs.scaledWidth;
            robotSecondIconParams.height = AppDialogs.scaledHeight;
            robotSecondIconParams.topMargin = appDialogs.scaleWidth(incY - 5);
            robotSecondIconParams.leftMargin = appDialogs.scaleWidth(775);
            FrameLayout.LayoutParams discardBParams = (FrameLayout.LayoutParams) discardViewsB[i].getLayoutParams();
            discardBParams.width = AppDialogs.scaledWidth;
            discardBParams.height = AppDialogs.scaledHeight;
            discardTopMargins[i + 3] = discardBParams.topMargin = appDialogs.scaleWidth(incY + 425);
            discardLeftMargins[i + 3] = discardBParams.leftMargin = appDialogs.scaleWidth(775);
            FrameLayout.LayoutParams robotThirdIconParams = (FrameLayout.LayoutParams) robotThirdThreeCardIcons[i].getLayoutParams();
            robotThirdIconParams.width = AppDialogs.scaledWidth;
            robotThirdIconParams.height = AppDialogs.scaledHeight;
            robotThirdIconParams.topMargin = appDialogs.scaleWidth(incY - 5);
            robotThirdIconParams.leftMargin = appDialogs.scaleWidth(905);
            FrameLayout.LayoutParams discardCParams = (FrameLayout.LayoutParams) discardViewsC[i].getLayoutParams();
            discardCParams.width = AppDialogs.scaledWidth;
            discardCParams.height = AppDialogs.scaledHeight;
            discardTopMargins[i + 6] = discardCParams.topMargin = appDialogs.scaleWidth(incY + 425);
            discardLeftMargins[i + 6] = discardCParams.leftMargin = appDialogs.scaleWidth(905);
            FrameLayout.LayoutParams robotFourIconParams = (FrameLayout.LayoutParams) robotFourThreeCardIcons[i].getLayoutParams();
            robotFourIconParams.width = AppDialogs.scaledWidth;
            robotFourIconParams.height = AppDialogs.scaledHeight;
            robotFourIconParams.topMargin = appDialogs.scaleWidth(incY - 5);
            robotFourIconParams.leftMargin = appDialogs.scaleWidth(1035);
            FrameLayout.LayoutParams discardDParams = (FrameLayout.LayoutParams) discardViewsD[i].getLayoutParams();
            discardDParams.width = AppDialogs.scaledWidth;
            discardDParams.height = AppDialogs.scaledHeight;
            discardTopMargins[i + 9] = discardDParams.topMargin = appDialogs.scaleWidth(incY + 425);
            discardLeftMargins[i + 9] = discardDParams.leftMargin = appDialogs.scaleWidth(1035);

            incY += 30;

        }
        //for center pile frames
        for (int i = 0, incX = 420; i < 4; i++) {
            // The setSize call is repeated inside the loop because the card-view step below
            // changes the shared scaled size before the next pass.
            appDialogs.setScale(100, 120);
            FrameLayout.LayoutParams centerPileParams = (FrameLayout.LayoutParams) centerPileFrames[i].getLayoutParams();
            centerPileParams.width = AppDialogs.scaledWidth;
            centerPileParams.height = AppDialogs.scaledHeight;
            centerPileParams.leftMargin = appDialogs.scaleWidth(incX);
            centerPileParams.topMargin = appDialogs.scaleWidth(220);
            //for center cards
            appDialogs.setScale(95, 114);
            FrameLayout.LayoutParams centerCardParams = (FrameLayout.LayoutParams) centerCardViews[i].getLayoutParams();
            centerCardParams.width = AppDialogs.scaledWidth;
            centerCardParams.height = AppDialogs.scaledHeight;
            // The children get only a top margin, so they line up horizontally with the left edge
            // of their frame.
            centerCardTopMargins[i] = centerCardParams.topMargin = appDialogs.scaleWidth(5);
            incX += 120;
        }
        //deck layout
        appDialogs.setScale(100, 120);
        FrameLayout.LayoutParams deckFrameParams = (FrameLayout.LayoutParams) deckCardsFrame.getLayoutParams();
        deckFrameParams.width = AppDialogs.scaledWidth;
        deckFrameParams.height = AppDialogs.scaledHeight;
        deckFrameParams.topMargin = appDialogs.scaleWidth(220);
        // A right margin is used here, so the deck is placed from the right end of its parent.
        deckFrameParams.rightMargin = appDialogs.scaleWidth(10);

        appDialogs.setScale(95, 114);
        FrameLayout.LayoutParams deckImageParams = (FrameLayout.LayoutParams) deckImage.getLayoutParams();
        deckImageParams.width = AppDialogs.scaledWidth;
        deckImageParams.height = AppDialogs.scaledHeight;
        deckImageParams.topMargin = appDialogs.scaleWidth(5);
        deckImageParams.leftMargin = appDialogs.scaleWidth(2);


        appDialogs.setScale(95, 114);
        FrameLayout.LayoutParams dealingCardParams = (FrameLayout.LayoutParams) dealingCardImage.getLayoutParams();
        dealingCardParams.width = AppDialogs.scaledWidth;
        dealingCardParams.height = AppDialogs.scaledHeight;
        dealingCardParams.topMargin = appDialogs.scaleWidth(5);
        dealingCardParams.leftMargin = appDialogs.scaleWidth(2);

        //deck count text
        appDialogs.setScale(60, 60);
        FrameLayout.LayoutParams deckCountParams = (FrameLayout.LayoutParams) deckCountText.getLayoutParams();
        deckCountParams.width = AppDialogs.scaledWidth;
        deckCountParams.height = AppDialogs.scaledHeight;
        deckCountParams.topMargin = appDialogs.scaleWidth(30);
        deckCountParams.leftMargin = appDialogs.scaleWidth(20);
        // Using <= 5 covers indices 0-5, which is all six entries of robotChipViews and
        // userChipViews. Every one of them gets the same spot: top 115 or bottom 50, and
        // left 70, so they stack on top of each other.
        for (int i = 0; i <= 5; i++) {
            appDialogs.setScale(50, 50);
            FrameLayout.LayoutParams robotChipParams = (FrameLayout.LayoutParams) robotChipViews[i].getLayoutParams();
            robotChipParams.width = AppDialogs.scaledWidth;
            robotChipParams.height = AppDialogs.scaledHeight;
            robotChipParams.topMargin = appDialogs.scaleWidth(115);
            robotChipParams.leftMargin = appDialogs.scaleWidth(70);
            //user chips
            appDialogs.setScale(50, 50);
            FrameLayout.LayoutParams userChipParams = (FrameLayout.LayoutParams) userChipViews[i].getLayoutParams();
            userChipParams.width = AppDialogs.scaledWidth;
            userChipParams.height = AppDialogs.scaledHeight;
            userChipParams.bottomMargin = appDialogs.scaleWidth(50);
            userChipParams.leftMargin = appDialogs.scaleWidth(70);
        }
        appDialogs.setScale(500, 60);
        FrameLayout.LayoutParams countdownParams = (FrameLayout.LayoutParams) countdownText.getLayoutParams();
        countdownParams.width = AppDialogs.scaledWidth;
        countdownParams.height = AppDialogs.scaledHeight;
        countdownParams.topMargin = appDialogs.scaleWidth(250);

        // All ten potChipViews get the same position (400, 600), so they stack in one place.
        for (int j = 0; j < 10; j++) {
            appDialogs.setScale(50, 50);
            FrameLayout.LayoutParams potChipParams = (FrameLayout.LayoutParams) potChipViews[j].getLayoutParams();
            potChipParams.width = AppDialogs.scaledWidth;
            potChipParams.height = AppDialogs.scaledHeight;
            potChipParams.topMargin = appDialogs.scaleWidth(400);
            potChipParams.leftMargin = appDialogs.scaleWidth(600);
        }
        // Find the user's card stack

        FrameLayout userLastThreeCardStack = findViewById(R.id.userLastThreeCard);

// Get the Rect of the card stack
        Rect cardRect = new Rect();
        // getHitRect gives the bounds in the parent's coordinates from the last layout pass. If no
        // layout has happened yet, the rect is empty and will not intersect the ad.
        userLastThreeCardStack.getHitRect(cardRect);

// Get the Rect of the NativeAd frame
        Rect adRect = new Rect();
        nativeAdFrame.getHitRect(adRect);

// Create new LayoutParams anchored at the bottom end
        FrameLayout.LayoutParams adFrameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);

// Check if the Rects intersect (overlap)
        if (Rect.intersects(cardRect, adRect)) {
            // They overlap: shift the ad in from the right edge
            adFrameParams.rightMargin = (int) getResources().getDimension(R.dimen._54sdp);
        } else {
            // No overlap: lift the ad off the bottom edge
            adFrameParams.bottomMargin = (int) getResources().getDimension(R.dimen._50sdp);
        }

// Apply the new parameters
        nativeAdFrame.setLayoutParams(adFrameParams);

    }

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

            ClickBinder.of(btnClose).setOnClickListener(view_list -> {
                final Intent intent = new Intent(PlayingActivity.this, LevalActivity.class);
                intent.putExtra("GameisOn", !isAppForeground());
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

            ClickBinder.of(banner).setOnClickListener(view_list -> {
                // Opening the store listing also turns the banner off for later games.
                PreferenceManager.setCanShowBidWhistBanner(false);
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.bidwhistoffline"));
                startActivity(intent3);
            });
        }
        if (!isFinishing()) {
            // FLAG_NOT_FOCUSABLE is set while the dialog shows and then cleared. Copying the
            // activity's system UI visibility in between keeps the bars from reappearing when the
            // dialog takes focus.
            bannerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            bannerDialog.show();
            bannerDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            bannerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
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
            ClickBinder.of(nativeAdDialog.findViewById(R.id.close)).setOnClickListener(view_list -> {
                soundManager.playButtonSound();
                nativeAdDialog.dismiss();
            });
            adTemplateView = nativeAdDialog.findViewById(R.id.my_template);
        }
        // Binds the ad on every call, since nativeAd may change between shows while the dialog is
        // reused.
        adTemplateView.setNativeAd(nativeAd);
        if (!isFinishing()) {
            if (nativeAdDialog.getWindow() != null) {
                nativeAdDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            nativeAdDialog.show();
            nativeAdDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            nativeAdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void playResultAnimation(String result) {
        // Only the exact text "You Won" (any case) uses the user's badge. Every other result uses
        // the robot's.
        if (result.equalsIgnoreCase("You Won")) {
            userWinImage.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) userWinImage.getDrawable();
            // The animation is started in a posted runnable so it runs after the view is laid out.
            // The badge drawable must be an AnimationDrawable or the cast fails.
            userWinImage.post(() -> animationDrawable.start());
        } else {
            robotWinImage.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) robotWinImage.getDrawable();
            robotWinImage.post(() -> animationDrawable.start());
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

        // Builds a fresh deck from doubleDeck every round, so cards collected from piles in
        // the previous round do not carry over.
        deckCards = new ArrayList<>(Arrays.asList(doubleDeck));

        userStock = new ArrayList<>();
        robotStock = new ArrayList<>();
        userHand = new ArrayList<>();
        robotHand = new ArrayList<>();

        userCardsToShow = new ArrayList<>();
        robotCardsToShow = new ArrayList<>();

        Collections.shuffle(deckCards);
        // The deck is shuffled three times in a row; one call of Collections.shuffle already
        // gives a random order.
        Collections.shuffle(deckCards);
        Collections.shuffle(deckCards);


        // 15 stock cards each for user and robot, then 5 hand cards each; each dealt card leaves the deck
        for (int i = 0; i < 40; i++) {
            if (i < 15) {
                userStock.add(deckCards.get(i));
            } else if (i >= 15 && i < 30) {
                robotStock.add(deckCards.get(i));
            } else if (i >= 30 && i < 35) {
                userHand.add(deckCards.get(i));
                userCardsToShow.add(deckCards.get(i));
            } else {
                robotHand.add(deckCards.get(i));
                robotCardsToShow.add(deckCards.get(i));
            }

            // Each pass reads the card at position i and then removes position i from deckCards.
            // Keep the get and remove calls paired when changing the split points above.
            deckCards.remove(i);
        }
        Logger.logError("palying  cards", deckCards.toString());
        Logger.logError("user cardlist ", userStock.toString());
        Logger.logError("robot cardlist ", robotStock.toString());
        Logger.logError("card", String.valueOf(deckCards.size()));
        Logger.logError("user", String.valueOf(userStock.size()));
        Logger.logError("robot", String.valueOf(robotStock.size()));
        Logger.logError("robot_fivecard", robotHand.toString());
        Logger.logError("user_fivecard", userHand.toString());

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
        appDialogs.logEvent("Spite and Malice", "spite & Malice game started");

        for (int i = 0; i < 4; i++) {
            enabledDiscardSlots.add(i, 0);
        }
        disableButtons();


        userStockTop.setBackgroundResource(0);
        userBlindCard.setBackgroundResource(0);
        robotStockTop.setBackgroundResource(0);
        robotBlindCard.setBackgroundResource(0);

        robotStockCountText.setText("0");
        userStockCountText.setText("0");
        // 104 is the full deck count. The deal steps lower it to 89 after the robot's 15 stock
        // cards and to 74 after the user's 15.
        deckCountText.setText("104");
        for (int i = 1; i < 6; i++) {
            robotHandViews[i - 1].setBackgroundResource(0);
            robotHandViews[i - 1].setVisibility(View.VISIBLE);
            userHandViews[i - 1].setBackgroundResource(0);
            userHandViews[i - 1].setVisibility(View.VISIBLE);
        }
        for (int i = 1; i < 4; i++) {
            robotFirstThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotFirstThreeCardIcons[i - 1].setBackgroundResource(0);
            robotSecondThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotSecondThreeCardIcons[i - 1].setBackgroundResource(0);
            robotThirdThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotThirdThreeCardIcons[i - 1].setBackgroundResource(0);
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
        // userChips holds the chip balance and bootChips the boot chips limit.
        userChips = PreferenceManager.getChips();
        this.bootChips = getBootChipsLimit();


        // not enough chips to play: leave the table
        if (userChips < 500) {
            if (DashboardActivity.mainHandler != null) {
                if (uiHandler != null) {
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler = null;
                }
                if (startTimer != null) {
                    startTimer.cancel();
                    startTimer = null;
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
            isFirstDeal = true;
            isFirstUserDeal = true;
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
            robotDiscardA = new ArrayList<>();

            robotDiscardB = new ArrayList<>();
            robotDiscardC = new ArrayList<>();
            robotDiscardD = new ArrayList<>();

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
                        animateBootChips();
                        soundManager.playMagicCollectSound();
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
                int val = Integer.parseInt(deckCountText.getText().toString()) + 1;
                deckCountText.setText(Integer.toString(val));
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
        int[] robotTarget = new int[2];
        int[] userTarget = new int[2];

        dealingCardImage.getLocationInWindow(sourceLocation);
        int startX = sourceLocation[0];
        int startY = sourceLocation[1];

        robotStockTop.getLocationOnScreen(robotTarget);
        int robotX = robotTarget[0];
        int robotY = robotTarget[1];

        userStockTop.getLocationOnScreen(userTarget);
        int userX = userTarget[0];
        int userY = userTarget[1];


        TranslateAnimation userAnim = new TranslateAnimation(0, userX - startX, 0, userY - startY);
        userAnim.setDuration(150);
        // A repeat count of 12 plays the translation 13 times, one pass for each visible card
        // flight. onAnimationRepeat plays the deal sound on each of the 12 repeats.
        userAnim.setRepeatCount(12);
        userAnim.setFillAfter(false);


        TranslateAnimation robotAnim = new TranslateAnimation(0, robotX - startX, 0, robotY - startY);
        robotAnim.setDuration(150);
        robotAnim.setRepeatCount(12);
        robotAnim.setFillAfter(false);


        // In the background, the animations are skipped and the final state is set directly. The top cards,
        // the "15" counts and the 89 and 74 deck counts must match the animated branch.
        if (!isInForeground()) {
            // The last element of each stock list is its face-up top card.
            String robotCard = robotStock.get(robotStock.size() - 1);
            int resId = robotStockTop.getContext().getResources()
                    .getIdentifier(robotCard, "drawable", robotStockTop.getContext().getPackageName());
            robotStockTop.setBackgroundResource(resId);
            robotStockCountText.setText("15");
            deckCountText.setText("89");
            animateBlindCard(5, 0, 4);
            String userCard = userStock.get(userStock.size() - 1);
            int userResId = userStockTop.getContext().getResources()
                    .getIdentifier(userCard, "drawable", userStockTop.getContext().getPackageName());
            userStockTop.setBackgroundResource(userResId);
            userStockCountText.setText("15");
            deckCountText.setText("74");

        } else {

            dealingCardImage.startAnimation(robotAnim);
            robotStockTop.setBackgroundResource(R.drawable.blind_card);
            robotBlindCard.setBackgroundResource(R.drawable.blind_card);

            robotAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {


                    // The user's stock animation starts only when the robot's has ended, so the
                    // two piles are dealt one after the other and the deck counter steps 104, 89,
                    // 74 in order.
                    dealingCardImage.startAnimation(userAnim);

                    String robotCard = robotStock.get(robotStock.size() - 1);

                    int resId = robotStockTop.getContext().getResources()
                            .getIdentifier(robotCard, "drawable", robotStockTop.getContext().getPackageName());
                    robotStockTop.setBackgroundResource(resId);
                    robotStockCountText.setText("15");
                    deckCountText.setText("89");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    soundManager.playCardDealSound();
                }
            });


            userStockTop.setBackgroundResource(R.drawable.blind_card);
            userBlindCard.setBackgroundResource(R.drawable.blind_card);

            userAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animateBlindCard(5, 0, 4);

                    String userCard = userStock.get(userStock.size() - 1);
                    int userResId = userStockTop.getContext().getResources()
                            .getIdentifier(userCard, "drawable", userStockTop.getContext().getPackageName());
                    userStockTop.setBackgroundResource(userResId);
                    userStockCountText.setText("15");
                    deckCountText.setText("74");

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                    soundManager.playCardDealSound();
                }
            });

        }

    }

    /**
     * Deals hand card slot index and then calls itself for index + 1 until index reaches lastIndex.
     * For example, index 0 and lastIndex 4 fill slots 0 to 4 and lower the deck counter by 5, from 74
     * to 69. handSize is passed along unchanged.
     */
    final void animateDealCards(int handSize, int index, int lastIndex) {
        disableButtons();

        int[] deckLocation = new int[2];
        dealingCardImage.getLocationInWindow(deckLocation);
        int startX = deckLocation[0];
        int startY = deckLocation[1];

        int[] cardLocation = new int[2];
        userHandViews[index].getLocationOnScreen(cardLocation);
        int endX = cardLocation[0];
        int endY = cardLocation[1];

        TranslateAnimation anim = new TranslateAnimation(0, endX - startX, 0, endY - startY);
        anim.setDuration(100);
        anim.setFillAfter(false);

        if (!isInForeground()) {
            Logger.logError("anim", "Animation CAlled  2222 ");
            String userCard = userCardsToShow.get(index);
            Logger.logError("lastcard", userCard + "");
            // The slot is marked "-" once its card is shown, so userCardsToShow tracks which dealt
            // cards are still waiting to appear.
            userCardsToShow.set(index, "-");
            Logger.logError("user_  userfivecardanim after show", "" + userCardsToShow.toString());

            int userResId = userHandViews[index].getContext().getResources()
                    .getIdentifier(userCard, "drawable", userHandViews[index].getContext().getPackageName());
            userHandViews[index].setBackgroundResource(userResId);
            userHandViews[index].setVisibility(View.VISIBLE);

            int count = Integer.parseInt(deckCountText.getText().toString()) - 1;
            deckCountText.setText(Integer.toString(count));
            if (lastIndex > index) {

                animateDealCards(5, index + 1, lastIndex);
            } else {
                // isFirstUserDeal lets the end of the deal start the pulse and re-enable buttons
                // only once per round. resetGame sets it back to true.
                if (isFirstUserDeal) {
                    isFirstUserDeal = false;
                    startUserRingPulse();
                    soundManager.playChaalSound();
                    enableButtons();
                }

            }
        } else {
            // In the foreground, each card waits for the previous animation to end before the next one
            // starts, so cards land in slot order.
            dealingCardImage.startAnimation(anim);
            Logger.logError("anim", "Animation CAlled  1111 ");

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundManager.playCardDealSound();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    String userCard = userCardsToShow.get(index);
                    userCardsToShow.set(index, "-");
                    int userResId = userHandViews[index].getContext().getResources()
                            .getIdentifier(userCard, "drawable", userHandViews[index].getContext().getPackageName());
                    userHandViews[index].setBackgroundResource(userResId);
                    userHandViews[index].setVisibility(View.VISIBLE);
                    int count = Integer.parseInt(deckCountText.getText().toString()) - 1;
                    deckCountText.setText(Integer.toString(count));


                    if (lastIndex > index) {
                        animateDealCards(5, index + 1, lastIndex);
                    } else {
                        if (isFirstUserDeal) {
                            isFirstUserDeal = false;
                            startUserRingPulse();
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

    private void initViews() {
        timerCloseTapFrame = findViewById(R.id.timerclosetap);
        howToPlayButton = findViewById(R.id.btn_gold_howtoplay);
        ClickBinder.of(howToPlayButton).setOnClickListener(this);

        headerLayout = findViewById(R.id.ll_hedarplay);
        scoreBootLayout = findViewById(R.id.ll_scoreboot);
        scorePanel = findViewById(R.id.ll_score);
        bootLayout = findViewById(R.id.ll_boot);
        chipsLayout = findViewById(R.id.ll_chips);
        helpText = findViewById(R.id.HelpText);
        backButton = findViewById(R.id.btnbackplay);
        settingButton = findViewById(R.id.btnsettingplay);
        robotProfileRing = findViewById(R.id.robotprofilering);
        userProfileRing = findViewById(R.id.userprofilering);
        userProfileFrame = findViewById(R.id.frmprofileuser);
        robotProfileFrame = findViewById(R.id.frmprofilerobot);
        scLabelText = findViewById(R.id.txt_sc);
        scoreText = findViewById(R.id.txt_score);
        bootText = findViewById(R.id.txt_boot);
        bootValueText = findViewById(R.id.txt_bootvalue);
        totalChipsLabel = findViewById(R.id.txt_totalchips);
        totalChipsText = findViewById(R.id.txt_chips);
        coinFrame = findViewById(R.id.coin_frame_playing);
        chipsIcon = findViewById(R.id.chips_icon_playing);
        coinPlusIcon = findViewById(R.id.coin_plaus_playing);
        chipsText = findViewById(R.id.txt_chips_playing);
        robotHandFrame = findViewById(R.id.frmrobot_five_card);
        robotDiscardFrameA = findViewById(R.id.frm_rfirst_threecard);
        robotDiscardFrameB = findViewById(R.id.frm_rsecond_threecard);
        robotDiscardFrameC = findViewById(R.id.frm_rthird_threecard);
        robotDiscardFrameD = findViewById(R.id.frm_rfour_threecard);
        userHandFrame = findViewById(R.id.frmuser_five_card);
        dropZoneA = findViewById(R.id.frm_ufirst_threecard);
        dropZoneB = findViewById(R.id.frm_usecond_threecard);
        dropZoneC = findViewById(R.id.frm_uthird_threecard);
        dropZoneD = findViewById(R.id.frm_uforth_threecard);
        backFrame1 = findViewById(R.id.frnback1);
        backFrame2 = findViewById(R.id.frnback2);
        backFrame3 = findViewById(R.id.frnback3);
        backFrame4 = findViewById(R.id.frnback4);
        deckCardsFrame = findViewById(R.id.frm_deck_cards);
        deckImage = findViewById(R.id.iv_deck_cards);
        dealingCardImage = findViewById(R.id.iv_deck_cards_dumy);
        deckCountText = findViewById(R.id.txt_noofdeckscards);
        userPanel = findViewById(R.id.ll_pic);
        robotPanel = findViewById(R.id.ll_robotdata);
        robotAvatarImage = findViewById(R.id.robot_profile);
        robotNameText = findViewById(R.id.txt_robotname);
        robotStockBorder = findViewById(R.id.frm_robotcardboder);
        robotStockTop = findViewById(R.id.iv_robotplaycard);
        robotBlindCard = findViewById(R.id.iv_robotblindcard);
        robotStockCountText = findViewById(R.id.txtrobotscore);
        userDataLayout = findViewById(R.id.ll_userdata);
        avatarImage = findViewById(R.id.user_profile);
        profileNameText = findViewById(R.id.txt_username);
        userStockBorder = findViewById(R.id.frm_usercsrdborder);
        userStockTop = findViewById(R.id.iv_userplaycard);
        userBlindCard = findViewById(R.id.iv_userblindcard);
        userStockCountText = findViewById(R.id.txtuserscore);
        countdownText = findViewById(R.id.txt_starttimer);
        backLayout = findViewById(R.id.llback);
        settingLayout = findViewById(R.id.llsetting);

        //chips
        for (int i = 0; i <= 5; i++) {
            String idName = "robotchips" + String.valueOf(i);
            // The id is looked up by name at runtime. A missing name returns 0, findViewById then
            // returns null, and the next line fails.
            int chipsID = getResources().getIdentifier(idName, "id", getPackageName());
            robotChipViews[i] = findViewById(chipsID);
            robotChipViews[i].setVisibility(View.INVISIBLE);
        }
        // Same six-slot pattern for userchips0 to userchips5.
        for (int i = 0; i <= 5; i++) {
            String idName = "userchips" + String.valueOf(i);
            int chipsID = getResources().getIdentifier(idName, "id",
                    getPackageName());
            userChipViews[i] = findViewById(chipsID);
            userChipViews[i].setVisibility(View.INVISIBLE);
        }
        chipsCollectedIcon = findViewById(R.id.chipscollacted);

        // Ten pot chip slots, chips0 to chips9. Slot 9 is the one animateChipToPot treats as the
        // last chip.
        for (int i = 0; i < 10; i++) {
            String idName = "chips" + String.valueOf(i);
            int chipsID = getResources().getIdentifier(idName, "id",
                    getPackageName());
            potChipViews[i] = findViewById(chipsID);
            potChipViews[i].setVisibility(View.INVISIBLE);
        }

        int id;

        // The ids are 1-based (c1 to c5), so they are stored at i - 1 to fill the 0-based arrays.
        for (int i = 1; i < 6; i++) {
            String robotIdName = "ivrobotfive_c" + String.valueOf(i);
            id = getResources().getIdentifier(robotIdName, "id", getPackageName());
            robotHandViews[i - 1] = findViewById(id);
            // Clears any background left from a previous layout or round before the hand is shown.
            robotHandViews[i - 1].setBackgroundResource(0);
            robotHandViews[i - 1].setVisibility(View.VISIBLE);

            String userIdName = "ivuserfive_c" + String.valueOf(i);
            id = getResources().getIdentifier(userIdName, "id", getPackageName());
            userHandViews[i - 1] = findViewById(id);
            userHandViews[i - 1].setBackgroundResource(0);
            userHandViews[i - 1].setVisibility(View.VISIBLE);
        }
        // The ids are 1-based (_1 to _3) and stored at i - 1. The robot's four three-card piles
        // start hidden. The user's piles only have their backgrounds cleared.
        for (int i = 1; i < 4; i++) {
            String rtFirstIdName = "iv_rtfirst_" + String.valueOf(i);
            id = getResources().getIdentifier(rtFirstIdName, "id", getPackageName());
            robotFirstThreeCardIcons[i - 1] = findViewById(id);
            robotFirstThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotFirstThreeCardIcons[i - 1].setBackgroundResource(0);
            String rtSecondIdName = "iv_rtsecond_" + String.valueOf(i);
            id = getResources().getIdentifier(rtSecondIdName, "id", getPackageName());
            robotSecondThreeCardIcons[i - 1] = findViewById(id);
            robotSecondThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotSecondThreeCardIcons[i - 1].setBackgroundResource(0);
            String rtThirdIdName = "iv_rtthird_" + String.valueOf(i);
            id = getResources().getIdentifier(rtThirdIdName, "id", getPackageName());
            robotThirdThreeCardIcons[i - 1] = findViewById(id);
            robotThirdThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotThirdThreeCardIcons[i - 1].setBackgroundResource(0);
            String rtFourIdName = "iv_rtfour_" + String.valueOf(i);
            id = getResources().getIdentifier(rtFourIdName, "id", getPackageName());
            robotFourThreeCardIcons[i - 1] = findViewById(id);
            robotFourThreeCardIcons[i - 1].setVisibility(View.INVISIBLE);
            robotFourThreeCardIcons[i - 1].setBackgroundResource(0);
            String utFirstIdName = "iv_utfirst_" + String.valueOf(i);

            id = getResources().getIdentifier(utFirstIdName, "id", getPackageName());
            discardViewsA[i - 1] = findViewById(id);
            discardViewsA[i - 1].setBackgroundResource(0);
            String utSecondIdName = "iv_utsecond_" + String.valueOf(i);
            id = getResources().getIdentifier(utSecondIdName, "id", getPackageName());
            discardViewsB[i - 1] = findViewById(id);
            discardViewsB[i - 1].setBackgroundResource(0);
            String utThirdIdName = "iv_utthird_" + String.valueOf(i);
            id = getResources().getIdentifier(utThirdIdName, "id", getPackageName());
            discardViewsC[i - 1] = findViewById(id);
            discardViewsC[i - 1].setBackgroundResource(0);
            String utForthIdName = "iv_utforth_" + String.valueOf(i);
            id = getResources().getIdentifier(utForthIdName, "id", getPackageName());
            discardViewsD[i - 1] = findViewById(id);
            discardViewsD[i - 1].setBackgroundResource(0);
        }

        // Four center build piles, with ids 1 to 4 mapped to indexes 0 to 3.
        for (int i = 1; i < 5; i++) {
            String frameIdName = "frm_centerb" + String.valueOf(i);
            id = getResources().getIdentifier(frameIdName, "id", getPackageName());
            centerPileFrames[i - 1] = findViewById(id);
            String cardIdName = "iv_centercard_" + String.valueOf(i);
            id = getResources().getIdentifier(cardIdName, "id", getPackageName());
            centerCardViews[i - 1] = findViewById(id);
            centerCardViews[i - 1].setBackgroundResource(0);
        }

        nativeAdFrame = findViewById(R.id.nativeAdFrame);
        adIconView = findViewById(R.id.nativeAdsImage);
        adHeadline = findViewById(R.id.tvAds);
        // Depends on FontHelper.font having been set up before this method runs.
        adHeadline.setTypeface(FontHelper.font, Typeface.BOLD);
        ClickBinder.of(adIconView).setOnClickListener(this);
        robotWinImage = findViewById(R.id.robotWinAnim);
        userWinImage = findViewById(R.id.userWinAnim);

    }

    /**
     * Picks the largest allowed boot that is at most a quarter of the player's chips. With 10000
     * chips the quarter is 2500, which gives 2500. With 3000 chips the quarter is 750, which falls
     * between 500 and 1000 and gives 500.
     */
    private long getBootChipsLimit() {
        // Allowed boot amounts, in increasing order
        long[] bootAmounts = {100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 250000, 500000, 1000000, 2500000, 5000000};
        long bootLimit = 0;
        long chips = PreferenceManager.getChips();
        long quarterChips = chips / 4;

        // A quarter at or above the top entry is capped at that top entry. The loop below only checks
        // pairs up to index 13, so it cannot handle this case.
        if (quarterChips >= bootAmounts[14]) {
            bootLimit = bootAmounts[14]; // Maximum BootChips limit
        } else {
            // If the quarter is below 100 (fewer than 400 chips), no pair matches and the limit
            // stays 0. Callers must treat 0 as "no boot possible".
            for (int i = 0; i < 14; i++) {
                // The list is strictly increasing, so at most one adjacent pair can bracket the
                // quarter.
                if (bootAmounts[i] <= quarterChips && bootAmounts[i + 1] > quarterChips) {
                    bootLimit = bootAmounts[i];
                    break; // Find matching BootChips limit and break the loop
                }
            }
        }
        return bootLimit;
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
        return min + ":" + sec;
    }

    /**
     * Resumes the countdown from the last saved time. This only happens when the dialog flag is
     * set and a timer already exists.
     */
    private void resumeFreeChipsCountdown() {
        if (AppDialogs.bonusTimerRunning && freeChipsTimer != null) {
            startFreeChipsCountdown(AppDialogs.bonusTimeLeftMillis);
        }
    }

    private void initFonts() {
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

        int[] chipLocation = new int[2];
        int[] potLocation = new int[2];

        chipsCollectedIcon.getLocationOnScreen(potLocation);
        int xPotDest = potLocation[0];
        int yPotDest = potLocation[1];

        potChipViews[chipIndex].getLocationOnScreen(chipLocation);
        int xPotSource = chipLocation[0];
        int yPotSource = chipLocation[1];

        // The deltas are computed once, before the animation starts. If the layout moves during
        // the animation, the chip still heads to the old pot position.
        TranslateAnimation animation = new TranslateAnimation(0, xPotDest - xPotSource,
                0, yPotDest - yPotSource);
        // Without fill-after, the view snaps back when the animation ends. The end handler hides
        // it so the snap back is not seen.
        animation.setFillAfter(false);
        animation.setDuration(animationDuration);

        // In the background, the animation is skipped and the chip is hidden at once. The same
        // settlement as the animated path then runs right away.
        if (!isAppForeground()) {
            potChipViews[chipIndex].setVisibility(View.INVISIBLE);
            // The last chip settles the boot
            if (chipIndex == 9) {
                // The pot shows twice the boot, since each side puts in one boot. For example, a
                // boot of 500 shows 1000.
                potChips = bootChips * 2;
                bootValueText.setText(AppDialogs.formatNumber(potChips));
                isBetGame = true;
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  SetChips111  >>>>>>>>> sant jarukho ......." + (PreferenceManager.getChips() - (bootChips)));
                // Only the player's own share, one boot, comes off the stored chips.
                PreferenceManager.setChips((PreferenceManager.getChips() - (bootChips)));
                updateChipsText();
                // The round starts only after the chips are deducted and the text is refreshed, so
                // the new round sees the reduced balance.
                startNewRound();
            }
        } else {
            potChipViews[chipIndex].startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    potChipViews[chipIndex].setVisibility(View.INVISIBLE);
                    // Only slot 9 settles the boot. Calling this for other indexes just hides that
                    // chip, so slot 9 must be animated last or settlement happens early.
                    if (chipIndex == 9) {
                        potChips = bootChips * 2;
                        bootValueText.setText(AppDialogs.formatNumber(potChips));
                        isBetGame = true;
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  SetChips222  >>>>>>>>> sant jarukho ......." + (PreferenceManager.getChips() - (bootChips)));
                        PreferenceManager.setChips((PreferenceManager.getChips() - (bootChips)));
                        updateChipsText();
                        startNewRound();
                    }
                }
            });
        }
    }

    /**
     * Installs the static gameHandler that drives dealing, bonus collection and exit. Other code
     * posts message codes to it, so every case below must run on the thread that built the
     * Handler, because they touch views.
     */
    private void initMessageHandler() {
        gameHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                // 101 refills the hand held in robotHand and robotCardsToShow. 102 refills the hand
                // held in userHand and userCardsToShow. Each message places exactly one card,
                // in the lowest empty slot, and then posts the same code again. Every card gets
                // its own animation this way, and the chain ends only when no slot holds "-".
                switch (msg.what) {
                    // 101 and 102 fill the first empty slot of a hand and re-post until no slot is empty
                    case 101:
                        // A slot counts as empty when its string equals "-", ignoring case. The
                        // loop always reads indices 0 to 4, so robotHand must hold at least five
                        // entries whenever it is non-null.
                        ArrayList<Integer> missingCardIndices = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            if (robotHand != null && robotHand.get(i).equalsIgnoreCase("-")) {

                                missingCardIndices.add(i);
                            }
                        }

                        // The branches below never recompute missingCardIndices, so only the one
                        // matching the count from this message runs. For example, with 3 empty
                        // slots at indices 1, 2 and 4, slot 1 is filled and the next message finds
                        // 2 empty slots.
                        if (missingCardIndices.size() == 5) {
                            // An empty deck is rebuilt from the full singleDeck set and reshuffled
                            // before drawing. The counter is set to "52" to match, so a hand can
                            // always be topped up no matter how many cards were dealt.
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                // The deck is shuffled before every draw, so taking index 0 yields
                                // a random card each time.
                                Collections.shuffle(deckCards);
                                robotHand.set(missingCardIndices.get(0), deckCards.get(0));
                                // robotHand and robotCardsToShow must receive the same card for the
                                // same slot. Writing one without the other leaves the backup out
                                // of step with what is shown.
                                robotCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                // Removing the drawn card keeps the same card from being dealt
                                // twice until the next rebuild.
                                deckCards.remove(0);

                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    // In the background the next fill is sent at once. In the foreground
                                    // it waits 100 ms through uiHandler, which spaces out the
                                    // animations. If uiHandler is null, no follow-up is sent and
                                    // the refill stops after this card.
                                    if (!isInForeground()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 4) {

                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);

                                deckCountText.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                robotHand.set(missingCardIndices.get(0), deckCards.get(0));
                                robotCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));


                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 3) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                robotHand.set(missingCardIndices.get(0), deckCards.get(0));
                                robotCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 2) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                robotHand.set(missingCardIndices.get(0), deckCards.get(0));
                                robotCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }


                        if (missingCardIndices.size() == 1) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                robotHand.set(missingCardIndices.get(0), deckCards.get(0));
                                robotCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }


                        }
                        // Reached only once all five slots are filled. At that point the robot
                        // plays, the robot's pulse starts and the user's pulse stops.
                        if (missingCardIndices.size() == 0) {


                            playRobotTurn();
                            startRobotRingPulse();
                            stopUserRingPulse();
                        }


                        break;
                    case 102:
                        // Buttons are disabled on every 102 step, so the player cannot act while
                        // cards are still being dealt into userHand.
                        disableButtons();
                        missingCardIndices = new ArrayList<>();
                        Log.e("handleMessage:>>", "???????????????>>>>>>>>>" + userHand.size());
                        // This loop is bounded by userHand.size(), not by 5. Any error on a
                        // single entry is logged and skipped, so one bad entry does not end the
                        // scan.
                        for (int i = 0; i < userHand.size(); i++) {
                            try {
                                if (userHand.get(i).equalsIgnoreCase("-")) {
                                    missingCardIndices.add(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        if (missingCardIndices.size() == 5) {
                            // Only this first branch checks deckCards for null. The later branches
                            // assume the deck list already exists.
                            if (deckCards != null && deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                userHand.set(missingCardIndices.get(0), deckCards.get(0));
                                // userHand and userCardsToShow must get the same card at the
                                // same index, like the pair in case 101.
                                userCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);

                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                // If uiHandler is null, no follow-up 102 is posted, and the hand
                                // is left partly dealt.
                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Logger.logError("anim", "Animation CAlled 5555 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 6666 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 4) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);

                                userHand.set(missingCardIndices.get(0), deckCards.get(0));
                                userCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Logger.logError("anim", "Animation CAlled 7777 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 8888 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }


                        if (missingCardIndices.size() == 3) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                disableButtons();

                                userHand.set(missingCardIndices.get(0), deckCards.get(0));
                                userCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);

                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));


                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Logger.logError("anim", "Animation CAlled 9999 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 1010 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 2) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);

                                userHand.set(missingCardIndices.get(0), deckCards.get(0));
                                userCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Logger.logError("anim", "Animation CAlled 2020 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 3030 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 1) {

                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(singleDeck));
                                Collections.shuffle(deckCards);
                                deckCountText.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);

                                userHand.set(missingCardIndices.get(0), deckCards.get(0));
                                userCardsToShow.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));
                                // The last card starts the user's pulse and stops the robot's
                                // pulse. It then waits 130 ms instead of 100 before the final
                                // pass, which reaches the zero-empty branch.
                                startUserRingPulse();
                                stopRobotRingPulse();

                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        Logger.logError("anim", "Animation CAlled 4040 ");
                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 5050 ");
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 130);
                                    }
                                }
                            }
                        }


                        // Final pass: each of the five views gets the drawable whose resource name
                        // equals the card string. getIdentifier returns 0 when no drawable of that
                        // name exists, and the view is then given no background.
                        if (missingCardIndices.size() == 0) {


                            if (uiHandler != null) {
                                // Indices 0 to 4 are read directly, so userHand and
                                // userHandViews must both hold five entries here.
                                for (int i = 0; i < 5; i++) {
                                    String text = userHand.get(i);
                                    Context context = userHandViews[i].getContext();
                                    int imageResource = context.getResources().getIdentifier(text, "drawable", context.getPackageName());
                                    userHandViews[i].setBackgroundResource(imageResource);
                                    userHandViews[i].setVisibility(View.VISIBLE);
                                }

                                // Buttons come back at once in the background, or after 160 ms
                                // in the foreground. That keeps input blocked until the last deal has had
                                // time to show.
                                if (!isInForeground()) {
                                    Logger.logError("anim", "Animation CAlled 6060 ");

                                    enableButtons();
                                } else {
                                    Logger.logError("anim", "Animation CAlled 7070 ");
                                    uiHandler.postDelayed(new Runnable() {
                                        public void run() {

                                            enableButtons();
                                        }
                                    }, 160);
                                }

                            }
                        }
                        break;
                    case 103:
                        showExitDialog();
                        break;
                    case 104:
                        // The running frame animation is stopped and dropped before the badges are
                        // hidden and the game is reset. This way no old animation keeps drawing
                        // over the new board.
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            animationDrawable = null;
                        }
                        userWinImage.setVisibility(View.INVISIBLE);
                        robotWinImage.setVisibility(View.INVISIBLE);
                        resetGame();
                        break;
                    case 105:
                        // The screen closes with the close_from_right exit transition and no enter
                        // animation.
                        finish();
                        overridePendingTransition(0, R.anim.close_from_right);
                        break;


                    case 756:
                        // Bonus collection: game data is pushed and the chip total refreshed. The
                        // slot at the current collect count is then marked "Collected", and its
                        // timer label shows that slot's duration.
                        GameApi.pushGameData();
                        updateChipsText();
                        // The collect count indexes chipTexts, timerTexts and timerDurations.
                        // It must stay within 0 to 3 to avoid an out-of-bounds error.
                        chipTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", "Collected"));
                        TextView timerSlotText = timerTexts[PreferenceManager.getPlayingBonusCollectCount()];
                        timerSlotText.setText(String.format("%s", formatTime(timerDurations[PreferenceManager.getPlayingBonusCollectCount()])));
                        timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setBackgroundResource(R.drawable.bgtimer1);

                        // The count steps 0 to 1 to 2 to 3 and then wraps to 0, so all four
                        // slots are reached.
                        if (PreferenceManager.getPlayingBonusCollectCount() < 3) {
                            PreferenceManager.setPlayingBonusCollectCount(PreferenceManager.getPlayingBonusCollectCount() + 1);
                        } else {
                            // On wrap, all four labels return to their chip amounts ("250 Chips",
                            // "500 Chips", "750 Chips", "1000 Chips") and the default timer
                            // background, which starts a fresh cycle.
                            PreferenceManager.setPlayingBonusCollectCount(0);
                            for (int i = 0; i < 4; i++) {
                                TextView chipText = chipTexts[i];
                                chipText.setText(String.format("%s Chips", chipValues[i]));
                                timerTexts[i].setBackgroundResource(R.drawable.bgtimer);

                            }
                        }

                        // The countdown uses the duration for the new count. For example,
                        // collecting at count 0 moves to 1 and starts 120000 ms. Collecting at
                        // count 3 wraps to 0 and starts 60000 ms.
                        startFreeChipsCountdown(timerDurations[PreferenceManager.getPlayingBonusCollectCount()]);
                        break;

                    case 2067:
                        updateChipsText();
                        break;

                }

                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
    }

    /**
     * Reveals the chips icon and the ten pot chips, then starts each chip animation 100 ms
     * after the previous one. The delays run 500, 600, … 1400 ms, so the last chip starts 1.4 s
     * after the call.
     */
    private void animatePotChips() {
        chipsCollectedIcon.setVisibility(View.VISIBLE);
        int delay = 500;

        // The bound of 10 must match the length of potChipViews. A larger value would index
        // past the array.
        for (int i = 0; i < 10; i++) {
            potChipViews[i].setVisibility(View.VISIBLE);

            animateChipToPot(i, delay);
            delay += 100;
        }
    }

    private void setupNativeAds() {
        adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forUnifiedNativeAd(this)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        loadNativeAdRequest();
    }

    /**
     * Shows the six robot chips and the six user chips. Each index animates both its robot chip
     * and its user chip with the same delay, so the pairs move together. The delays run 500 to 1000 ms
     * in 100 ms steps.
     */
    private void animateBootChips() {
        int delay = 500; // Initial delay
        // The bound j <= 5 covers exactly the six entries of robotChipViews and userChipViews.
        for (int j = 0; j <= 5; j++) {
            robotChipViews[j].setVisibility(View.VISIBLE);
            userChipViews[j].setVisibility(View.VISIBLE);

            animateRobotChip(j, delay); // Animate robot chip
            animateUserChip(j, delay);    // Animate user chip

            delay += 100; // Increase delay for next chip
        }
    }

    private boolean isAppForeground() {
        return AppUtils.isAppForeground();
    }

    private boolean isInForeground() {
        return AppUtils.isAppForeground();
    }

    /**
     * Shortens a name to the first word plus the initial of the second word and a dot. The result
     * keeps only its first character upper case. For example, "mary ANN smith" gives "Mary a.",
     * and a single word "alice" gives "Alice". A null input returns null.
     */
    public static String formatName(String fullName) {
        if (fullName == null) return null;

        try {
            // Runs of whitespace count as one separator, so "a   b" splits into two parts.
            String[] parts = fullName.split("\\s+"); // Split by one or more spaces
            String name;

            // Construct the formatted name
            if (parts.length == 0) {
                return fullName;
            } else if (parts.length >= 2) {
                name = parts[0] + " " + parts[1].charAt(0) + ".";
            } else {
                name = parts[0].toUpperCase();
            }

            // Capitalize the first letter and make the rest lowercase
            return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In case of an error, still capitalize the first character and lowercase the rest
        return fullName.substring(0, 1).toUpperCase() + fullName.substring(1).toLowerCase();
    }

    /**
     * Both branches apply the same font and size, so the 11-character check does not change the
     * result. If the picture path does not decode, the avatar keeps whatever image it had, because
     * the failure is caught and only printed.
     */
    private void updateProfileView() {
        profileNameText.setText(PreferenceManager.getUsername());
        if (PreferenceManager.getUsername().length() > 11) {
            profileNameText.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(profileNameText, 14);
        } else {
            profileNameText.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(profileNameText, 14);
        }

        try {
            if (PreferenceManager.getUserPicture().equals("")) {
                avatarImage.setImageResource(PreferenceManager.getAvatarImage());
            } else {
                Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                // The picture is always scaled to 256x256 without filtering, whatever its aspect
                // ratio.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(picture, 256, 256, false);
                avatarImage.setImageBitmap(resizedBitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the turn notification only when notifications are enabled in preferences. The fixed id
     * 5520 makes each new turn notice replace the previous one instead of stacking.
     */
    private void notifyUserTurn(String userTurn) {
        Logger.logError("", ">>>>>>>>>>NNNNNNNNNNNNN>>>>>>>>>>");
        if (PreferenceManager.isNotificationEnabled()) {
            Logger.logError("", ">>>>>>>>>>NNNNNNNNNNNNN>>>>>>>>>>" + PreferenceManager.isNotificationEnabled());

            soundManager.playUserTurnSound();

            Intent intent = new Intent(PlayingActivity.this, PlayingActivity.class);
            // With REORDER_TO_FRONT, tapping the notification brings the existing game screen
            // forward. Without it, a second copy could be started.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            PendingIntent pIntent = PendingIntent.getActivity(PlayingActivity.this, 0, intent, 0);

            // The manager must be assigned before buildNotification runs, because on Android O and
            // later that method uses it to create the channel.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification notification = buildNotification(PlayingActivity.this, userTurn, pIntent);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(5520, notification);
        }
    }

    /**
     * Builds the turn notification for three API ranges. On O and later it first registers channel
     * "my_channel_01", since a notification posted there without a channel is not shown. The
     * auto-cancel and default sound and vibration flags are applied to every range.
     */
    private Notification buildNotification(Context context, String header, PendingIntent pIntent) {


        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create a NotificationChannel
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("This is my channel");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationChannel.setShowBadge(false);
                // Registering a channel with an id that already exists does not create a
                // duplicate. It is therefore safe to run on every turn.
                notificationManager.createNotificationChannel(notificationChannel);
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notiicon);
                builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.notiicon)
                        .setLargeIcon(largeIcon)
                        .setChannelId("my_channel_01")
                        .setContentTitle("Solitaire Variations")
                        .setContentText(header).setWhen(System.currentTimeMillis())
                        .setContentIntent(pIntent).setAutoCancel(true);
            } else {
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notiicon);
                builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.notiicon)
                        .setLargeIcon(largeIcon)
                        .setContentTitle("Solitaire Variations")
                        .setContentText(header)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pIntent)
                        .setAutoCancel(true);
            }
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.notiicon)
                    .setContentTitle("Solitaire Variations")
                    .setContentText(header).setWhen(System.currentTimeMillis())
                    .setContentIntent(pIntent).setAutoCancel(true);
            notification = builder.build();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;

    }

    /**
     * Skips the request while a previous load is still in flight, so repeated calls do not stack
     * ad requests.
     */
    private void loadNativeAdRequest() {
        if (adLoader != null) {
            if (!adLoader.isLoading()) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    // Counts down once a second until the game starts
    private void startCountdown() {
        startTimer = new Timer();
        startTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The counter changes on the Timer thread. Each tick hands its own value to
                    // the posted UI runnable, so runnables that run late still start the game once.
                    final int seconds = --countdownSeconds;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (seconds == 0) {
                                    // Timer finished, proceed with game start
                                    if (startTimer != null) {
                                        startTimer.cancel();
                                        startTimer = null;
                                    }
                                    Logger.logError(">>>>> timer finished......", "starting game");
                                    countdownText.setVisibility(View.GONE);
                                    resetGame();
                                } else if (seconds > 0) {
                                    countdownText.setText("Game starts in " + seconds + " seconds");
                                    Logger.logError(">>>>> timer finished......", "starting game  >>::" + seconds);
                                }
                                // Runs on every tick, including the last one, so buttons are
                                // disabled again after each countdown update.
                                disableButtons();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    /**
     * Records the result, plays the result animation, then after 5 s either shows the banner
     * dialog once (guarded by bannerDialogShown) or opens LevalActivity. A chipAmount of -1 means no chips
     * extra is sent. An empty title sends no title extra.
     */
    private void onGameOver(String title, long chipAmount) {

        String resultTitle = title.equalsIgnoreCase("You Won") ? "Won" : "Lost";
        appDialogs.logEvent("Spite and Malice", "spite & Malice game " + resultTitle);
        this.lastResult = title;
        this.chipsAmount = chipAmount;
        playResultAnimation(title);

        delayHandler.postDelayed(() -> {
            if (!appDialogs.bannerDialogShown && PreferenceManager.canShowBidWhistBanner()){
                appDialogs.bannerDialogShown = true;
                showBannerDialog();
            } else {
                Intent resultIntent =new Intent(PlayingActivity.this, LevalActivity.class);
                boolean inBackground = !isAppForeground();

                resultIntent.putExtra("GameisOn", inBackground);
                if (!TextUtils.isEmpty(title)) {
                    resultIntent.putExtra("title", lastResult);
                }
                if (chipAmount != -1) {
                    resultIntent.putExtra("chips", chipAmount + "");
                }

                PreferenceManager.hasInternetConnection().subscribe(connected -> {
                    // A rewarded ad is shown only when the random draw matches the configured
                    // value and the ad is connected, enabled and loaded. Every other case goes
                    // straight to the result screen.
                    if(PreferenceManager.getBackgroundForegroundAd()==AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())) {
                        if (connected && DashboardActivity.adMobInterstitial != null && PreferenceManager.isAddEnabled() && DashboardActivity.adMobInterstitial.isAdLoaded()) {
                            (DashboardActivity.adMobInterstitial).showAdWithListener(new PlayingAdLauncher(PlayingActivity.this, resultIntent));
                        } else {
                            startActivity(resultIntent);
                            overridePendingTransition(R.anim.open_from_right, 0);
                        }

                    }else {
                        startActivity(resultIntent);
                        overridePendingTransition(R.anim.open_from_right, 0);
                    }
                });
            }
        }, 5000);
    }

    /**
     * Scales the image between 100% and 180% around its centre. Each half takes 500 ms, so a full
     * pulse lasts 1 s. It repeats until the animation is cleared.
     */
    public void startRobotRingPulse() {
        // Scale animation for expanding and shrinking effect
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 1.8f, // Scale from full size up to 180%
                1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot at center
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        // Apply the animation to the image view
        scaleAnimation.setDuration(500); // Duration of one pulse
        scaleAnimation.setRepeatCount(Animation.INFINITE); // Infinite loop
        scaleAnimation.setRepeatMode(Animation.REVERSE); // Reverse to create the shrinking effect

        // Start the animation
        robotProfileRing.startAnimation(scaleAnimation);
    }

    /**
     * Drives the robot's turn as a chain of posted steps. The robot tries playRobotStockCard, then
     * playRobotHandCard, then playRobotDiscardTop, and re-enters after 100 ms whenever one succeeds. When none
     * succeeds, control passes back to the user. An empty robot stock means the robot has won.
     */
    public void playRobotTurn() {

        if(robotStock.size()==0 && !gameOver){
            System.out.println("YA Hooooooo Robot Win The Game.1.......");
            stopRobotRingPulse();
            if (!gameOver) {

                if (PreferenceManager.getBackgroundForegroundAd() == AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())) {
                    if (DashboardActivity.adMobInterstitial != null && PreferenceManager.isAddEnabled() && DashboardActivity.adMobInterstitial.isAdLoaded())
                        (DashboardActivity.adMobInterstitial).showAdWithListener(new InterstitialCallback() {
                            @Override
                            public void onAdClosed() {
                                // Ad is closed, show the result
                                onGameOver("", -1);
                            }

                            @Override
                            public void onAdFailedToLoad(final LoadAdError error) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdOpened() {
                            }
                        });
                    else {
                        onGameOver("", -1);
                    }
                } else {
                    onGameOver("", -1);
                }

                // These flags are set after the result flow is started. They stop this branch from
                // running again on a later call.
                gameOver = true;
                discardedThisTurn = true;
            }
        }else {
            robotActive = true;
            // The robot acts only after a discard has ended the user's turn. Otherwise the call
            // does nothing.
            if (discardedThisTurn) {
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing robotActive anywhere stops a chain that is already
                            // scheduled at its next step.
                            if (!robotActive) return; // Stop the loop when needed

                            // The order here sets the robot's priority. It plays a card first,
                            // then tries a play, then a move. Each success schedules the next step
                            // and returns, so only one action happens per step.
                            if (playRobotStockCard() && robotStock.size() > 0 && !gameOver) {
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRobotTurn();
                                        }
                                    }, 100);
                                }
                                return;
                            }

                            if (playRobotHandCard() && !gameOver) {
                                // A card that empties the hand leaves the next step to the refill
                                // (101), which plays on once all five cards are in.
                                if (uiHandler != null && Collections.frequency(robotHand, "-") < robotHand.size()) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRobotTurn();
                                        }
                                    }, 100);
                                }
                                return;
                            }

                            if (playRobotDiscardTop() && !gameOver) {
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRobotTurn();
                                        }
                                    }, 100);
                                }
                                return;
                            }

                            // No move left, so end the robot's turn
                            if (robotActive) {
                                // The hand-back happens at 800 ms and the turn alert at 1400 ms.
                                // The user regains control before the sound or notification
                                // arrives.
                                robotActive = false; // End robot's phase
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRobotDiscard();
                                            canPlay = true;  // Give control back to the user
                                            discardedThisTurn = false;  // Reset for the next robot turn
                                            Logger.logError("  passturn 3333 >>>>>>>>> ", " printing turn " + robotActive);
                                            Logger.logError("  isuserturn 3333 >>>>>>>>> ", " printing turn " + canPlay);
                                            Logger.logError("  isrobotturn 3333 >>>>>>>>> ", " printing turn " + discardedThisTurn);
                                        }
                                    }, 800);
                                }
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // In the background, the user gets a notification.
                                            // In the foreground, the user gets a sound and an
                                            // optional vibration.
                                            if (!isInForeground()) {
                                                notifyUserTurn("Its your turn, please take your turn..");
                                            } else {
                                                soundManager.playTurnSound();
                                                if (PreferenceManager.isVibrate()) {
                                                    vibrateDevice(500);
                                                }
                                            }
                                            Logger.logError("roboturn finish  4444  >> ", " Pass turn call >>>>>>>>>>>");
                                            // Message 102 goes to gameHandler, which must be
                                            // non-null by then.
                                            Message message = new Message();
                                            message.what = 102;
                                            gameHandler.sendMessage(message);
                                        }
                                    }, 1400);
                                }


                            }
                        }
                    }, 1000);

                }
            }
        }
    }

    public void initFreeChipsViews() {
        FontHelper.init(AppDialogs.getInstance().context);
        try {
            // Server chip values overwrite the defaults in order. chipValues holds only four
            // entries, so any extra values throw and are ignored, and the entries already copied
            // are kept.
            JSONArray serverChipValues = AppDialogs.getInstance().magicBoxChips;
            if (serverChipValues != null) {
                for (int i = 0; i < serverChipValues.length(); i++) {
                    chipValues[i] = serverChipValues.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        freeChipsFrame = findViewById(R.id.frm_magic);
        freeChipsTimeText = findViewById(R.id.time);
        freeChipsTimeText.setTypeface(FontHelper.font);
        timerListLayout = findViewById(R.id.timer_list);

        setupTimers();
        ClickBinder.of(freeChipsFrame).setOnClickListener(this);

    }

    /**
     * Opening the dialog cancels the pre-game countdown. The No button restarts it only if seconds
     * remain, and it resumes from the current count.
     */
    public void showExitDialog() {
        Logger.logPrint("showExitPopUp  in PlayingActivity >> " + PlayingActivity.class.getSimpleName());
        if (startTimer != null) {
            if (startTimer != null) {
                startTimer.cancel();
                startTimer = null;
            }
        }
        // Any earlier dialog is dismissed and dropped before a new one is built, so two dialogs
        // never stack.
        if (exitDialog != null || (exitDialog != null && exitDialog.isShowing())) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        exitDialog = new Dialog(PlayingActivity.this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitpopup);
        exitDialog.setCancelable(true);

        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView text_title = exitDialog.findViewById(R.id.tvTitle);
        text_title.setText("Exit");
        text_title.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(text_title, 28);

        TextView text = exitDialog.findViewById(R.id.txtleave);
        text.setText("Are you sure you want to" + "\n" + " leave this Table?");
        text.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(text, 21);


        Button btn_positive = exitDialog.findViewById(R.id.btn_positive);
        btn_positive.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(btn_positive, 18);

        Button btn_negetive = exitDialog.findViewById(R.id.btn_negetive);
        btn_negetive.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(btn_negetive, 18);

        if (isBetGame) {
            text.setText("If you leave, you will lose your \n bet amount. Are you sure?");
            text.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(text, 21);

            btn_positive.setText("Yes");
            btn_negetive.setText("No");
        } else {
            text.setText("Are you sure you" + "\n" + "want to quit?");
            text.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(text, 21);

            btn_positive.setText("Yes");
            btn_negetive.setText("No");

        }
        ClickBinder.of(btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonSound();
                Message message = new Message();
                message.what = 106;
                // arg1 and arg2 are 1 for a bet game and 0 otherwise. This tells the dashboard
                // whether the bet is forfeited.
                if (isBetGame) {
                    message.arg1 = 1;
                    message.arg2 = 1;
                } else {
                    message.arg1 = 0;
                    message.arg2 = 0;
                }
                try {
                    exitDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The pending robot steps and countdown ticks are removed before finishing, so
                // none of them run against a closed screen.
                if (uiHandler != null) {
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler=null;
                }

                if (startTimer != null) {
                    startTimer.cancel();
                    startTimer = null;
                }
                if (gameHandler != null) {
                    gameHandler.removeCallbacksAndMessages(null);
                    gameHandler=null;
                }
                if (DashboardActivity.mainHandler != null) {
                    DashboardActivity.mainHandler.sendMessage(message);
                    // The rating prompt (message 1010) is sent only after at least four played
                    // games, and only if the user has neither rated nor pressed the get button.
                    // The counter is then reset to 0.
                    if (PreferenceManager.getPlayedCounter() >= 4 && (!PreferenceManager.isRated() && !PreferenceManager.isGetBtnClicked())) {
                        appDialogs.logEvent("Spite And Malice", "Spite & Malice game quit");

                        PreferenceManager.setPlayedCounter(0);
                        Message rateMessage = new Message();
                        rateMessage.arg1 = 2;
                        rateMessage.what = 1010;
                        DashboardActivity.mainHandler.sendMessage(rateMessage);
                    }
                }

                finish();
                overridePendingTransition(0, R.anim.close_from_right);
            }
        });

        ClickBinder.of(btn_negetive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonSound();
                exitDialog.dismiss();
                if (countdownSeconds > 0) {
                    startCountdown();
                }
            }
        });


        if (!PlayingActivity.this.isFinishing()) {
            // The window is made non-focusable while it is shown so it can copy the activity's
            // system UI visibility without bringing the system bars back. Focus is restored right
            // after.
            exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            exitDialog.show();
            View decorView = exitDialog.getWindow().getDecorView();
            decorView.setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }
    }

    // METHOD TO DISABLE BUTTONS
    public void disableButtons() {
        userStockTop.setEnabled(false);
        for (int i = 0; i < 5; i++) {
            userHandViews[i].setEnabled(false);
        }

        // Walking all three slots records, per pile, the index of the slot that was enabled and
        // visible, so enableButtons can turn back on just that one; if several qualify, the
        // highest index wins. enabledDiscardSlots must already hold four entries, because set on a
        // shorter list throws.
        for (int i = 0; i < 3; i++) {
            if (discardViewsA[i].isEnabled() && discardViewsA[i].getVisibility() == View.VISIBLE) {
                discardViewsA[i].setEnabled(false);
                enabledDiscardSlots.set(0, i);
            }
            if (discardViewsB[i].isEnabled() && discardViewsB[i].getVisibility() == View.VISIBLE) {
                discardViewsB[i].setEnabled(false);
                enabledDiscardSlots.set(1, i);
            }
            if (discardViewsC[i].isEnabled() && discardViewsC[i].getVisibility() == View.VISIBLE) {
                discardViewsC[i].setEnabled(false);
                enabledDiscardSlots.set(2, i);
            }
            if (discardViewsD[i].isEnabled() && discardViewsD[i].getVisibility() == View.VISIBLE) {
                discardViewsD[i].setEnabled(false);
                enabledDiscardSlots.set(3, i);
            }
        }
    }

    // METHOD TO ENABLE BUTTONS
    public void enableButtons() {
        userStockTop.setEnabled(true);
        for (int i = 0; i < 5; i++) {
            userHandViews[i].setEnabled(true);
        }
        // These indices are the ones saved by disableButtons, so this must not run before a
        // disableButtons call has stored all four pile positions.
        int slotA = enabledDiscardSlots.get(0);
        int slotB = enabledDiscardSlots.get(1);
        int slotC = enabledDiscardSlots.get(2);
        int slotD = enabledDiscardSlots.get(3);

        discardViewsA[slotA].setEnabled(true);
        discardViewsB[slotB].setEnabled(true);
        discardViewsC[slotC].setEnabled(true);
        discardViewsD[slotD].setEnabled(true);
    }

    // METHOD FOR RESET THE ANIMATION
    public void stopUserRingPulse() {
        // The animation is cancelled, reset and cleared so the ring returns to its normal scale
        // instead of freezing mid-pulse.
        if (userProfileRing.getAnimation() != null) {
            userProfileRing.getAnimation().cancel();
            userProfileRing.getAnimation().reset();
            userProfileRing.clearAnimation();
        }
    }

    // METHOD FOR START THE ANIMATION
    public void startUserRingPulse() {
        // The ring pulses to 1.8 times its size around its centre, every 500 ms in each
        // direction, until stopUserRingPulse is called.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500L);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        userProfileRing.startAnimation(scaleAnim);
    }

    // SETTING ANIMATION
    public void animateMove(ImageView view, ImageView target) {
        disableButtons();

        int startXAbs = offsetLeftRelativeParent(view);
        int startYAbs = offsetTopRelativeParent(view);
        int targetXAbs = offsetLeftRelativeParent(target);
        int targetYAbs = offsetTopRelativeParent(target);

        int deltaX = targetXAbs - startXAbs;
        int deltaY = targetYAbs - startYAbs;

        TranslateAnimation anim = new TranslateAnimation(0, deltaX, 0, deltaY);
        anim.setDuration(500);
        // fillAfter is false, so the view jumps back to its start once the animation ends. The
        // caller is responsible for showing the card at its target.
        anim.setFillAfter(false);

        // The move is animated only while the app is in the foreground. Otherwise the
        // buttons still stay disabled.
        if (isInForeground()) {
            view.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundManager.playHitSound();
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
    public void animateRobotChip(int chip, int duration) {
        potChipViews[0].setVisibility(View.VISIBLE);

        int[] chipPos = new int[2];

        int[] targetPos = new int[2];

        // Screen coordinates are used for both views, so the translation is correct even when they
        // sit in different parents.
        robotChipViews[chip].getLocationOnScreen(chipPos);
        int sx = chipPos[0];

        int sy = chipPos[1];

        potChipViews[0].getLocationOnScreen(targetPos);
        int dx = targetPos[0];

        int dy = targetPos[1];

        TranslateAnimation anim = new TranslateAnimation(0, dx - sx, 0, dy - sy);

        anim.setDuration(duration);
        anim.setFillAfter(false);

        isAppForeground();
        Logger.logError("Printing Location ", "sx :: " + sx + "   sy  :: " + sy + "   dx  ::  " + dx + "   dy  ::  " + dy);
        robotChipViews[chip].startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The chip is hidden at the end so that only the chip shown in the pot slot
                // remains visible.
                robotChipViews[chip].setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void animateUserChip(int chip, int duration) {
        potChipViews[0].setVisibility(View.VISIBLE);
        int[] chipPos = new int[2];

        int[] targetPos = new int[2];


        userChipViews[chip].getLocationOnScreen(chipPos);
        int sx = chipPos[0];

        int sy = chipPos[1];

        potChipViews[0].getLocationOnScreen(targetPos);
        int dx = targetPos[0];

        int dy = targetPos[1];

        TranslateAnimation anim = new TranslateAnimation(0, dx - sx, 0, dy - sy);

        anim.setDuration(duration);
        anim.setFillAfter(false);
        Logger.logError("Printing Location ", "sx :: " + sx + "   sy  :: " + sy + "   dx  ::  " + dx + "   dy  ::  " + dy);
        userChipViews[chip].startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This chains the next step: animatePotChips starts once the last of the six
                // chips has arrived, so the boot is settled and the round dealt only once.
                userChipViews[chip].setVisibility(View.INVISIBLE);
                if (chip == 5) animatePotChips();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void finish() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // The countdown timer is cancelled here so it cannot tick after the activity has finished.
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }

        super.finish();
    }

    public void stopFreeChipsCountdown() {
        // The timer is cancelled only while it has ticked at least once and not yet finished. A
        // finished timer has already cleared bonusTimerRunning.
        if (freeChipsTimer != null && AppDialogs.bonusTimerRunning) {
            freeChipsTimer.cancel();
            freeChipsTimer = null;
        }
    }

    public void startFreeChipsCountdown(long durationMillis) {
        collectReady = false;
        AppDialogs.bonusReady = false;

        if (freeChipsFrame.getAnimation() != null) {
            freeChipsFrame.clearAnimation();
        }

        // Any running timer is cancelled first so that two timers never write to the same text
        // views at once.
        if (freeChipsTimer != null) {
            freeChipsTimer.cancel();
            freeChipsTimer = null;
        }

        // CountDownTimer takes a total duration in milliseconds and a tick interval, here one
        // second.
        freeChipsTimer = new CountDownTimer(durationMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                AppDialogs.bonusTimerRunning = true;
                // The remaining time is kept in AppDialogs so that a new instance of this screen
                // can resume the countdown from where it stopped.
                AppDialogs.bonusTimeLeftMillis = millisUntilFinished;
                freeChipsTimeText.setText(String.format("%s", formatTime(millisUntilFinished)));
                // The collect count picks the slot that shows the live time, so it must stay
                // between 0 and 3 to index the four chip views.
                timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(millisUntilFinished)));
            }

            // When the timer ends, the bonus becomes claimable. Both the local flag and the shared
            // flag are set, so a click still works after the activity is recreated.
            public void onFinish() {
                AppDialogs.bonusTimerRunning = false;
                collectReady = true;
                AppDialogs.bonusReady = true;
                timerListLayout.setVisibility(View.INVISIBLE);
                freeChipsTimeText.setText(String.format("%s", "Collect"));

                freeChipsFrame.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.freechipanim));
            }
        };
        freeChipsTimer.start();

        // Every slot below the current collect count has already been claimed. For example, a
        // count of 2 marks slots 0 and 1 as collected.
        for (int i = 0; i < (PreferenceManager.getPlayingBonusCollectCount()); i++) {
            chipTexts[i].setText(String.format("%s", "Collected"));
            timerTexts[i].setBackgroundResource(R.drawable.bgtimer1);
        }


    }

    @Override
    public void onBackPressed() {
        showExitDialog();
        soundManager.playButtonSound();
    }

    @Override
    public void onClick(View v) {
        // Taps within 400 ms of the previous accepted tap are dropped, which stops a double tap
        // from opening the same screen twice.
        if (SystemClock.elapsedRealtime() - lastClickTime < 400) return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == backButton) {
            soundManager.playButtonSound();
            showExitDialog();
        } else if (v == howToPlayButton) {

            soundManager.playButtonSound();
            Intent intent = new Intent(this, HowtoplayActivity.class);
            intent.putExtra("from", "SpiteAndMalice");
            intent.putExtra("help", "SP");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (v == settingButton) {

            soundManager.playButtonSound();
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("from", "playing");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);

        } else if (v == userProfileRing || v == avatarImage || v == userProfileFrame) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("Fromwhere", true);
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);

        } else if (v == freeChipsFrame) {
            // Only a finished countdown opens the claim screen. Before that, a tap toggles the
            // list that shows the timer slots.
            if (collectReady || AppDialogs.bonusReady) {
                Intent intent = new Intent(this, CollectActivity.class);
                // The reward is taken from the slot matching the collect count. With the defaults,
                // a count of 1 claims 500 chips.
                intent.putExtra("claimChip", chipValues[(PreferenceManager.getPlayingBonusCollectCount())]);
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);

            } else {
                if (timerListLayout.getVisibility() != View.INVISIBLE && timerListLayout.getVisibility() != View.GONE) {
                    Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                    if (timerListLayout.getAnimation() != null) {
                        timerListLayout.clearAnimation();
                    }
                    timerListLayout.startAnimation(slideIn);
                    slideIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            timerListLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_straight);
                    timerListLayout.setVisibility(View.VISIBLE);
                    if (timerListLayout.getAnimation() != null) {
                        timerListLayout.clearAnimation();
                    }
                    timerListLayout.bringToFront();
                    timerListLayout.startAnimation(slideIn);

                    try {
                        // Hide the timer list again after five seconds if it is still shown
                        new Handler().postDelayed(() -> {
                            if (timerListLayout.getVisibility() == View.VISIBLE) {

                                Animation slideIn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                                if (timerListLayout.getAnimation() != null) {
                                    timerListLayout.clearAnimation();
                                }
                                timerListLayout.startAnimation(slideIn1);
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
        appContext = this;
        initMessageHandler();

        AppDialogs.winsInARow = 0;

        soundManager = SoundManager.getInstance(this);
        appDialogs.context = this;
        appDialogs.activity = this;

        if (uiHandler != null) {
            uiHandler.removeCallbacks(null);
            uiHandler = null;
            uiHandler = new Handler();
        } else {
            uiHandler = new Handler();
        }

        enabledDiscardSlots = new ArrayList<>();

        try {
            JSONArray serverChipValues = appDialogs.magicBoxChips;
            if (serverChipValues != null) {
                int length = serverChipValues.length();

                // Server values replace the default chip rewards in order. More than four entries
                // throws inside the loop, and the catch then keeps the values already copied.
                for (int i = 0; i < length; i++) {
                    chipValues[i] = serverChipValues.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        initFonts();
        initViews();
        layoutViews();
        applyFonts();
        setupTouchViews();
        initFreeChipsViews();

        delayHandler = new Handler();

        // nextInt(length) yields every index, 0 to length-1.
        int avatarIndex = new Random().nextInt(avatarNames.length);

        robotAvatarImage.setImageResource(getResources().getIdentifier(avatarNames[avatarIndex], "drawable", getPackageName()));
        robotNameText.setText(formatName(parseUserName(avatarNames[avatarIndex], false)));
        Logger.logError("Playing Activity", "Playing  Counter ==========>>>>>>>>>>>   " + PreferenceManager.getPlayedCounter());
        Logger.logError("Playing Activity", "Playing  Counter ==========>>>>>>>>>>>   " + PreferenceManager.isRateUsPopup());

        countdownSeconds = 5;
        startCountdown();
        updateProfileView();

        AppDialogs.startChips = PreferenceManager.getChips();
        updateChipsText();

        // A saved remaining time means a countdown was running before this screen was created, so
        // it resumes with that remaining time instead of a fresh duration.
        if (AppDialogs.bonusTimeLeftMillis != 0) {
            if (freeChipsTimer == null) {
                startFreeChipsCountdown(AppDialogs.bonusTimeLeftMillis);
            } else {
                resumeFreeChipsCountdown();
            }
        }

        setupNativeAds();

    }

    @Override
    protected void onDestroy() {
        if (gameHandler != null) {
            gameHandler = null;
        }
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    // DURING THE PAUSE USING THE PAUSE METHOD
    @Override
    protected void onPause() {
        stopFreeChipsCountdown();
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
                timerTexts[i].setText(String.format("%s", formatTime(timerDurations[i])));
                timerTexts[i].setBackgroundResource(R.drawable.bgtimer1);
            }

        } else if (PreferenceManager.getPlayingBonusCollectCount() == 0) {
            for (int i = 0; i < timerDurations.length; i++) {
                chipTexts[i].setText(String.format("%s Chips", chipValues[i]));
                timerTexts[i].setText(String.format("%s", formatTime(timerDurations[i])));
                timerTexts[i].setBackgroundResource(R.drawable.bgtimer);
            }
        }

        updateProfileView();

        // If the banner dialog was still showing on return, the result screen is opened after 100
        // ms and the dialog is dismissed. chipsAmount stays -1 unless a result set it, and then no
        // chips extra is sent.
        if (bannerDialog != null) {
            if (bannerDialog.isShowing()) {
                Intent intent = new Intent(this, LevalActivity.class);
                intent.putExtra("GameisOn", !AppUtils.isAppForeground());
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
                if (AppDialogs.bonusTimeLeftMillis > 1000 || AppDialogs.bonusReady) {
                    if (freeChipsTimer == null) {
                        startFreeChipsCountdown(AppDialogs.bonusTimeLeftMillis);
                    } else {
                        resumeFreeChipsCountdown();
                    }
                }
            }
        } else {
            if (AppDialogs.bonusTimeLeftMillis > 1000 || AppDialogs.bonusReady) {
                if (freeChipsTimer == null) {
                    startFreeChipsCountdown(AppDialogs.bonusTimeLeftMillis);
                } else {
                    resumeFreeChipsCountdown();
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

    // Touch handling for dragging hand, stock and discard cards onto the center piles
    // and the discard drop zones.

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // While the tracked view is still animating, every touch is refused and the buttons
            // are disabled, so nothing can be dropped in the middle of a move.
            Animation currentAnimation = deckImage.getAnimation();
            if (currentAnimation != null) {
                disableButtons();
                Toast.makeText(getApplicationContext(), "Plz wait curuntly Not yur turn", Toast.LENGTH_SHORT).show();
                // Returning false here means the rest of the gesture is not delivered to this
                // listener.
                return false;
            }


            if (canPlay) {

                float rawX = event.getRawX();
                float rawY = event.getRawY();

                // Hand ka drag
                for (int i = 0; i < userHandViews.length; i++) {
                    // The stock view shares this loop with the hand cards, so a stock
                    // touch is handled on the first pass (i is 0) and the hand slot index i means
                    // nothing for it.
                    if (v == userHandViews[i] || v == userStockTop) {

                        if (v == userStockTop) {
                            // dragSource set to 10 marks the drag as coming from the stock;
                            // every drop branch below checks it to choose between stock and
                            // hand logic, and it is reset to 0 once a hand card is placed.
                            dragSource = 10;
                        }else{
                            dragSource = 0;
                        }

                        switch (event.getActionMasked()) {
                            // No break after ACTION_DOWN: it falls through into ACTION_MOVE, so
                            // the card is placed under the finger at once using the offset just
                            // recorded.
                            case MotionEvent.ACTION_DOWN: {
                                if (userHandViews[i].getAnimation() != null) {
                                    return false;
                                }
                                // The offset between the view's position and the raw touch point
                                // keeps the card from jumping so its corner sits under the finger.
                                // For example, a view at x 300 touched at raw x 320 gives an
                                // offset of -20, and a later raw x of 400 places the view at 380.
                                dragHandX = v.getX() - event.getRawX();
                                dragHandY = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE: {
                                if (userHandViews[i].getAnimation() != null) {
                                    return false;
                                }
                                v.setY(event.getRawY() + dragHandY);
                                v.setX(event.getRawX() + dragHandX);
                                return true;
                            }

                            case MotionEvent.ACTION_UP: {
                                if (userHandViews[i].getAnimation() != null) {
                                    return false;
                                }

                                // Each center pile is tested in turn. When the finger is not over
                                // that pile, the discard drop zones are checked instead and the
                                // loop moves on; the first pile that is hit ends the loop with a
                                // break.
                                for (int pile = 0; pile < centerCardViews.length; pile++) {

                                    if (!isPointInView(centerPileFrames[pile], (int) event.getRawX(), (int) event.getRawY())) {

                                        // Not over this center pile: check the discard drop zones
                                        if (isPointInView(dropZoneA, (int) event.getRawX(), (int) event.getRawY())) {
                                            // A card from the stock can never be discarded. In
                                            // that case it only snaps back to the stock
                                            // position, and the next center pile is tried.
                                            if (dragSource != 10) {
                                                soundManager.playHitSound();
                                                // Card names follow the pattern suit letter,
                                                // underscore, number. For example "h_7" has the
                                                // value 7, read from index 2 onward. "-" marks an
                                                // emptied hand slot.
                                                String cardName = userHand.get(i);
                                                // The hand slot is cleared before the view is
                                                // updated, so the all-slots-empty checks elsewhere
                                                // count this card as gone.
                                                userHand.set(i,"-");

                                                // Either branch appends to the end, so the last
                                                // element of the list is always the top of the
                                                // discard pile.
                                                if(discardCardsA.size() == 0){
                                                    discardCardsA.add(0,cardName);
                                                }else{
                                                    discardCardsA.add(discardCardsA.size(), cardName);
                                                }

                                                // The three discard views show at most the top three
                                                // cards. A view that is GONE is the next free slot,
                                                // and only the topmost visible view is left enabled,
                                                // so only the top card can be dragged.
                                                if (discardViewsA[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsA[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsA[0].getContext().getPackageName());
                                                    discardViewsA[0].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsA[0].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(true);
                                                    // Discarding ends the turn: play is blocked and
                                                    // message 101 is posted for the handler to move the
                                                    // game on.
                                                    canPlay = false; // Play karne ke baad turn end
                                                    discardedThisTurn = true; // Discard hone ke baad bhi turn end
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardViewsA[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsA[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsA[1].getContext().getPackageName());
                                                    discardViewsA[1].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsA[1].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(false);
                                                    discardViewsA[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                } else if (discardCardsA.size() < 4) {
                                                    int resId = discardViewsA[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsA[2].getContext().getPackageName());
                                                    discardViewsA[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsA[2].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(false);
                                                    discardViewsA[1].setEnabled(false);
                                                    discardViewsA[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else {
                                                    int resId = discardViewsA[2].getContext().getResources()
                                                            .getIdentifier(discardCardsA.get(discardCardsA.size()-1), "drawable", discardViewsA[2].getContext().getPackageName());
                                                    discardViewsA[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsA[2].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(false);
                                                    discardViewsA[1].setEnabled(false);
                                                    discardViewsA[2].setEnabled(true);



                                                    int resId1 = discardViewsA[1].getContext().getResources()
                                                            .getIdentifier(discardCardsA.get(discardCardsA.size()-2), "drawable", discardViewsA[1].getContext().getPackageName());
                                                    discardViewsA[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsA[0].getContext().getResources()
                                                            .getIdentifier(discardCardsA.get(discardCardsA.size()-3), "drawable", discardViewsA[0].getContext().getPackageName());
                                                    discardViewsA[0].setBackgroundResource(resId2);

                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                }

                                                // Vapas original pos pe bhej
                                                v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                                v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                                dragSource = 0;
                                                return true;

                                            } else {
                                                // A stock card dropped on a discard zone is not
                                                // accepted and returns to sit just below the
                                                // stock's base position.
                                                v.setX(userStockX);
                                                v.setY(userStockY + userStockTopMargin);
                                            }
                                        }else if (isPointInView(dropZoneB, (int) event.getRawX(), (int) event.getRawY())) {
                                            if (dragSource != 10) {
                                                soundManager.playHitSound();
                                                String cardName = userHand.get(i);
                                                userHand.set(i, "-");
                                                if(discardCardsB.size() == 0){
                                                    discardCardsB.add(0,cardName);
                                                }else{
                                                    discardCardsB.add(discardCardsB.size(), cardName);
                                                }

                                                if (discardViewsB[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsB[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsB[0].getContext().getPackageName());
                                                    discardViewsB[0].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsB[0].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardViewsB[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsB[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsB[1].getContext().getPackageName());
                                                    discardViewsB[1].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsB[1].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(false);
                                                    discardViewsB[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardCardsB.size() < 4) {
                                                    int resId = discardViewsB[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsB[2].getContext().getPackageName());
                                                    discardViewsB[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsB[2].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(false);
                                                    discardViewsB[1].setEnabled(false);
                                                    discardViewsB[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else {
                                                    int resId = discardViewsB[2].getContext().getResources()
                                                            .getIdentifier(discardCardsB.get(discardCardsB.size()-1), "drawable", discardViewsB[2].getContext().getPackageName());
                                                    discardViewsB[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsB[2].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(false);
                                                    discardViewsB[1].setEnabled(false);
                                                    discardViewsB[2].setEnabled(true);

                                                    int resId1 = discardViewsB[1].getContext().getResources()
                                                            .getIdentifier(discardCardsB.get(discardCardsB.size()-2), "drawable", discardViewsB[1].getContext().getPackageName());
                                                    discardViewsB[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsB[0].getContext().getResources()
                                                            .getIdentifier(discardCardsB.get(discardCardsB.size()-3), "drawable", discardViewsB[0].getContext().getPackageName());
                                                    discardViewsB[0].setBackgroundResource(resId2);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                }
                                                v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                                v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                                dragSource = 0;
                                                return true;

                                            } else {
                                                v.setX(userStockX);
                                                v.setY(userStockY + userStockTopMargin);
                                            }

                                        }else if (isPointInView(dropZoneC, (int) event.getRawX(), (int) event.getRawY())) {
                                            if (dragSource != 10) {
                                                soundManager.playHitSound();
                                                String cardName = userHand.get(i);
                                                userHand.set(i, "-");
                                                if(discardCardsC.size() == 0){
                                                    discardCardsC.add(0,cardName);
                                                }else{
                                                    discardCardsC.add(discardCardsC.size(), cardName);
                                                }

                                                if (discardViewsC[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsC[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsC[0].getContext().getPackageName());
                                                    discardViewsC[0].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsC[0].setVisibility(View.VISIBLE);
                                                    canPlay = false;
                                                    discardedThisTurn = true;

                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                    // Here the view is enabled after the message is
                                                    // posted, while A, B and D enable it before; the
                                                    // handler runs later on the queue either way.
                                                    discardViewsC[0].setEnabled(true);

                                                } else if (discardViewsC[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsC[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsC[1].getContext().getPackageName());
                                                    discardViewsC[1].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsC[1].setVisibility(View.VISIBLE);
                                                    discardViewsC[0].setEnabled(false);
                                                    discardViewsC[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                } else if (discardCardsC.size() < 4) {
                                                    int resId = discardViewsC[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsC[2].getContext().getPackageName());
                                                    discardViewsC[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsC[2].setVisibility(View.VISIBLE);
                                                    discardViewsC[0].setEnabled(false);
                                                    discardViewsC[1].setEnabled(false);
                                                    discardViewsC[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else {
                                                    int resId = discardViewsC[2].getContext().getResources()
                                                            .getIdentifier(discardCardsC.get(discardCardsC.size()-1), "drawable", discardViewsC[2].getContext().getPackageName());
                                                    discardViewsC[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsC[2].setVisibility(View.VISIBLE);
                                                    discardViewsC[0].setEnabled(false);
                                                    discardViewsC[1].setEnabled(false);
                                                    discardViewsC[2].setEnabled(true);

                                                    int resId1 = discardViewsC[1].getContext().getResources()
                                                            .getIdentifier(discardCardsC.get(discardCardsC.size()-2), "drawable", discardViewsC[1].getContext().getPackageName());
                                                    discardViewsC[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsC[0].getContext().getResources()
                                                            .getIdentifier(discardCardsC.get(discardCardsC.size()-3), "drawable", discardViewsC[0].getContext().getPackageName());
                                                    discardViewsC[0].setBackgroundResource(resId2);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                }

                                                v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                                v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                                dragSource = 0;
                                                return true;

                                            } else {
                                                v.setX(userStockX);
                                                v.setY(userStockY + userStockTopMargin);
                                            }

                                        }else if (isPointInView(dropZoneD, (int) event.getRawX(), (int) event.getRawY())){
                                            if (dragSource != 10) {
                                                soundManager.playHitSound();
                                                String cardName = userHand.get(i);
                                                userHand.set(i, "-");
                                                if(discardCardsD.size() == 0){
                                                    discardCardsD.add(0,cardName);
                                                }else{
                                                    discardCardsD.add(discardCardsD.size(), cardName);
                                                }

                                                if (discardViewsD[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsD[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsD[0].getContext().getPackageName());
                                                    discardViewsD[0].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsD[0].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                } else if (discardViewsD[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsD[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsD[1].getContext().getPackageName());
                                                    discardViewsD[1].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsD[1].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(false);
                                                    discardViewsD[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardCardsD.size() < 4) {
                                                    int resId = discardViewsD[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsD[2].getContext().getPackageName());
                                                    discardViewsD[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsD[2].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(false);
                                                    discardViewsD[1].setEnabled(false);
                                                    discardViewsD[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                }else {
                                                    int resId = discardViewsD[2].getContext().getResources()
                                                            .getIdentifier(discardCardsD.get(discardCardsD.size()-1), "drawable", discardViewsD[2].getContext().getPackageName());
                                                    discardViewsD[2].setBackgroundResource(resId);
                                                    userHandViews[i].setVisibility(View.GONE);
                                                    discardViewsD[2].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(false);
                                                    discardViewsD[1].setEnabled(false);
                                                    discardViewsD[2].setEnabled(true);

                                                    int resId1 = discardViewsD[1].getContext().getResources()
                                                            .getIdentifier(discardCardsD.get(discardCardsD.size()-2), "drawable", discardViewsD[1].getContext().getPackageName());
                                                    discardViewsD[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsD[0].getContext().getResources()
                                                            .getIdentifier(discardCardsD.get(discardCardsD.size()-3), "drawable", discardViewsD[0].getContext().getPackageName());
                                                    discardViewsD[0].setBackgroundResource(resId2);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                }

                                                v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                                v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                                dragSource = 0;
                                                return true;

                                            } else {
                                                v.setX(userStockX);
                                                v.setY(userStockY + userStockTopMargin);
                                            }

                                        }else{
                                            // Dropped outside every pile and zone: the card snaps
                                            // back to its origin, either the stock or its hand
                                            // slot.
                                            if (dragSource == 10) {
                                                v.setX(userStockX);
                                                v.setY(userStockY + userStockTopMargin);
                                            }else{
                                                v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                                v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                            }
                                        }
                                        // Skips the center-pile handling for this pile index;
                                        // later indices are still checked, so a drop over a later
                                        // pile is still handled.
                                        continue;
                                    }

                                    if (dragSource == 10) {

                                        // An empty center pile is recognised by having no
                                        // background drawable. Only a 1 may start a pile.
                                        if (centerCardViews[pile].getBackground() == null) {
                                            if (!userStock.isEmpty()) {
                                                String cardName = userStock.get(userStock.size() - 1);
                                                // The top of the stock is the last list element.
                                                // substring(2) drops the suit and underscore.
                                                String value = cardName.substring(2);

                                                // A 13 acts as a wild card. On an empty pile it is
                                                // renamed to the same suit with value 1, so "s_13"
                                                // is played as "s_1".
                                                if (value != null && parseIntOrDefault(value) == 13) {
                                                    cardName = cardName.subSequence(0, 1) + "_1";
                                                    value = String.valueOf(cardName.subSequence(2, cardName.length()));
                                                }

                                                if (value != null && parseIntOrDefault(value) == 1) {
                                                    soundManager.playHitSound();
                                                    // The card leaves the stock only after it has
                                                    // been accepted. A failed drop leaves the list
                                                    // unchanged, and the view just snaps back.
                                                    userStock.remove(userStock.size() - 1);
                                                    centerCardNames.set(pile, cardName);
                                                    if (pile == 0) {
                                                        firstCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "firstcentercard  1 ::" +firstCenterCards.toString());
                                                    } else if (pile == 1) {
                                                        secondCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "secondcentercard 1 ::" + secondCenterCards.toString());
                                                    } else if (pile == 2) {
                                                        thirdCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "thirdcentercard 1 ::" + thirdCenterCards.toString());
                                                    } else if (pile == 3) {
                                                        fourthCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "forthcentercard 1 ::" + fourthCenterCards.toString());
                                                    }

                                                    int resID = centerCardViews[pile].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                    centerCardViews[pile].setBackgroundResource(resID);
                                                    // The stock view shows the new top card, or
                                                    // nothing once the list is empty.
                                                    if (userStock.size() > 0) {
                                                        cardName = userStock.get(userStock.size() - 1);
                                                        resID = userStockTop.getContext().getResources()
                                                                .getIdentifier(cardName, "drawable", userStockTop.getContext().getPackageName());
                                                        userStockTop.setBackgroundResource(resID);
                                                    } else {
                                                        // Emptying the stock wins the game:
                                                        // potChips is added to the stored chips, game
                                                        // data is pushed, and the game-over screen is shown.
                                                        userStockTop.setBackgroundResource(0);
                                                        System.out.println("YA Hooooooo User Win The Game.1.......");

                                                        stopUserRingPulse();

                                                        PreferenceManager.setChips((PreferenceManager.getChips() + potChips));
                                                        GameApi.pushGameData();
                                                        onGameOver("You Won", bootChips);
                                                        updateChipsText();
                                                        // The counter is set to 1 so that the decrement
                                                        // below leaves it at 0.
                                                        userStockCountText.setText("1");
                                                    }

                                                    // The visible counter is the only count kept here.
                                                    // When it reaches 1 the card image under the pile
                                                    // top is cleared, because no card is left beneath
                                                    // it.
                                                    int stockCount = parseIntOrDefault(userStockCountText.getText().toString());
                                                    stockCount = stockCount - 1;
                                                    if (stockCount == 1) {
                                                        userBlindCard.setBackgroundResource(0);
                                                    }
                                                    userStockCountText.setText("" + stockCount);
                                                }
                                            }

                                            v.setX(userStockX);
                                            v.setY(userStockY + userStockTopMargin);
                                        } else {
                                            // Dropping onto a non-empty center pile needs the
                                            // card's value to be exactly one more than the pile's
                                            // current top.
                                            if (!userStock.isEmpty()) {
                                                String cardName = userStock.get(userStock.size() - 1);
                                                String value = String.valueOf(cardName.subSequence(2, cardName.length()));

                                                String centerText = centerCardNames.get(pile);
                                                String centerValue = null;
                                                // A center name shorter than three characters has no
                                                // value. centerValue then stays null and is passed
                                                // as null to parseIntOrDefault.
                                                if (centerText.length() >= 3) {
                                                    centerValue = String.valueOf(centerText.subSequence(2, centerText.length()));
                                                }

                                                if (value != null && parseIntOrDefault(value) == 13) {
                                                    // A wild 13 takes the next value in sequence. For
                                                    // example, on a top of "d_4" a "c_13" becomes "c_5"
                                                    // and then passes the check below.
                                                    cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValue) + 1);
                                                    value = String.valueOf(cardName.subSequence(2, cardName.length()));
                                                }

                                                if (value != null && parseIntOrDefault(value) == parseIntOrDefault(centerValue) + 1) {

                                                    soundManager.playHitSound();
                                                    userStock.remove(userStock.size() - 1);
                                                    centerCardNames.set(pile, cardName);

                                                    int resID = centerCardViews[pile].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                    centerCardViews[pile].setBackgroundResource(resID);

                                                    if (pile == 0) {
                                                        firstCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "firstcentercard  2 ::" +firstCenterCards.toString());
                                                        // A pile that reaches 12 cards is complete and is
                                                        // handed to collectPile. The sequence runs 1 to 12,
                                                        // so 13 only ever appears renamed.
                                                        if (firstCenterCards.size() == 12) {
                                                            collectPile(firstCenterCards, pile, 0);
                                                        }
                                                    } else if (pile == 1) {
                                                        secondCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "secondcentercard  2 ::" +secondCenterCards.toString());
                                                        if (secondCenterCards.size() == 12) {
                                                            collectPile(secondCenterCards, pile, 0);
                                                        }
                                                    } else if (pile == 2) {
                                                        thirdCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "thirdcentercard  2 ::" +thirdCenterCards.toString());
                                                        if (thirdCenterCards.size() == 12) {
                                                            collectPile(thirdCenterCards, pile, 0);
                                                        }
                                                    } else if (pile == 3) {
                                                        fourthCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "forthcentercard  2 ::" +fourthCenterCards.toString());
                                                        if (fourthCenterCards.size() == 12) {
                                                            collectPile(fourthCenterCards, pile, 0);
                                                        }
                                                    }

                                                    if (userStock.size() > 0) {
                                                        cardName = userStock.get(userStock.size() - 1);
                                                        resID = userStockTop.getContext().getResources()
                                                                .getIdentifier(cardName, "drawable", userStockTop.getContext().getPackageName());
                                                        userStockTop.setBackgroundResource(resID);
                                                    } else {
                                                        userStockTop.setBackgroundResource(0);
                                                        System.out.println("YA Hooooooo User Win The Game.2.......");
                                                        stopUserRingPulse();
                                                        PreferenceManager.setChips((PreferenceManager.getChips() + potChips));
                                                        GameApi.pushGameData();
                                                        onGameOver("You Won", bootChips);
                                                        updateChipsText();
                                                        userStockCountText.setText("1");
                                                    }

                                                    int stockCount = parseIntOrDefault(userStockCountText.getText().toString());
                                                    stockCount = stockCount - 1;
                                                    if (stockCount == 1) {
                                                        userBlindCard.setBackgroundResource(0);
                                                    }
                                                    userStockCountText.setText("" + stockCount);
                                                }
                                            }

                                            // Whether or not the play is accepted, the stock
                                            // view returns to its resting spot; only its
                                            // background shows the change.
                                            v.setX(userStockX);
                                            v.setY(userStockY + userStockTopMargin);
                                        }

                                    } else {
                                        // Hand se play kar raha hai
                                        if (centerCardViews[pile].getBackground() == null) {
                                            String cardName = userHand.get(i);

                                            String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                soundManager.playHitSound();
                                                userHand.set(i, "-");
                                                centerCardNames.set(pile, cardName);

                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  3 ::" +firstCenterCards.toString());
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 3 ::" + secondCenterCards.toString());
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  3 ::" +thirdCenterCards.toString());
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  3 ::" +fourthCenterCards.toString());
                                                }

                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);
                                                userHandViews[i].setVisibility(View.GONE);

                                                v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                                v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                                // When every hand slot is "-", the hand is empty and
                                                // message 102 is posted, presumably so the handler
                                                // can refill it; the same check follows every
                                                // successful play.
                                                int count = 0;
                                                for(int m = 0; m<userHand.size(); m++){
                                                    if(userHand.get(m).equalsIgnoreCase("-")){
                                                        count = count+1;
                                                    }
                                                }
                                                if(count == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }
                                            }
                                            v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                            v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                            // dragSource is reset here whether or not the card was
                                            // accepted.
                                            dragSource = 0;
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String cardName = userHand.get(i);
                                            String cardNumString = null;
                                            // An emptied slot "-" is too short to hold a value.
                                            // cardNumString then stays null, and the play is
                                            // refused.
                                            if (cardName.length() >= 3) {
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            String centerText = centerCardNames.get(pile);
                                            String centerValue = null;
                                            if (centerText.length() >= 3) {
                                                centerValue = String.valueOf(centerText.subSequence(2, centerText.length()));
                                            }


                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValue) + 1);
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }
                                            // The card is accepted only as the next value in
                                            // sequence. For example, a 6 may go on a pile whose
                                            // top is 5.
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValue) + 1) {
                                                soundManager.playHitSound();

                                                centerCardNames.set(pile, cardName);
                                                userHand.set(i, "-");

                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);
                                                userHandViews[i].setVisibility(View.GONE);


                                                v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                                v.setY(userHandScreenY[i] + userHandTopMargins[i]);

                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  4 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard  4 ::" +secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  4 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  4 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, pile, 0);
                                                    }
                                                }

                                                int count = 0;
                                                for(int m = 0; m<userHand.size(); m++){
                                                    if(userHand.get(m).equalsIgnoreCase("-")){
                                                        count = count+1;
                                                    }
                                                }
                                                if(count == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }


                                            v.setX(userHandScreenX[i] + userHandLeftMargins[i]);
                                            v.setY(userHandScreenY[i] + userHandTopMargins[i]);
                                            dragSource = 0;
                                        }
                                    }
                                    // Only the first center pile under the finger is considered.
                                    break;
                                }
                                return true;
                            }

                            // A drag the system cancels puts the card back at its resting spot.
                            case MotionEvent.ACTION_CANCEL:
                                v.setX(dragSource == 10 ? userStockX : userHandScreenX[i] + userHandLeftMargins[i]);
                                v.setY(dragSource == 10 ? userStockY + userStockTopMargin : userHandScreenY[i] + userHandTopMargins[i]);
                                return true;

                            default:
                                v.invalidate();
                                break;
                        }
                    }
                }

                // Discard A ka drag
                for (int i = 0; i < discardViewsA.length; i++) {
                    // Each discard view slot i belongs to pile A. Only its top card can move,
                    // because the views below it are disabled.
                    if (v == discardViewsA[i]) {
                        switch (event.getActionMasked()) {
                            // Falls through into ACTION_MOVE, as in the hand drag.
                            case MotionEvent.ACTION_DOWN:
                                dragDiscardAX = v.getX() - event.getRawX();
                                dragDiscardAY = v.getY() - event.getRawY();

                            case MotionEvent.ACTION_MOVE: {
                                v.setY(event.getRawY() + dragDiscardAY);
                                v.setX(event.getRawX() + dragDiscardAX);
                                break;
                            }

                            case MotionEvent.ACTION_UP: {

                                for (int pile = 0; pile < centerCardViews.length; pile++) {
                                    if (isPointInView(centerPileFrames[pile], (int) event.getRawX(), (int) event.getRawY())) {
                                        // Center pile ke top pe drop
                                        String cardName = discardCardsA.get(discardCardsA.size() - 1);
                                        String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));

                                        if (centerCardViews[pile].getBackground() == null) {
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                soundManager.playHitSound();
                                                centerCardNames.set(pile, cardName);

                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  5 ::" +firstCenterCards.toString());
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard  5 ::" +secondCenterCards.toString());
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  5 ::" +thirdCenterCards.toString());
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  5 ::" +fourthCenterCards.toString());
                                                }

                                                // The card is removed from the discard list only
                                                // after it is accepted. The display is then rebuilt
                                                // from the list below.
                                                discardCardsA.remove(discardCardsA.size() - 1);
                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);

                                                int emptySlots = 0;
                                                for(int slot = 0; slot<userHand.size(); slot++){
                                                    if(userHand.get(slot).equalsIgnoreCase("-")){
                                                        emptySlots = emptySlots+1;
                                                    }
                                                }
                                                if(emptySlots == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }

                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr =null;
                                            // A center name too short for a value makes
                                            // subSequence throw. The exception is caught,
                                            // centerValueStr stays null, and the drop is refused.
                                            try{
                                                centerValueStr = String.valueOf(centerCardNames.get(pile).subSequence(2, centerCardNames.get(pile).length()));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            if (cardNumString != null && centerValueStr != null &&  parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            try {
                                                if (cardNumString != null  && centerValueStr != null &&  parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValueStr) + 1) {
                                                    soundManager.playHitSound();
                                                    centerCardNames.set(pile, cardName);
                                                    discardCardsA.remove(discardCardsA.size() - 1);

                                                    int resID = centerCardViews[pile].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                    centerCardViews[pile].setBackgroundResource(resID);

                                                    if (pile == 0) {
                                                        firstCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "firstcentercard  6 ::" +firstCenterCards.toString());
                                                        if (firstCenterCards.size() == 12) {
                                                            collectPile(firstCenterCards, pile, 0);
                                                        }
                                                    } else if (pile == 1) {
                                                        secondCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "secondcentercard 6 ::" + secondCenterCards.toString());
                                                        if (secondCenterCards.size() == 12) {
                                                            collectPile(secondCenterCards, pile, 0);
                                                        }
                                                    } else if (pile == 2) {
                                                        thirdCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "thirdcentercard 6 ::" +thirdCenterCards.toString());
                                                        if (thirdCenterCards.size() == 12) {
                                                            collectPile(thirdCenterCards, pile, 0);
                                                        }
                                                    } else if (pile == 3) {
                                                        fourthCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "forthcentercard 6 ::" +fourthCenterCards.toString());
                                                        if (fourthCenterCards.size() == 12) {
                                                            collectPile(fourthCenterCards, pile, 0);
                                                        }
                                                    }

                                                    int emptySlots = 0;
                                                    for(int slot = 0; slot<userHand.size(); slot++){
                                                        if(userHand.get(slot).equalsIgnoreCase("-")){
                                                            emptySlots = emptySlots+1;
                                                        }
                                                    }
                                                    if(emptySlots == userHand.size()){
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        gameHandler.sendMessage(message);
                                                    }

                                                }
                                            }catch (NumberFormatException e){
                                                e.printStackTrace();
                                            }

                                        }

                                        // The three views are rebuilt from the remaining list.
                                        // Three or more cards fill all three views. For example,
                                        // with 4 left the views show indices 1, 2 and 3.
                                        if (discardCardsA.size() >= 3) {
                                            String iconCard1 =  discardCardsA.get(discardCardsA.size()-1);
                                            int iconRes1 = discardViewsA[2].getContext().getResources()
                                                    .getIdentifier(iconCard1, "drawable", discardViewsA[2].getContext().getPackageName());
                                            discardViewsA[2].setBackgroundResource(iconRes1);
                                            discardViewsA[2].setVisibility(View.VISIBLE);

                                            String iconCard2 =  discardCardsA.get(discardCardsA.size()-2);
                                            int iconRes2 = discardViewsA[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsA[1].getContext().getPackageName());
                                            discardViewsA[1].setBackgroundResource(iconRes2);
                                            discardViewsA[1].setVisibility(View.VISIBLE);

                                            String iconCard3 =  discardCardsA.get(discardCardsA.size()-3);
                                            int iconRes3 = discardViewsA[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsA[0].getContext().getPackageName());
                                            discardViewsA[0].setBackgroundResource(iconRes3);
                                            discardViewsA[0].setVisibility(View.VISIBLE);

                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        } else if(discardCardsA.size() == 2){
                                            String iconCard2 =  discardCardsA.get(discardCardsA.size()-1);
                                            int iconRes2 = discardViewsA[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsA[1].getContext().getPackageName());
                                            discardViewsA[1].setBackgroundResource(iconRes2);

                                            String iconCard3 =  discardCardsA.get(0);
                                            int iconRes3 = discardViewsA[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsA[0].getContext().getPackageName());
                                            discardViewsA[0].setBackgroundResource(iconRes3);

                                            discardViewsA[2].setVisibility(View.GONE);
                                            discardViewsA[1].setVisibility(View.VISIBLE);
                                            discardViewsA[0].setVisibility(View.VISIBLE);
                                            discardViewsA[1].setEnabled(true);

                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsA.size() == 1){
                                            String iconCard2 =  discardCardsA.get(0);
                                            int iconRes2 = discardViewsA[0].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsA[0].getContext().getPackageName());
                                            discardViewsA[0].setBackgroundResource(iconRes2);

                                            discardViewsA[2].setVisibility(View.GONE);
                                            discardViewsA[1].setVisibility(View.GONE);
                                            discardViewsA[0].setVisibility(View.VISIBLE);
                                            discardViewsA[0].setEnabled(true);

                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsA.size() == 0){
                                            discardViewsA[2].setVisibility(View.GONE);
                                            discardViewsA[1].setVisibility(View.GONE);
                                            discardViewsA[0].setVisibility(View.GONE);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }

                                    }

                                }


                            // Slots 0–2 of the position arrays belong to pile A, 3–5 to B, 6–8 to
                            // C and 9–11 to D. This dragged view returns to its own slot, whatever
                            // was played.
                            v.setX(pileBaseX[i] + discardLeftMargins[i]);
                            v.setY(pileBaseY[i] + discardTopMargins[i]);

                                v.invalidate();
                                break;

                            }

                            // A cancelled drag returns the card to its slot, as a drop does.
                            case MotionEvent.ACTION_CANCEL:
                                v.setX(pileBaseX[i] + discardLeftMargins[i]);
                                v.setY(pileBaseY[i] + discardTopMargins[i]);
                                break;

                            case MotionEvent.ACTION_POINTER_DOWN:
                            case MotionEvent.ACTION_POINTER_UP:
                            default:
                                v.invalidate();
                                break;

                        }
                    }
                }

                // Discard B ka drag
                for (int i = 0; i < discardViewsB.length; i++) {
                    if (v == discardViewsB[i]) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN: {
                                dragDiscardBX = v.getX() - event.getRawX();
                                dragDiscardBY = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE: {
                                v.setY(event.getRawY() + dragDiscardBY);
                                v.setX(event.getRawX() + dragDiscardBX);
                                break;
                            }

                            case MotionEvent.ACTION_UP: {
                                for (int pile = 0; pile < centerCardViews.length; pile++) {
                                    if (isPointInView(centerPileFrames[pile], (int) event.getRawX(), (int) event.getRawY())) {
                                        // Center pile ke top pe drop
                                        String cardName = discardCardsB.get(discardCardsB.size() - 1);
                                        String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                        if (centerCardViews[pile].getBackground() == null) {
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                soundManager.playHitSound();
                                                centerCardNames.set(pile, cardName);
                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  7 ::" +firstCenterCards.toString());
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 7 ::" + secondCenterCards.toString());
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 7 ::" +thirdCenterCards.toString());
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 7 ::" +fourthCenterCards.toString());
                                                }

                                                discardCardsB.remove(discardCardsB.size() - 1);
                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);

                                                int emptySlots = 0;
                                                for(int slot = 0; slot<userHand.size(); slot++){
                                                    if(userHand.get(slot).equalsIgnoreCase("-")){
                                                        emptySlots = emptySlots+1;
                                                    }
                                                }
                                                if(emptySlots == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr = String.valueOf(centerCardNames.get(pile).subSequence(2, centerCardNames.get(pile).length()));
                                            if (cardNumString != null  &&  parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);

                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValueStr) + 1) {
                                                soundManager.playHitSound();
                                                centerCardNames.set(pile, cardName);

                                                discardCardsB.remove(discardCardsB.size() - 1);
                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);


                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 8 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 8 ::" + secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 8 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 8 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, pile, 0);
                                                    }
                                                }

                                                int emptySlots = 0;
                                                for(int slot = 0; slot<userHand.size(); slot++){
                                                    if(userHand.get(slot).equalsIgnoreCase("-")){
                                                        emptySlots = emptySlots+1;
                                                    }
                                                }
                                                if(emptySlots == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }

                                        }

                                        if (discardCardsB.size() >= 3) {
                                            String iconCard1 =  discardCardsB.get(discardCardsB.size()-1);
                                            int iconRes1 = discardViewsB[2].getContext().getResources()
                                                    .getIdentifier(iconCard1, "drawable", discardViewsB[2].getContext().getPackageName());
                                            discardViewsB[2].setBackgroundResource(iconRes1);
                                            discardViewsB[2].setVisibility(View.VISIBLE);

                                            String iconCard2 =  discardCardsB.get(discardCardsB.size()-2);
                                            int iconRes2 = discardViewsB[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsB[1].getContext().getPackageName());
                                            discardViewsB[1].setBackgroundResource(iconRes2);
                                            discardViewsB[1].setVisibility(View.VISIBLE);

                                            String iconCard3 =  discardCardsB.get(discardCardsB.size()-3);
                                            int iconRes3 = discardViewsB[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsB[0].getContext().getPackageName());
                                            discardViewsB[0].setBackgroundResource(iconRes3);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsB.size() == 2){
                                            String iconCard2 =  discardCardsB.get(discardCardsB.size()-1);
                                            int iconRes2 = discardViewsB[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsB[1].getContext().getPackageName());
                                            discardViewsB[1].setBackgroundResource(iconRes2);

                                            String iconCard3 =  discardCardsB.get(0);
                                            int iconRes3 = discardViewsB[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsB[0].getContext().getPackageName());
                                            discardViewsB[0].setBackgroundResource(iconRes3);

                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.VISIBLE);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            discardViewsB[1].setEnabled(true);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsB.size() == 1){
                                            String iconCard2 =  discardCardsB.get(0);
                                            int iconRes2 = discardViewsB[0].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsB[0].getContext().getPackageName());
                                            discardViewsB[0].setBackgroundResource(iconRes2);

                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.GONE);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            discardViewsB[0].setEnabled(true);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsB.size() == 0){
                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.GONE);
                                            discardViewsB[0].setVisibility(View.GONE);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        }

                                    }

                                }


                                // Pile B uses position slots 3 to 5.
                                v.setX(pileBaseX[i + 3] + discardLeftMargins[i + 3]);
                                v.setY(pileBaseY[i + 3] + discardTopMargins[i + 3]);

                                v.invalidate();

                                break;

                            }
                            case MotionEvent.ACTION_CANCEL:
                                v.setX(pileBaseX[i + 3] + discardLeftMargins[i + 3]);
                                v.setY(pileBaseY[i + 3] + discardTopMargins[i + 3]);
                                break;
                            default:
                                v.invalidate();
                                break;
                        }
                    }
                }

                // Discard C ka drag
                for(int i = 0; i<discardViewsC.length; i++)
                {
                    if(v == discardViewsC[i])
                    {
                        switch (event.getActionMasked())
                        {
                            case MotionEvent.ACTION_DOWN: {
                                dragDiscardCX = v.getX() - event.getRawX();
                                dragDiscardCY = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE:
                            {
                                v.setY(event.getRawY() + dragDiscardCY);
                                v.setX(event.getRawX() + dragDiscardCX);
                                break;
                            }

                            case MotionEvent.ACTION_UP:
                            {
                                for (int pile = 0; pile < centerCardViews.length; pile++) {
                                    if (isPointInView(centerPileFrames[pile], (int) event.getRawX(), (int) event.getRawY())) {
                                        // Center pile ke top pe drop
                                        String cardName = discardCardsC.get(discardCardsC.size() - 1);
                                        String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                        if (centerCardViews[pile].getBackground() == null) {
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                soundManager.playHitSound();
                                                centerCardNames.set(pile, cardName);
                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 9 ::" +firstCenterCards.toString());
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 9 ::" + secondCenterCards.toString());
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 9 ::" +thirdCenterCards.toString());
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 9 ::" +fourthCenterCards.toString());
                                                }
                                                discardCardsC.remove(discardCardsC.size() - 1);
                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);

                                                int emptySlots = 0;
                                                for(int slot = 0; slot<userHand.size(); slot++){
                                                    if(userHand.get(slot).equalsIgnoreCase("-")){
                                                        emptySlots = emptySlots+1;
                                                    }
                                                }
                                                if(emptySlots == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr;

                                            String centerText = centerCardNames.get(pile);
                                            // An empty string stands for a center pile with no
                                            // value; parseIntOrDefault gives its default for it.
                                            centerValueStr = "";
                                            if (centerText.length() >= 3) { // Make sure the string is long enough
                                                centerValueStr =  String.valueOf(centerText.subSequence(2, centerText.length()));
                                            }

                                            if (cardNumString != null  && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null  && parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValueStr) + 1) {
                                                soundManager.playHitSound();
                                                centerCardNames.set(pile, cardName);
                                                discardCardsC.remove(discardCardsC.size() - 1);
                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);

                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 10 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 10 ::" + secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 10 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 10 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, pile, 0);
                                                    }
                                                }

                                                int emptySlots = 0;
                                                for(int slot = 0; slot<userHand.size(); slot++){
                                                    if(userHand.get(slot).equalsIgnoreCase("-")){
                                                        emptySlots = emptySlots+1;
                                                    }
                                                }
                                                if(emptySlots == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }

                                        }

                                        if (discardCardsC.size() >= 3) {
                                            String iconCard1 =  discardCardsC.get(discardCardsC.size()-1);
                                            int iconRes1 = discardViewsC[2].getContext().getResources()
                                                    .getIdentifier(iconCard1, "drawable", discardViewsC[2].getContext().getPackageName());
                                            discardViewsC[2].setBackgroundResource(iconRes1);
                                            discardViewsC[2].setVisibility(View.VISIBLE);

                                            String iconCard2 =  discardCardsC.get(discardCardsC.size()-2);
                                            int iconRes2 = discardViewsC[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsC[1].getContext().getPackageName());
                                            discardViewsC[1].setBackgroundResource(iconRes2);
                                            discardViewsC[1].setVisibility(View.VISIBLE);

                                            String iconCard3 =  discardCardsC.get(discardCardsC.size()-3);
                                            int iconRes3 = discardViewsC[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsC[0].getContext().getPackageName());
                                            discardViewsC[0].setBackgroundResource(iconRes3);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsC.size() == 2){
                                            String iconCard2 =  discardCardsC.get(discardCardsC.size()-1);
                                            int iconRes2 = discardViewsC[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsC[1].getContext().getPackageName());
                                            discardViewsC[1].setBackgroundResource(iconRes2);

                                            String iconCard3 =  discardCardsC.get(0);
                                            int iconRes3 = discardViewsC[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsC[0].getContext().getPackageName());
                                            discardViewsC[0].setBackgroundResource(iconRes3);

                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.VISIBLE);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            discardViewsC[1].setEnabled(true);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsC.size() == 1){
                                            String iconCard2 =  discardCardsC.get(0);
                                            int iconRes2 = discardViewsC[0].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsC[0].getContext().getPackageName());
                                            discardViewsC[0].setBackgroundResource(iconRes2);

                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.GONE);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            discardViewsC[0].setEnabled(true);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsC.size() == 0){
                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.GONE);
                                            discardViewsC[0].setVisibility(View.GONE);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }

                                    }

                                }



                                // Pile C uses position slots 6 to 8.
                                v.setX(pileBaseX[i + 6] + discardLeftMargins[i + 6]);
                                v.setY(pileBaseY[i + 6] + discardTopMargins[i + 6]);
                                v.invalidate();
                                break;
                            }

                            case MotionEvent.ACTION_CANCEL:
                                v.setX(pileBaseX[i + 6] + discardLeftMargins[i + 6]);
                                v.setY(pileBaseY[i + 6] + discardTopMargins[i + 6]);
                                break;
                            default:
                                v.invalidate();
                                break;

                        }

                    }

                }

                // Discard D ka drag
                for(int i = 0; i<discardViewsD.length; i++)
                {
                    if(v == discardViewsD[i])
                    {
                        switch (event.getActionMasked())
                        {
                            case MotionEvent.ACTION_DOWN: {
                                dragDiscardDX = v.getX() - event.getRawX();
                                dragDiscardDY = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE:
                            {
                                v.setY(event.getRawY() + dragDiscardDY);
                                v.setX(event.getRawX() + dragDiscardDX);
                                break;
                            }

                            case MotionEvent.ACTION_UP:
                            {


                                for (int pile = 0; pile < centerCardViews.length; pile++) {

                                    if (isPointInView(centerPileFrames[pile], (int) event.getRawX(), (int) event.getRawY())) {
                                        String cardName = discardCardsD.get(discardCardsD.size() - 1);
                                        String cardNum = String.valueOf(cardName.subSequence(2, cardName.length()));
                                        if (centerCardViews[pile].getBackground() == null) {
                                            // Pile D parses the value without null checks;
                                            // String.valueOf of a subSequence never returns null
                                            // here.
                                            if (parseIntOrDefault(cardNum) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNum = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (parseIntOrDefault(cardNum) == 1) {
                                                soundManager.playHitSound();
                                                centerCardNames.set(pile, cardName);
                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  11 ::" +firstCenterCards.toString());
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 11 ::" + secondCenterCards.toString());
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  11 ::" +thirdCenterCards.toString());
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  11 ::" +fourthCenterCards.toString());
                                                }

                                                discardCardsD.remove(discardCardsD.size() - 1);
                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);

                                                int emptySlots = 0;
                                                for(int slot = 0; slot<userHand.size(); slot++){
                                                    if(userHand.get(slot).equalsIgnoreCase("-")){
                                                        emptySlots = emptySlots+1;
                                                    }
                                                }
                                                if(emptySlots == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr = String.valueOf(centerCardNames.get(pile).subSequence(2, centerCardNames.get(pile).length()));
                                            if (parseIntOrDefault(cardNum) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);
                                                cardNum = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (parseIntOrDefault(cardNum) == parseIntOrDefault(centerValueStr) + 1) {
                                                soundManager.playHitSound();
                                                centerCardNames.set(pile, cardName);
                                                discardCardsD.remove(discardCardsD.size() - 1);
                                                int resID = centerCardViews[pile].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[pile].getContext().getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);


                                                if (pile == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 12 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 12 ::" + secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 12 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, pile, 0);
                                                    }
                                                } else if (pile == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 12 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, pile, 0);
                                                    }
                                                }

                                                int emptySlots = 0;
                                                for(int slot = 0; slot<userHand.size(); slot++){
                                                    if(userHand.get(slot).equalsIgnoreCase("-")){
                                                        emptySlots = emptySlots+1;
                                                    }
                                                }
                                                if(emptySlots == userHand.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }

                                        }

                                        if (discardCardsD.size() >= 3) {
                                            String iconCard1 =  discardCardsD.get(discardCardsD.size()-1);
                                            int iconRes1 = discardViewsD[2].getContext().getResources()
                                                    .getIdentifier(iconCard1, "drawable", discardViewsD[2].getContext().getPackageName());
                                            discardViewsD[2].setBackgroundResource(iconRes1);
                                            discardViewsD[2].setVisibility(View.VISIBLE);

                                            String iconCard2 =  discardCardsD.get(discardCardsD.size()-2);
                                            int iconRes2 = discardViewsD[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsD[1].getContext().getPackageName());
                                            discardViewsD[1].setBackgroundResource(iconRes2);
                                            discardViewsD[1].setVisibility(View.VISIBLE);

                                            String iconCard3 =  discardCardsD.get(discardCardsD.size()-3);
                                            int iconRes3 = discardViewsD[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsD[0].getContext().getPackageName());
                                            discardViewsD[0].setBackgroundResource(iconRes3);
                                            discardViewsD[0].setVisibility(View.VISIBLE);

                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsD.size() == 2){
                                            String iconCard2 =  discardCardsD.get(discardCardsD.size()-1);
                                            int iconRes2 = discardViewsD[1].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsD[1].getContext().getPackageName());
                                            discardViewsD[1].setBackgroundResource(iconRes2);

                                            String iconCard3 =  discardCardsD.get(0);
                                            int iconRes3 = discardViewsD[0].getContext().getResources()
                                                    .getIdentifier(iconCard3, "drawable", discardViewsD[0].getContext().getPackageName());
                                            discardViewsD[0].setBackgroundResource(iconRes3);

                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.VISIBLE);
                                            discardViewsD[0].setVisibility(View.VISIBLE);
                                            discardViewsD[1].setEnabled(true);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsD.size() == 1){
                                            String iconCard2 =  discardCardsD.get(0);
                                            int iconRes2 = discardViewsD[0].getContext().getResources()
                                                    .getIdentifier(iconCard2, "drawable", discardViewsD[0].getContext().getPackageName());
                                            discardViewsD[0].setBackgroundResource(iconRes2);

                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.GONE);
                                            discardViewsD[0].setVisibility(View.VISIBLE);
                                            discardViewsD[0].setEnabled(true);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsD.size() == 0){
                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.GONE);
                                            discardViewsD[0].setVisibility(View.GONE);
                                            int emptySlots = 0;
                                            for(int slot = 0; slot<userHand.size(); slot++){
                                                if(userHand.get(slot).equalsIgnoreCase("-")){
                                                    emptySlots = emptySlots+1;
                                                }
                                            }
                                            if(emptySlots == userHand.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        }

                                    }

                                }



                                // Pile D uses position slots 9 to 11.
                                v.setX(pileBaseX[i + 9] + discardLeftMargins[i + 9]);
                                v.setY(pileBaseY[i + 9] + discardTopMargins[i + 9]);

                                v.invalidate();


                                break;
                            }

                            case MotionEvent.ACTION_CANCEL:
                                v.setX(pileBaseX[i + 9] + discardLeftMargins[i + 9]);
                                v.setY(pileBaseY[i + 9] + discardTopMargins[i + 9]);
                                break;
                            default:
                                v.invalidate();
                                break;

                        }

                    }

                }

            }

        }catch (Exception e){
            // Any exception inside touch handling is logged and swallowed, and the event still
            // counts as consumed. A failure partway through a drop can therefore leave lists and
            // views out of step.
            e.printStackTrace();
        }
        // Events for views this listener does not otherwise match are consumed too.
        return true;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The ad held so far is released before the new one takes its place.
        if (this.nativeAd != null) this.nativeAd.destroy();
        this.nativeAd = unifiedNativeAd;
        if(PreferenceManager.isAddEnabled()){
            if (unifiedNativeAd.getIcon() != null) {
                adIconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                adIconView.setVisibility(View.VISIBLE);
                adHeadline.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tries to move one hand card onto one of the four center piles for the robot and returns true
     * after the first move, false if no card fits. Hand slots holding "-" are empty. Card names
     * are read as a one-character prefix, one separator character, then the rank from index 2 on,
     * so a name shorter than two characters would throw here.
     */
    public boolean playRobotHandCard() {
        int emptySlots = 0;
        if(isInForeground()) {
            Logger.logError("hear1","Game is one 11111");
        }else {
            Logger.logError("hear1","Game is one 22222");
        }

        if (robotActive) {

            for (int slot = 0; slot < robotHand.size(); slot++) {
                // The card is held in a one-element array so the delayed Runnable can read and
                // rewrite it; a plain local would have to be final and could not take the king's
                // rewritten name or the later "-".
                final String[] card = {this.robotHand.get(slot)};
                if (!card[0].equalsIgnoreCase("-")) {

                    for (int pile = 0; pile < 4; pile++) {
                        if (!card[0].equalsIgnoreCase("-")){
                            String cardRank = String.valueOf(card[0].substring(2));

                            // A pile whose top name is "-" is empty, even while its view waits for
                            // a card's picture; only an ace, or a king turned into an ace, can start it.
                            if (centerCardNames.get(pile).equalsIgnoreCase("-")) {
                                final int finalPile = pile;
                                final int finalSlot = slot;

                                // A king is wild and starts an empty pile as an ace
                                if (parseIntOrDefault(cardRank) == 13) {
                                    // Keeps the prefix character and sets the rank to 1, so a king
                                    // in hand becomes "x_1" and draws and is stored as an ace.
                                    card[0] = card[0].substring(0, 1) + "_" + 1;
                                    cardRank = String.valueOf(card[0].substring(2));
                                }
                                if (parseIntOrDefault(cardRank) == 1) {
                                    Logger.logError("robot_fivecard: 1 ", ""+this.robotHand.toString());

                                    // The model is updated here, before the delay, so a second
                                    // call within the 500 ms already sees this hand slot as "-"
                                    // and the pile's new top card.
                                    animateMove(robotHandViews[slot], centerCardViews[pile]);

                                    centerCardNames.set(pile, card[0]);
                                    robotHand.set(slot, "-");

                                    if (uiHandler != null) {
                                        // In the background the drawable and pile list are updated
                                        // at once; in the foreground the same work waits 500 ms,
                                        // which is when the moving animation is expected to end.
                                        if(!this.isInForeground()) {
                                            // The drawable is looked up by the card name itself,
                                            // so a rewritten king shows as the rank it now stands
                                            // for, not as a king.
                                            final int resID = getResources().getIdentifier(card[0], "drawable", getPackageName());
                                            centerCardViews[pile].setBackgroundResource(resID);

                                            // finalPile picks which of the four pile lists gets the card;
                                            // an index outside 0 to 3 adds it to no list.
                                            if (finalPile == 0) {
                                                firstCenterCards.add(card[0]);
                                                Logger.logError(" ROBOT " ,"firstcentercard 25 ::"+firstCenterCards.toString());
                                            } else if (finalPile == 1) {
                                                secondCenterCards.add(card[0]);
                                                Logger.logError(" ROBOT " ,"secondcentercard 25 ::"+secondCenterCards.toString());
                                            } else if (finalPile == 2) {
                                                thirdCenterCards.add(card[0]);
                                                Logger.logError(" ROBOT " ,"thirdcentercard 25 ::"+thirdCenterCards.toString());
                                            } else if (finalPile == 3) {
                                                fourthCenterCards.add(card[0]);
                                                Logger.logError(" ROBOT " ,"forthcentercard 25 ::"+fourthCenterCards.toString());
                                            }

                                            // Clears only the local copy; the hand list slot was
                                            // already set to "-" above.
                                            card[0] = "-";
                                            robotHandViews[slot].setBackgroundResource(0);

                                            // Recounts the empty slots over the whole hand,
                                            // because earlier moves or other code may have emptied
                                            // slots this call never visited.
                                            emptySlots = 0;
                                            for (int x = 0; x < this.robotHand.size(); x++) {
                                                if (this.robotHand.get(x).equalsIgnoreCase("-")) {
                                                    emptySlots += 1;
                                                }
                                            }
                                            // All hand cards played
                                            if (emptySlots == this.robotHand.size()) {
                                                // Message 101 is sent only when every hand slot is
                                                // "-". With five slots of which four are already
                                                // "-", playing the last card makes the count 5 and
                                                // sends it.
                                                Message message = new Message();
                                                message.what = 101;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else {
                                            // Whether this card empties the hand is settled now, so
                                            // that a card played before the Runnable runs does not
                                            // make it send 101 as well.
                                            final boolean lastCard = Collections.frequency(robotHand, "-") == robotHand.size();
                                            // Uses the copies finalPile and finalSlot, not pile and slot, because the
                                            // Runnable may only capture final locals.
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    final int resID = getResources().getIdentifier(card[0], "drawable", getPackageName());
                                                    centerCardViews[finalPile].setBackgroundResource(resID);

                                                    if (finalPile == 0) {
                                                        firstCenterCards.add(card[0]);
                                                        Logger.logError(" ROBOT " ,"firstcentercard 25 ::"+firstCenterCards.toString());
                                                    } else if (finalPile == 1) {
                                                        secondCenterCards.add(card[0]);
                                                        Logger.logError(" ROBOT " ,"secondcentercard 25 ::"+secondCenterCards.toString());
                                                    } else if (finalPile == 2) {
                                                        thirdCenterCards.add(card[0]);
                                                        Logger.logError(" ROBOT " ,"thirdcentercard 25 ::"+thirdCenterCards.toString());
                                                    } else if (finalPile == 3) {
                                                        fourthCenterCards.add(card[0]);
                                                        Logger.logError(" ROBOT " ,"forthcentercard 25 ::"+fourthCenterCards.toString());
                                                    }

                                                    card[0] = "-";
                                                    robotHandViews[finalSlot].setBackgroundResource(0);

                                                    // This count is a new local inside the Runnable and
                                                    // does not touch the method's counter.
                                                    int emptySlots = 0;
                                                    for (int x = 0; x < robotHand.size(); x++) {
                                                        if (robotHand.get(x).equalsIgnoreCase("-")) {
                                                            emptySlots += 1;
                                                        }
                                                    }
                                                    if (lastCard && emptySlots == robotHand.size()) {
                                                        Message message = new Message();
                                                        message.what = 101;
                                                        gameHandler.sendMessage(message);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return  true;
                                }
                            } else {
                                // centerCardNames holds the name of the top card shown on each
                                // pile, with "-" for none.
                                String pileTop = centerCardNames.get(pile);

                                if (!pileTop.equalsIgnoreCase("-")) {
                                    String pileRank = String.valueOf(pileTop.substring(2));

                                    final int finalPile = pile;
                                    final int finalSlot = slot;

                                    // A king is wild and plays as the next rank on the pile
                                    if (parseIntOrDefault(cardRank) == 13) {
                                        // The king takes the pile's top rank plus one. For
                                        // example, on a top of "x_5" a king becomes prefix + "_6"
                                        // and so always passes the check below.
                                        card[0] = card[0].substring(0, 1) + "_" + (parseIntOrDefault(pileRank) + 1);

                                        cardRank = String.valueOf(card[0].substring(2));
                                    }
                                    // Any other card is played only if its rank is exactly one
                                    // above the top card's rank.
                                    if (parseIntOrDefault(cardRank) == parseIntOrDefault(pileRank) + 1) {
                                        animateMove(robotHandViews[slot], centerCardViews[pile]);

                                        Logger.logError("robot_fivecard: 2 ", ""+this.robotHand.toString());

                                        centerCardNames.set(pile, card[0]);
                                        robotHand.set(slot, "-");

                                        if (uiHandler != null) {
                                            if(!this.isInForeground()) {
                                                final int resID = getResources().getIdentifier(card[0], "drawable", getPackageName());
                                                centerCardViews[pile].setBackgroundResource(resID);
                                                if (finalPile == 0) {
                                                    firstCenterCards.add(card[0]);
                                                    Logger.logError(" ROBOT " ,"firstcentercard 26 ::"+firstCenterCards.toString());
                                                    // A pile is collected once its list holds 12 cards,
                                                    // the last argument being 1; this check runs only in
                                                    // this branch, never when a pile is started above.
                                                    if(firstCenterCards.size()==12) {
                                                        collectPile(firstCenterCards,pile,1);
                                                    }
                                                } else if (finalPile == 1) {
                                                    secondCenterCards.add(card[0]);
                                                    Logger.logError(" ROBOT " ,"secondcentercard 26 ::"+secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, pile,1);
                                                    }
                                                } else if (finalPile == 2) {
                                                    thirdCenterCards.add(card[0]);
                                                    Logger.logError(" ROBOT " ,"thirdcentercard 26 ::"+thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, pile,1);
                                                    }
                                                } else if (finalPile == 3) {
                                                    fourthCenterCards.add(card[0]);
                                                    Logger.logError(" ROBOT " ,"forthcentercard 26 ::"+fourthCenterCards.toString());
                                                    if (fourthCenterCards.size()==12) {
                                                        collectPile(fourthCenterCards,pile,1);
                                                    }
                                                }

                                                // Runs after collectPile, so the hand view is
                                                // cleared even when the pile was just collected.
                                                card[0] = "-";
                                                robotHandViews[slot].setBackgroundResource(0);

                                                emptySlots = 0;

                                                for (int x = 0; x < this.robotHand.size(); x++) {
                                                    if (this.robotHand.get(x).equalsIgnoreCase("-")) {
                                                        emptySlots += 1;
                                                    }
                                                }
                                                // All hand cards played
                                                if (emptySlots == this.robotHand.size()) {
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                }
                                            } else {
                                                // Same steps as the background branch, but delayed;
                                                // the model was already changed, so the pile list
                                                // and the views catch up 500 ms later. Whether this
                                                // card empties the hand is settled now, as above.
                                                final boolean lastCard = Collections.frequency(robotHand, "-") == robotHand.size();
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        final int resID = getResources().getIdentifier(card[0], "drawable", getPackageName());
                                                        centerCardViews[finalPile].setBackgroundResource(resID);


                                                        if (finalPile == 0) {
                                                            firstCenterCards.add(card[0]);
                                                            Logger.logError(" ROBOT " ,"firstcentercard 26 ::"+firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12) {
                                                                collectPile(firstCenterCards,finalPile,1);
                                                            }

                                                        } else if (finalPile == 1) {
                                                            secondCenterCards.add(card[0]);
                                                            Logger.logError(" ROBOT " ,"secondcentercard 26 ::"+secondCenterCards.toString());
                                                            if (secondCenterCards.size() == 12) {
                                                                collectPile(secondCenterCards, finalPile,1);

                                                            }
                                                        } else if (finalPile == 2) {
                                                            thirdCenterCards.add(card[0]);
                                                            Logger.logError(" ROBOT " ,"thirdcentercard 26 ::"+thirdCenterCards.toString());

                                                            if (thirdCenterCards.size() == 12) {
                                                                collectPile(thirdCenterCards, finalPile,1);

                                                            }
                                                        } else if (finalPile == 3) {
                                                            fourthCenterCards.add(card[0]);
                                                            Logger.logError(" ROBOT " ,"forthcentercard 26 ::"+fourthCenterCards.toString());
                                                            if (fourthCenterCards.size()==12) {
                                                                collectPile(fourthCenterCards,finalPile,1);
                                                            }
                                                        }


                                                        card[0] = "-";
                                                        robotHandViews[finalSlot].setBackgroundResource(0);

                                                        int emptySlots = 0;
                                                        for (int x = 0; x < robotHand.size(); x++) {
                                                            if (robotHand.get(x).equalsIgnoreCase("-")) {
                                                                emptySlots += 1;
                                                            }
                                                        }
                                                        if (lastCard && emptySlots == robotHand.size()) {
                                                            Message message = new Message();
                                                            message.what = 101;
                                                            gameHandler.sendMessage(message);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        // Only one card is moved per call; the caller has to call
                                        // again to play more.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when robotActive is false, every hand slot is "-", or no card fits any pile.
        return false;
    }

    /*
     * Computer-turn logic for the game screen. Four piles are kept as string lists, each drawn as a
     * row of three icons. The pile at index 0 is robotDiscardA drawn in robotFirstThreeCardIcons,
     * 1 is robotDiscardB in robotSecondThreeCardIcons, 2 is robotDiscardC in
     * robotThirdThreeCardIcons, and 3 is robotDiscardD in robotFourThreeCardIcons. This
     * index-to-pile mapping is repeated in every branch below, so changing one pile's position
     * means changing all of them.
     */

    /**
     * Makes at most one move per call and then returns. The first rule that applies wins: fill an
     * empty pile with the highest hand card, then play onto a pile whose top has the same rank,
     * then onto a pile whose top is one rank higher, and otherwise play the highest card onto a
     * random pile. Only the same-rank branch for pile 3's second icon returns true; every other
     * path returns false. In the background, views update at once. In the foreground, the redraw is posted
     * 500 ms later on uiHandler, while the list changes happen immediately.
     */
    public boolean playRobotDiscard() {
        // Top card of each of the four piles, "-" when the pile is empty
        robotDiscardTops = new ArrayList<String>();
        // Each pile starts as "-". A pile list with no cards then compares as empty in both later
        // passes, which share this marker with the hand slots.
        robotDiscardTops.add(robotDiscardTops.size(), "-");
        robotDiscardTops.add(robotDiscardTops.size(), "-");
        robotDiscardTops.add(robotDiscardTops.size(), "-");
        robotDiscardTops.add(robotDiscardTops.size(), "-");

        // Only the last list element counts as the pile's top. Earlier cards are consulted only
        // when the three icons are redrawn.
        if (robotDiscardA.size() != 0)
            robotDiscardTops.set(0, robotDiscardA.get(robotDiscardA.size() - 1));

        if (robotDiscardB.size() != 0)
            robotDiscardTops.set(1, robotDiscardB.get(robotDiscardB.size() - 1));

        if (robotDiscardC.size() != 0)
            robotDiscardTops.set(2, robotDiscardC.get(robotDiscardC.size() - 1));

        if (robotDiscardD.size() != 0)
            robotDiscardTops.set(3, robotDiscardD.get(robotDiscardD.size() - 1));

        // maxRank starts at 0, so a card is chosen only if its parsed rank is above 0. If no hand
        // card qualifies, maxCard stays "-" and maxSlot stays 0, and that "-" is what gets appended
        // to the empty pile.
        String maxCard = "-";
        int maxRank = 0, maxSlot = 0;

        // An empty pile takes the highest card of the hand
        for (int pile = 0; pile < 4; pile++) {
            if (robotDiscardTops.get(pile).equalsIgnoreCase("-")) {
                for (int slot = 0; slot < 5; slot++) {
                    String handCard = robotHand.get(slot);
                    if (!handCard.equalsIgnoreCase("-")) {
                        // The rank is everything after the first two characters of the name. For
                        // example, a name whose tail is "12" compares as 12. A name shorter than
                        // two characters would throw here.
                        String handRank = String.valueOf(handCard.substring(2));

                        // The strict less-than keeps the earliest slot among equal ranks. For
                        // example, ranks 7, 9, 9 in slots 0 to 2 pick slot 1.
                        if (maxRank < parseIntOrDefault(handRank)) {
                            maxRank = parseIntOrDefault(handRank);
                            maxCard = handCard;
                            maxSlot = slot;

                        }
                    }
                }

                // An empty pile always receives the card into its first icon. The pile was empty,
                // so icon 0 is the correct position whatever the other icons currently show.
                if (pile == 0) {
                    animateMove(robotHandViews[maxSlot], robotFirstThreeCardIcons[0]);
                    robotDiscardA.add(robotDiscardA.size(), maxCard);
                    // The hand slot is marked "-" before the delayed redraw, so the card is
                    // already out of the hand when any code runs during the 500 ms wait.
                    robotHand.set(maxSlot, "-");

                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    1  :: " + robotDiscardA.toString());
                    if (uiHandler != null) {
                        // In the background there is no delay. In the foreground, the view change is deferred so that
                        // it follows the animateMove started just above.
                        if (!isInForeground()) {
                            // getIdentifier looks up a drawable whose resource name equals the
                            // card string. Card names must therefore match drawable file names
                            // exactly. An unknown name yields 0, which leaves the icon with no
                            // background.
                            int cardRes = getResources().getIdentifier(maxCard, "drawable", getPackageName());
                            robotFirstThreeCardIcons[0].setBackgroundResource(cardRes);
                            robotHandViews[maxSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            // Copies into final locals because the anonymous Runnable can capture
                            // only effectively final values, and maxCard and maxSlot change as the
                            // loop runs.
                            final String finalCard = maxCard;
                            final int finalSlot = maxSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int cardRes = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[0].setBackgroundResource(cardRes);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    // This ends the turn even if other piles are empty too; they are filled on
                    // later calls.
                    return false;
                }

                if (pile == 1) {
                    animateMove(robotHandViews[maxSlot], robotSecondThreeCardIcons[0]);
                    robotDiscardB.add(robotDiscardB.size(), maxCard);
                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    2  :: " + robotDiscardA.toString());
                    robotHand.set(maxSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int cardRes = getResources().getIdentifier(maxCard, "drawable", getPackageName());
                            robotSecondThreeCardIcons[0].setBackgroundResource(cardRes);
                            robotHandViews[maxSlot].setBackgroundResource(0);
                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = maxCard;
                            final int finalSlot = maxSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int cardRes = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotSecondThreeCardIcons[0].setBackgroundResource(cardRes);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }

                if (pile == 2) {
                    animateMove(robotHandViews[maxSlot], robotThirdThreeCardIcons[0]);
                    robotDiscardC.add(robotDiscardC.size(), maxCard);
                    robotHand.set(maxSlot, "-");
                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    3  :: " + robotDiscardA.toString());
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int cardRes = getResources().getIdentifier(maxCard, "drawable", getPackageName());
                            robotThirdThreeCardIcons[0].setBackgroundResource(cardRes);
                            robotHandViews[maxSlot].setBackgroundResource(0);
                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = maxCard;
                            final int finalSlot = maxSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int cardRes = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotThirdThreeCardIcons[0].setBackgroundResource(cardRes);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }

                if (pile == 3) {
                    animateMove(robotHandViews[maxSlot], robotFourThreeCardIcons[0]);
                    robotDiscardD.add(robotDiscardD.size(), maxCard);
                    robotHand.set(maxSlot, "-");
                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    4  :: " + robotDiscardA.toString());
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int cardRes = getResources().getIdentifier(maxCard, "drawable", getPackageName());
                            robotFourThreeCardIcons[0].setBackgroundResource(cardRes);
                            robotHandViews[maxSlot].setBackgroundResource(0);
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = maxCard;
                            final int finalSlot = maxSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int cardRes = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFourThreeCardIcons[0].setBackgroundResource(cardRes);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            }
        }

        // Every pile goes through the same-rank test before any pile is tried for a card one rank
        // below, and the random fallback comes last.
        for (int pile = 0; pile < 4; pile++) {
            String pileTop = robotDiscardTops.get(pile);
            // A hand card of the same rank as the pile's top card
            if (!pileTop.equalsIgnoreCase("-")) {
                // A pile that reached this point is never "-", because the empty-pile pass has
                // already returned for any empty pile.
                String pileRank = String.valueOf(pileTop.substring(2));
                for (int slot = 0; slot < 5; slot++) {
                    String handCard = robotHand.get(slot);
                    if (!handCard.equalsIgnoreCase("-")) {
                        String handRank = String.valueOf(handCard.substring(2));
                        // Ranks are compared as numbers after parseIntOrDefault. Two names with
                        // the same rank tail but different first two characters match. For
                        // example, any two cards whose tails parse to 5 are treated as the same
                        // rank.
                        if (parseIntOrDefault(pileRank) == parseIntOrDefault(handRank)) {
                            if (pile == 0) {
                            // Icon visibility, not list size, decides which of the three icons
                            // receives the card. The first hidden icon is filled left to right.
                            if (robotFirstThreeCardIcons[0].getVisibility() != View.VISIBLE) {

                                animateMove(robotHandViews[slot], robotFirstThreeCardIcons[0]);
                                robotDiscardA.add(robotDiscardA.size(), handCard);

                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    5  :: " + robotDiscardA.toString());
                                robotHand.set(slot, "-");

                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                        robotFirstThreeCardIcons[0].setBackgroundResource(cardRes);
                                        robotHandViews[slot].setBackgroundResource(0);
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    } else {
                                        // Unlike maxCard, handCard is declared inside the loop body and
                                        // never reassigned, so the Runnable can capture it
                                        // directly. Only slot needs a final copy.
                                        final int finalSlot = slot;
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(cardRes);
                                                robotHandViews[finalSlot].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                }
                                return false;

                            } else if (robotFirstThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                animateMove(robotHandViews[slot], robotFirstThreeCardIcons[1]);
                                robotDiscardA.add(robotDiscardA.size(), handCard);
                                robotHand.set(slot, "-");
                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    6  :: " + robotDiscardA.toString());
                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                        robotFirstThreeCardIcons[1].setBackgroundResource(cardRes);
                                        robotHandViews[slot].setBackgroundResource(0);
                                        // Makes icon 0 visible again along with icon 1, so the row
                                        // always shows as a contiguous run from the left.
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    } else {
                                        final int finalSlot = slot;
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(cardRes);
                                                robotHandViews[finalSlot].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                }
                                return false;

                            } else if (robotFirstThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                animateMove(robotHandViews[slot], robotFirstThreeCardIcons[2]);
                                robotDiscardA.add(robotDiscardA.size(), handCard);
                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    7  :: " + robotDiscardA.toString());
                                robotHand.set(slot, "-");
                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                        robotFirstThreeCardIcons[2].setBackgroundResource(cardRes);
                                        robotHandViews[slot].setBackgroundResource(0);
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                    } else {
                                        final int finalSlot = slot;
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(cardRes);
                                                robotHandViews[finalSlot].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                }
                                return false;

                            } else if (robotFirstThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                animateMove(robotHandViews[slot], robotFirstThreeCardIcons[2]);
                                robotDiscardA.add(robotDiscardA.size(), handCard);
                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    8  :: " + robotDiscardA.toString());
                                robotHand.set(slot, "-");
                                if (uiHandler != null) {
                                    if (!isInForeground()) {
                                        int topRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                        robotFirstThreeCardIcons[2].setBackgroundResource(topRes);

                                        int secondRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                        robotFirstThreeCardIcons[1].setBackgroundResource(secondRes);

                                        int thirdRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                        robotFirstThreeCardIcons[0].setBackgroundResource(thirdRes);

                                        robotHandViews[slot].setBackgroundResource(0);
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                    } else {
                                        final int finalSlot = slot;
                                        // The delayed redraw reads the list when it runs, not when
                                        // it is posted. Any card added to the same pile within the
                                        // 500 ms appears in the redraw instead of the one added
                                        // here.
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int topRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(topRes);

                                                int secondRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(secondRes);

                                                int thirdRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                robotHandViews[finalSlot].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                    // The return is inside the uiHandler check. With a null
                                    // uiHandler this branch falls through and the search continues
                                    // after the card has already moved.
                                    return false;
                                }

                                }
                            } else if (pile == 1) {
                                if (robotSecondThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotSecondThreeCardIcons[0]);
                                    robotDiscardB.add(robotDiscardB.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotSecondThreeCardIcons[0].setBackgroundResource(cardRes);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int cardRes = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[0].setBackgroundResource(cardRes);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                        // This code runs after the delayed-or-immediate choice
                                        // whenever uiHandler is non-null. It appends handCard to
                                        // robotDiscardB again and sets the icon right away, so the
                                        // foreground path's delay does not hold back this icon.
                                        robotDiscardB.add(robotDiscardB.size(), handCard);
                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                        robotSecondThreeCardIcons[0].setBackgroundResource(resId);
                                        robotHandViews[slot].setBackgroundResource(0);
                                        robotHand.set(slot, "-");
                                        robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    }
                                    return false;
                                } else if (robotSecondThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotSecondThreeCardIcons[1]);
                                    robotDiscardB.add(robotDiscardB.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotSecondThreeCardIcons[1].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[1].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotSecondThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotSecondThreeCardIcons[2]);
                                    robotDiscardB.add(robotDiscardB.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotSecondThreeCardIcons[2].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[2].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotSecondThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotSecondThreeCardIcons[2]);
                                    robotDiscardB.add(robotDiscardB.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int topRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                            robotSecondThreeCardIcons[2].setBackgroundResource(topRes);

                                            int secondRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                            robotSecondThreeCardIcons[1].setBackgroundResource(secondRes);

                                            int thirdRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                            robotSecondThreeCardIcons[0].setBackgroundResource(thirdRes);

                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int topRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[2].setBackgroundResource(topRes);

                                                    int secondRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[1].setBackgroundResource(secondRes);

                                                    int thirdRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                }
                            } else if (pile == 2) {
                                if (robotThirdThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotThirdThreeCardIcons[0]);
                                    robotDiscardC.add(robotDiscardC.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotThirdThreeCardIcons[0].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[0].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotThirdThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotThirdThreeCardIcons[1]);
                                    robotDiscardC.add(robotDiscardC.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotThirdThreeCardIcons[1].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[1].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotThirdThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotThirdThreeCardIcons[2]);
                                    robotDiscardC.add(robotDiscardC.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotThirdThreeCardIcons[2].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[2].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotThirdThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotThirdThreeCardIcons[2]);
                                    robotDiscardC.add(robotDiscardC.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int topRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                            robotThirdThreeCardIcons[2].setBackgroundResource(topRes);

                                            int secondRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                            robotThirdThreeCardIcons[1].setBackgroundResource(secondRes);

                                            int thirdRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                            robotThirdThreeCardIcons[0].setBackgroundResource(thirdRes);

                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int topRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[2].setBackgroundResource(topRes);

                                                    int secondRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[1].setBackgroundResource(secondRes);

                                                    int thirdRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                }
                            } else if (pile == 3) {
                                if (robotFourThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotFourThreeCardIcons[0]);
                                    robotDiscardD.add(robotDiscardD.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotFourThreeCardIcons[0].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotFourThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotFourThreeCardIcons[1]);
                                    robotDiscardD.add(robotDiscardD.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    // This is the single path in the method that returns true.
                                    return true;
                                } else if (robotFourThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotFourThreeCardIcons[2]);
                                    robotDiscardD.add(robotDiscardD.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                            robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                    robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotFourThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                    animateMove(robotHandViews[slot], robotFourThreeCardIcons[2]);
                                    robotDiscardD.add(robotDiscardD.size(), handCard);
                                    robotHand.set(slot, "-");
                                    if (uiHandler != null) {
                                        if (!isInForeground()) {
                                            int topRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                            robotFourThreeCardIcons[2].setBackgroundResource(topRes);

                                            int secondRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                            robotFourThreeCardIcons[1].setBackgroundResource(secondRes);

                                            int thirdRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                            robotFourThreeCardIcons[0].setBackgroundResource(thirdRes);

                                            robotHandViews[slot].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalSlot = slot;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int topRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[2].setBackgroundResource(topRes);

                                                    int secondRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(secondRes);

                                                    int thirdRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

            // A hand card one rank below the pile's top card
            for (int pile = 0; pile < 4; pile++) {
                String rs2 = robotDiscardTops.get(pile);
                if (!rs2.equalsIgnoreCase("-")) {
                    String maxCrd2 = String.valueOf(rs2.substring(2));
                    for (int slot = 0; slot < 5; slot++) {
                        String handCard = robotHand.get(slot);
                        if (!handCard.equalsIgnoreCase("-")) {
                            String handRank = String.valueOf(handCard.substring(2));
                            // No wrap-around is applied. A top of rank 1 looks for rank 0, which
                            // is whatever parseIntOrDefault returns for a name that does not
                            // parse.
                            if (parseIntOrDefault(maxCrd2) - 1 == parseIntOrDefault(handRank)) {
                                if (pile == 0) {
                                    // Icon 0 is skipped here. This pass can only reach a non-empty
                                    // pile, so it starts at icon 1, on the assumption that icon 0
                                    // already shows that pile's top.
                                    if (robotFirstThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotFirstThreeCardIcons[1]);
                                        robotDiscardA.add(robotDiscardA.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFirstThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotFirstThreeCardIcons[2]);
                                        robotDiscardA.add(robotDiscardA.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFirstThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotFirstThreeCardIcons[2]);
                                        robotDiscardA.add(robotDiscardA.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int topRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(topRes);

                                                int secondRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(secondRes);

                                                int thirdRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int topRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[2].setBackgroundResource(topRes);

                                                        int secondRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(secondRes);

                                                        int thirdRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                } else if (pile == 1) {
                                    if (robotSecondThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotSecondThreeCardIcons[1]);
                                        robotDiscardB.add(robotDiscardB.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotSecondThreeCardIcons[1].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[1].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotSecondThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotSecondThreeCardIcons[2]);
                                        robotDiscardB.add(robotDiscardB.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotSecondThreeCardIcons[2].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[2].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotSecondThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotSecondThreeCardIcons[2]);
                                        robotDiscardB.add(robotDiscardB.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int topRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[2].setBackgroundResource(topRes);

                                                int secondRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[1].setBackgroundResource(secondRes);

                                                int thirdRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int topRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[2].setBackgroundResource(topRes);

                                                        int secondRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[1].setBackgroundResource(secondRes);

                                                        int thirdRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                } else if (pile == 2) {
                                    if (robotThirdThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotThirdThreeCardIcons[1]);
                                        robotDiscardC.add(robotDiscardC.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotThirdThreeCardIcons[1].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[1].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotThirdThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotThirdThreeCardIcons[2]);
                                        robotDiscardC.add(robotDiscardC.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotThirdThreeCardIcons[2].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[2].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotThirdThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotThirdThreeCardIcons[2]);
                                        robotDiscardC.add(robotDiscardC.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int topRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[2].setBackgroundResource(topRes);

                                                int secondRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[1].setBackgroundResource(secondRes);

                                                int thirdRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int topRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[2].setBackgroundResource(topRes);

                                                        int secondRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[1].setBackgroundResource(secondRes);

                                                        int thirdRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                } else if (pile == 3) {
                                    if (robotFourThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotFourThreeCardIcons[1]);
                                        robotDiscardD.add(robotDiscardD.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFourThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotFourThreeCardIcons[2]);
                                        robotDiscardD.add(robotDiscardD.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(handCard, "drawable", getPackageName());
                                                        robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                                        robotHandViews[finalSlot].setBackgroundResource(0);
                                                        robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFourThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                        animateMove(robotHandViews[slot], robotFourThreeCardIcons[2]);
                                        robotDiscardD.add(robotDiscardD.size(), handCard);
                                        robotHand.set(slot, "-");
                                        if (uiHandler != null) {
                                            if (!isInForeground()) {
                                                int topRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[2].setBackgroundResource(topRes);

                                                int secondRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(secondRes);

                                                int thirdRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                robotHandViews[slot].setBackgroundResource(0);
                                                robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalSlot = slot;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // This delayed redraw checks that robotDiscardD is
                                                        // non-empty before reading from it. It still reads
                                                        // the last three entries, so it assumes at least
                                                        // three when it runs.
                                                        if (robotDiscardD.size() != 0) {
                                                            int topRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[2].setBackgroundResource(topRes);

                                                            int secondRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[1].setBackgroundResource(secondRes);

                                                            int thirdRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(thirdRes);

                                                            robotHandViews[finalSlot].setBackgroundResource(0);
                                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // No other move: the highest hand card goes onto a randomly chosen pile
            String bestCard = "-";
            int bestRank = 0;
            int bestSlot = 0;
            for (int k = 0; k < 5; k++) {
                String handCard = robotHand.get(k);
                if (!handCard.equalsIgnoreCase("-")) {
                    String handRank = String.valueOf(handCard.substring(2));
                    if (bestRank < parseIntOrDefault(handRank)) {
                        bestRank = parseIntOrDefault(handRank);
                        bestSlot = k;
                        bestCard = handCard;
                    }
                }
            }
            // A new Random is created on each call. nextInt(4) gives 0 to 3, one value per pile,
            // so every value reaches one of the four branches below.
            int pile = new Random().nextInt(4);
            if (pile == 0) {
                Logger.logError("  kim lee  >>>>>>  0000 ", "   row no  == 0                 >>>>>>   row no ::   " + pile);
                if (robotFirstThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFirstThreeCardIcons[0]);
                    robotDiscardA.add(robotDiscardA.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotFirstThreeCardIcons[0].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[0].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFirstThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFirstThreeCardIcons[1]);
                    robotDiscardA.add(robotDiscardA.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFirstThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFirstThreeCardIcons[2]);
                    robotDiscardA.add(robotDiscardA.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFirstThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFirstThreeCardIcons[2]);
                    robotDiscardA.add(robotDiscardA.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int topRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                            robotFirstThreeCardIcons[2].setBackgroundResource(topRes);

                            int secondRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                            robotFirstThreeCardIcons[1].setBackgroundResource(secondRes);

                            int thirdRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                            robotFirstThreeCardIcons[0].setBackgroundResource(thirdRes);

                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            // Only the slot needs a final copy. The redraw takes its cards from
                            // robotDiscardA at run time rather than from bestCard.
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int topRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                    robotFirstThreeCardIcons[2].setBackgroundResource(topRes);

                                    int secondRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                    robotFirstThreeCardIcons[1].setBackgroundResource(secondRes);

                                    int thirdRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                    robotFirstThreeCardIcons[0].setBackgroundResource(thirdRes);

                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            } else if (pile == 1) {
                Logger.logError("  kim lee  >>>>>> 1111   ", "   row no  == 1                 >>>>>>   row no ::   " + pile);
                if (robotSecondThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotSecondThreeCardIcons[0]);
                    robotDiscardB.add(robotDiscardB.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotSecondThreeCardIcons[0].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotSecondThreeCardIcons[0].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotSecondThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotSecondThreeCardIcons[1]);
                    robotDiscardB.add(robotDiscardB.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotSecondThreeCardIcons[1].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotSecondThreeCardIcons[1].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotSecondThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotSecondThreeCardIcons[2]);
                    robotDiscardB.add(robotDiscardB.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotSecondThreeCardIcons[2].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotSecondThreeCardIcons[2].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotSecondThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotSecondThreeCardIcons[2]);
                    robotDiscardB.add(robotDiscardB.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int topRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                            robotSecondThreeCardIcons[2].setBackgroundResource(topRes);

                            int secondRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                            robotSecondThreeCardIcons[1].setBackgroundResource(secondRes);

                            int thirdRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                            robotSecondThreeCardIcons[0].setBackgroundResource(thirdRes);

                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int topRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                    robotSecondThreeCardIcons[2].setBackgroundResource(topRes);

                                    int secondRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                    robotSecondThreeCardIcons[1].setBackgroundResource(secondRes);

                                    int thirdRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                    robotSecondThreeCardIcons[0].setBackgroundResource(thirdRes);

                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotSecondThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotSecondThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotSecondThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            } else if (pile == 2) {
                Logger.logError("  kim lee  >>>>>> 2222   ", "   row no  == 2                 >>>>>>   row no ::   " + pile);
                if (robotThirdThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotThirdThreeCardIcons[0]);
                    robotDiscardC.add(robotDiscardC.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotThirdThreeCardIcons[0].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotThirdThreeCardIcons[0].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotThirdThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotThirdThreeCardIcons[1]);
                    robotDiscardC.add(robotDiscardC.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotThirdThreeCardIcons[1].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotThirdThreeCardIcons[1].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotThirdThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotThirdThreeCardIcons[2]);
                    robotDiscardC.add(robotDiscardC.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotThirdThreeCardIcons[2].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotThirdThreeCardIcons[2].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotThirdThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotThirdThreeCardIcons[2]);
                    robotDiscardC.add(robotDiscardC.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int topRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                            robotThirdThreeCardIcons[2].setBackgroundResource(topRes);

                            int secondRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                            robotThirdThreeCardIcons[1].setBackgroundResource(secondRes);

                            int thirdRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                            robotThirdThreeCardIcons[0].setBackgroundResource(thirdRes);

                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int topRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                    robotThirdThreeCardIcons[2].setBackgroundResource(topRes);

                                    int secondRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                    robotThirdThreeCardIcons[1].setBackgroundResource(secondRes);

                                    int thirdRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                    robotThirdThreeCardIcons[0].setBackgroundResource(thirdRes);

                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotThirdThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotThirdThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotThirdThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            } else if (pile == 3) {
                Logger.logError("  kim lee  >>>>>> 3333   ", "   row no  == 3                 >>>>>>   row no ::   " + pile);
                if (robotFourThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFourThreeCardIcons[0]);
                    robotDiscardD.add(robotDiscardD.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotFourThreeCardIcons[0].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFourThreeCardIcons[0].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFourThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFourThreeCardIcons[1]);
                    robotDiscardD.add(robotDiscardD.size(), bestCard);
                    robotHand.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotFourThreeCardIcons[1].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFourThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFourThreeCardIcons[2]);
                    robotDiscardD.add(robotDiscardD.size(), bestCard);
                    // In this branch and the one after it, the hand slot is cleared inside the
                    // display step, not before it. In the foreground, robotHand still holds the card for the
                    // 500 ms delay. With a null uiHandler the slot is never cleared.
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(bestCard, "drawable", getPackageName());
                            robotFourThreeCardIcons[2].setBackgroundResource(resId);
                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotHand.set(bestSlot, "-");
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotHand.set(finalSlot, "-");
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFourThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                    animateMove(robotHandViews[bestSlot], robotFourThreeCardIcons[2]);
                    // Here the card is added to robotDiscardD only inside the display step. In the
                    // foreground it joins the pile after the 500 ms delay, and with a null uiHandler it is
                    // never added even though animateMove has already run.
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            robotDiscardD.add(robotDiscardD.size(), bestCard);
                            int topRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                            robotFourThreeCardIcons[2].setBackgroundResource(topRes);

                            int secondRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                            robotFourThreeCardIcons[1].setBackgroundResource(secondRes);

                            int thirdRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                            robotFourThreeCardIcons[0].setBackgroundResource(thirdRes);

                            robotHandViews[bestSlot].setBackgroundResource(0);
                            robotHand.set(bestSlot, "-");
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalCard = bestCard;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    robotDiscardD.add(robotDiscardD.size(), finalCard);
                                    int topRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                    robotFourThreeCardIcons[2].setBackgroundResource(topRes);

                                    int secondRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                    robotFourThreeCardIcons[1].setBackgroundResource(secondRes);

                                    int thirdRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                    robotFourThreeCardIcons[0].setBackgroundResource(thirdRes);

                                    robotHandViews[finalSlot].setBackgroundResource(0);
                                    robotHand.set(finalSlot, "-");
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            }

        // Not reached in practice: the fallback above returns on every path.
        return false;
    }

    /**
     * Tries the robot's top card, the last entry of robotStock, on the four centre piles in order
     * 0 to 3. It plays on the first pile that accepts the card and returns true, or returns false
     * if no pile takes it. robotStock must not be empty, or get(size - 1) throws.
     */
    public boolean playRobotStockCard() {

        for (int i = 0; i < 4; i++) {
            String topCard = robotStock.get(robotStock.size() - 1);
            // Card names have a one-character prefix, an underscore, then the rank, so
            // substring(2) is the rank: "x_12" gives "12". Ranks run 1 to 13, with 13 the king.
            String rank = String.valueOf(topCard.substring(2));
            // A pile counts as empty when its top name is "-", not when its list is empty; in the
            // foreground its view gets the picture only 500 ms after the name.
            if (centerCardNames.get(i).equalsIgnoreCase("-")) {
                // a king is wild and starts an empty pile as an ace
                if (parseIntOrDefault(rank) == 13) {
                    // Keeps the first character and turns the king into rank 1: "x_13" becomes
                    // "x_1". The pile then records an ace, not a king.
                    topCard = topCard.substring(0, 1) + "_1";
                    rank = String.valueOf(topCard.substring(2));
                }
                // Only an ace, or a king turned into one above, may start an empty pile. Any other
                // card moves on to the next pile.
                if (parseIntOrDefault(rank) == 1) {
                    // The move animation starts before the target view gets its image, whichever
                    // branch follows.
                    animateMove(robotStockTop, centerCardViews[i]);
                    // The pile's top name is updated at once, even when the image and list update
                    // are posted later. This lets the next check of this pile see the new top card
                    // during the delay.
                    centerCardNames.set(i, topCard);
                    if (uiHandler != null) {
                        if (!isInForeground()) {
                            int resId = getResources().getIdentifier(topCard, "drawable", getPackageName());
                            centerCardViews[i].setBackgroundResource(resId);


                            if (i == 0) {
                                firstCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "firstcentercard 13 ::" + firstCenterCards.toString());


                            } else if (i == 1) {
                                secondCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "secondcentercard 13 ::" + secondCenterCards.toString());

                            } else if (i == 2) {
                                thirdCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "thirdcentercard 13 ::" + thirdCenterCards.toString());

                            } else if (i == 3) {
                                fourthCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "forthcentercard 13 ::" + fourthCenterCards.toString());

                            }
                            // The robot's last card is never removed from the list. When it is
                            // played, the robot has emptied its stock and the game ends instead.
                            if (robotStock.size() > 1) {
                                robotStock.remove(robotStock.size() - 1);
                                Logger.logError("robot cardsize 1", "" + robotStock.toString());
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The new top card is read when the runnable runs, not
                                            // when it is posted. The list must not be changed in
                                            // those 40 ms in a way that would show the wrong card.
                                            String newTopCard = robotStock.get(robotStock.size() - 1);
                                            int imageResourceId = getResources().getIdentifier(newTopCard, "drawable", getPackageName());
                                            robotStockTop.setBackgroundResource(imageResourceId);
                                        }
                                    }, 40);
                                }


                            } else {
                                Logger.logError("robot cardsize 2", "" + robotStock.toString());

                                // A background of 0 clears the stock view, as no card is left to
                                // show.
                                robotStockTop.setBackgroundResource(0);
                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                discardedThisTurn = false;
                                stopRobotRingPulse();

                                robotStockCountText.setText("1");
                                // The gameOver flag makes sure onGameOver is called only once.
                                // Several posted runnables can reach this branch.
                                if (!gameOver) {
                                    onGameOver("You Lost", bootChips);

                                    gameOver = true;
                                    discardedThisTurn = false;
                                    // With robotActive false, the robot takes no more turns after
                                    // the game has ended.
                                    robotActive = false;
                                }

                            }
                            int stockCount = Integer.parseInt(robotStockCountText.getText().toString()) - 1;
                            if (stockCount == 1) {
                                robotBlindCard.setBackgroundResource(0);
                            }
                            robotStockCountText.setText("" + stockCount);
                        } else if (!isInForeground()) {
                            int resId = getResources().getIdentifier(topCard, "drawable", getPackageName());
                            centerCardViews[i].setBackgroundResource(resId);


                            if (i == 0) {
                                firstCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "firstcentercard 13 ::" + firstCenterCards.toString());


                            } else if (i == 1) {
                                secondCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "secondcentercard 13 ::" + secondCenterCards.toString());

                            } else if (i == 2) {
                                thirdCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "thirdcentercard 13 ::" + thirdCenterCards.toString());

                            } else if (i == 3) {
                                fourthCenterCards.add(topCard);
                                Logger.logError(" ROBOT ", "forthcentercard 13 ::" + fourthCenterCards.toString());

                            }
                            if (robotStock.size() > 1) {
                                robotStock.remove(robotStock.size() - 1);
                                Logger.logError("robot cardsize 1", "" + robotStock.toString());
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String newTopCard = robotStock.get(robotStock.size() - 1);
                                            int imageResourceId = getResources().getIdentifier(newTopCard, "drawable", getPackageName());
                                            robotStockTop.setBackgroundResource(imageResourceId);
                                        }
                                    }, 40);
                                }


                            } else {
                                Logger.logError("robot cardsize 2", "" + robotStock.toString());

                                robotStockTop.setBackgroundResource(0);
                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                discardedThisTurn = false;
                                stopRobotRingPulse();

                                robotStockCountText.setText("1");
                                if (!gameOver) {
                                    onGameOver("You Lost", bootChips);

                                    gameOver = true;
                                    discardedThisTurn = false;
                                    robotActive = false;
                                }

                            }
                            // parseIntOrDefault is used here, so non-numeric text in the count
                            // view does not throw. The Integer.parseInt calls in the other
                            // branches do throw on such text.
                            int stockCount = parseIntOrDefault(robotStockCountText.getText().toString()) - 1;
                            // When the count drops to 1, the player photo's background is cleared.
                            if (stockCount == 1) {
                                robotBlindCard.setBackgroundResource(0);
                            }
                            robotStockCountText.setText("" + stockCount);
                        } else {
                            // The card name and pile index are copied into final locals so the
                            // anonymous Runnable can capture them. The loop variable i cannot be
                            // captured.
                            String finalTopCard = topCard;
                            final int finalI = i;
                            // On this path the image, the pile list and the robot's stock are
                            // updated 500 ms later. For that time, centerCardNames is ahead of the
                            // pile list and of robotStock.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalTopCard, "drawable", getPackageName());
                                    centerCardViews[finalI].setBackgroundResource(resId);
                                    if (finalI == 0) {
                                        firstCenterCards.add(finalTopCard);
                                        Logger.logError(" ROBOT ", "firstcentercard 13 ::" + firstCenterCards.toString());

                                    } else if (finalI == 1) {
                                        secondCenterCards.add(finalTopCard);
                                        Logger.logError(" ROBOT ", "secondcentercard 13 ::" + secondCenterCards.toString());

                                    } else if (finalI == 2) {
                                        thirdCenterCards.add(finalTopCard);
                                        Logger.logError(" ROBOT ", "thirdcentercard 13 ::" + thirdCenterCards.toString());

                                    } else if (finalI == 3) {
                                        fourthCenterCards.add(finalTopCard);
                                        Logger.logError(" ROBOT ", "forthcentercard 13 ::" + fourthCenterCards.toString());

                                    }
                                    if (robotStock.size() > 1) {
                                        robotStock.remove(robotStock.size() - 1);
                                        Logger.logError("robot cardsize 1", "" + robotStock.toString());
                                        if (uiHandler != null) {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String newTopCard = robotStock.get(robotStock.size() - 1);
                                                    int imageResourceId = getResources().getIdentifier(newTopCard, "drawable", getPackageName());
                                                    robotStockTop.setBackgroundResource(imageResourceId);
                                                }
                                            }, 40);
                                        }


                                    } else {
                                        Logger.logError("robot cardsize 2", "" + robotStock.toString());

                                        robotStockTop.setBackgroundResource(0);
                                        System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                        discardedThisTurn = false;
                                        stopRobotRingPulse();
                                        robotStockCountText.setText("1");
                                        if (!gameOver) {
                                            onGameOver("You Lost", bootChips);
                                            gameOver = true;
                                            discardedThisTurn = false;
                                            robotActive = false;
                                        }

                                    }
                                    int stockCount = Integer.parseInt(robotStockCountText.getText().toString()) - 1;
                                    if (stockCount == 1) {
                                        robotBlindCard.setBackgroundResource(0);
                                    }
                                    robotStockCountText.setText("" + stockCount);
                                }
                            }, 500);
                        }
                    }
                    return true;
                }
            } else {

                // A name of "-" marks a pile slot with no known top card. Such a slot accepts
                // nothing here.
                String pileTop = centerCardNames.get(i);
                if (!pileTop.equalsIgnoreCase("-")) {
                    String pileRank = String.valueOf(pileTop.substring(2));
                    // a king is wild and takes the value the pile needs next
                    if (parseIntOrDefault(rank) == 13) {

                        // A king becomes the rank one above the pile's top card and keeps its
                        // prefix. On a pile topped by "y_5", the king "x_13" becomes "x_6".
                        topCard = topCard.substring(0, 1) + "_" + (parseIntOrDefault(pileRank) + 1);
                        rank = String.valueOf(topCard.substring(2));
                    }

                    // A card goes on a pile only if its rank is exactly one above the top card's
                    // rank. Kings were already converted above, so they always match here.
                    if (parseIntOrDefault(rank) == parseIntOrDefault(pileRank) + 1) {
                        animateMove(robotStockTop, centerCardViews[i]);
                        centerCardNames.set(i, topCard);
                        if (uiHandler != null) {
                            // The foreground path delays the update by 500 ms, likely so the move
                            // animation can play first. The background path below updates the pile
                            // straight away.
                            if (isInForeground()) {
                                String finalTopCard = topCard;
                                final int finalI = i;
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int resId = getResources().getIdentifier(finalTopCard, "drawable", getPackageName());
                                        centerCardViews[finalI].setBackgroundResource(resId);


                                        if (finalI == 0) {
                                            firstCenterCards.add(finalTopCard);
                                            Logger.logError(" ROBOT ", "firstcentercard 14 ::" + firstCenterCards.toString());
                                            // A pile of 12 cards holds ranks 1 to 12 in a row, so
                                            // it is complete and is collected. For example, a king
                                            // played on an 11 becomes 12, the size reaches 12, and
                                            // the pile is collected. Kings are stored with their
                                            // converted rank, so 13 never appears in a pile.
                                            if (firstCenterCards.size() == 12) {
                                                collectPile(firstCenterCards, finalI, 1);
                                            }

                                        } else if (finalI == 1) {
                                            secondCenterCards.add(finalTopCard);
                                            Logger.logError(" ROBOT ", "secondcentercard 14 ::" + secondCenterCards.toString());
                                            if (secondCenterCards.size() == 12) {
                                                collectPile(secondCenterCards, finalI, 1);
                                            }

                                        } else if (finalI == 2) {
                                            thirdCenterCards.add(finalTopCard);
                                            Logger.logError(" ROBOT ", "thirdcentercard 14 ::" + thirdCenterCards.toString());
                                            if (thirdCenterCards.size() == 12) {
                                                collectPile(thirdCenterCards, finalI, 1);
                                            }

                                        } else if (finalI == 3) {
                                            fourthCenterCards.add(finalTopCard);
                                            Logger.logError(" ROBOT ", "forthcentercard 14 ::" + fourthCenterCards.toString());
                                            if (fourthCenterCards.size() == 12) {
                                                collectPile(fourthCenterCards, finalI, 1);
                                            }

                                        }
                                        // This follows the same rule as the empty-pile case. The
                                        // robot's last card stays in the list, and playing it ends
                                        // the game.
                                        if (robotStock.size() > 1) {
                                            robotStock.remove(robotStock.size() - 1);
                                            Logger.logError("robot cardsize 3", "" + robotStock.toString());

                                            if (uiHandler != null) {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String newTopCard = robotStock.get(robotStock.size() - 1);
                                                        int imageResourceId = getResources().getIdentifier(newTopCard, "drawable", getPackageName());
                                                        robotStockTop.setBackgroundResource(imageResourceId);
                                                    }
                                                }, 40);
                                            }


                                        } else {
                                            Logger.logError("robot cardsize 4", "" + robotStock.toString());
                                            robotStockTop.setBackgroundResource(0);
                                            System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                            discardedThisTurn = false;
                                            stopRobotRingPulse();
                                            robotStockCountText.setText("1");
                                            if (!gameOver) {
                                                onGameOver("You Lost", bootChips);
                                                gameOver = true;
                                                discardedThisTurn = false;
                                                robotActive = false;
                                            }

                                        }
                                        // Integer.parseInt throws NumberFormatException if the
                                        // count text is not a plain integer.
                                        int stockCount = Integer.parseInt(robotStockCountText.getText().toString()) - 1;
                                        if (stockCount == 1) {
                                            robotBlindCard.setBackgroundResource(0);
                                        }
                                        robotStockCountText.setText("" + stockCount);
                                    }
                                }, 500);

                            } else {
                                // On the background path, the resource is looked up by the card name
                                // as a drawable. An unknown name gives id 0, which leaves the view
                                // with no background.
                                int resId = getResources().getIdentifier(topCard, "drawable", getPackageName());
                                centerCardViews[i].setBackgroundResource(resId);


                                if (i == 0) {
                                    firstCenterCards.add(topCard);
                                    Logger.logError(" ROBOT ", "firstcentercard 14 ::" + firstCenterCards.toString());
                                    // The same complete-pile check as in the delayed branch, using
                                    // the live index i.
                                    if (firstCenterCards.size() == 12) {
                                        collectPile(firstCenterCards, i, 1);
                                    }

                                } else if (i == 1) {
                                    secondCenterCards.add(topCard);
                                    Logger.logError(" ROBOT ", "secondcentercard 14 ::" + secondCenterCards.toString());
                                    if (secondCenterCards.size() == 12) {
                                        collectPile(secondCenterCards, i, 1);
                                    }

                                } else if (i == 2) {
                                    thirdCenterCards.add(topCard);
                                    Logger.logError(" ROBOT ", "thirdcentercard 14 ::" + thirdCenterCards.toString());
                                    if (thirdCenterCards.size() == 12) {
                                        collectPile(thirdCenterCards, i, 1);
                                    }
                                } else if (i == 3) {
                                    fourthCenterCards.add(topCard);
                                    Logger.logError(" ROBOT ", "forthcentercard 14 ::" + fourthCenterCards.toString());
                                    if (fourthCenterCards.size() == 12) {
                                        collectPile(fourthCenterCards, i, 1);
                                    }
                                }
                                if (robotStock.size() > 1) {
                                    robotStock.remove(robotStock.size() - 1);
                                    Logger.logError("robot cardsize 3", "" + robotStock.toString());
                                    if (uiHandler != null) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String newTopCard = robotStock.get(robotStock.size() - 1);
                                                int imageResourceId = getResources().getIdentifier(newTopCard, "drawable", getPackageName());
                                                robotStockTop.setBackgroundResource(imageResourceId);
                                            }
                                        }, 40);
                                    }


                                } else {
                                    Logger.logError("robot cardsize 4", "" + robotStock.toString());
                                    robotStockTop.setBackgroundResource(0);
                                    System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                    discardedThisTurn = false;
                                    stopRobotRingPulse();
                                    robotStockCountText.setText("1");
                                    if (!gameOver) {
                                        onGameOver("You Lost", bootChips);
                                        gameOver = true;
                                        discardedThisTurn = false;
                                        robotActive = false;
                                    }

                                }
                                // Each card the robot plays lowers the shown count by one. The
                                // game-over branch first sets the count to "1", so it ends at 0.
                                int stockCount = Integer.parseInt(robotStockCountText.getText().toString()) - 1;
                                if (stockCount == 1) {
                                    robotBlindCard.setBackgroundResource(0);
                                }
                                robotStockCountText.setText("" + stockCount);
                            }
                        }

                        // Returns after the first pile that accepts the card, so at most one card
                        // is played per call.
                        return true;
                    }
                }
            }
        }

        // No pile accepted the robot's top card. The robot's stock and the piles are left
        // unchanged.
        return false;
    }

    /**
     * Tries to make exactly one robot move onto one of the four center piles, and returns true as
     * soon as a card is played. Sources are tried in a fixed order: robotDiscardA, then
     * robotDiscardB, then robotDiscardC, then robotDiscardD. Within each source, the four piles are
     * tried from index 0 to 3. Only the top card of a source (the last list element) is ever
     * considered. Returns false when robotActive is off or no top card fits any pile.
     */
    public boolean playRobotDiscardTop() {
        int attempt;
        String topCardName;
        // When robotActive is false, nothing is checked or changed and the method returns false.
        if (robotActive) {
            // attempt is not read inside the body. Every pass repeats the same checks, and
            // any successful play returns before the next pass.
            for (attempt = 0; attempt < 4; attempt++) {
                // The same block is repeated for each source list. Only the list, its three icon
                // views and the log numbers differ, so a rule changed here has to be changed in
                // all four copies.
                if (robotDiscardA.size() != 0) {
                    // A one-element array holds the card name so the delayed Runnable can read and
                    // overwrite it, which a captured local variable could not allow. It stays
                    // shared between the immediate code and the posted Runnable.
                    final String[] topCard = {robotDiscardA.get(robotDiscardA.size() - 1)};
                    topCardName = topCard[0];
                    int pile;
                    for (pile = 0; pile < 4; pile++) {
                        // "-" marks a slot with no card. Such an entry is never played and never
                        // parsed.
                        if (!topCardName.equalsIgnoreCase("-")) {
                            String pileRank, cardRank;
                            // Card names have the form <one char>_<rank>, so substring(2) is the
                            // rank text. For example, "h_12" gives "12". A name shorter than two
                            // characters would throw here.
                            cardRank = String.valueOf(topCardName.substring(2));
                            // A pile counts as empty when its top name in centerCardNames is "-",
                            // even while its view still waits for a card's picture.
                            if (centerCardNames.get(pile).equalsIgnoreCase("-")) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (parseIntOrDefault(cardRank) == 13) {
                                    // The king is renamed, not just revalued. For example, "c_13"
                                    // becomes "c_1", and that renamed string is what goes into
                                    // centerCardNames, the pile list and the image lookup. Because
                                    // topCardName keeps the new name, the following rank check
                                    // sees 1 and the king always plays on the first empty pile
                                    // found.
                                    topCardName = topCardName.substring(0, 1) + "_1";
                                    topCard[0] = topCardName;
                                    cardRank = String.valueOf(topCardName.substring(2));
                                }
                                // Only an ace (or a king turned into one) may start an empty pile.
                                // Any other card skips this pile and the loop tries the next one.
                                if (parseIntOrDefault(cardRank) == 1) {
                                    // The card that moves is drawn from the rightmost visible
                                    // icon. With three or more cards the top is icon [2], with two
                                    // it is [1], and with one it is [0]. With zero cards this code
                                    // is never reached, because the list was non-empty when its
                                    // top was read.
                                    if (robotDiscardA.size() >= 3) {
                                        animateMove(robotFirstThreeCardIcons[2], centerCardViews[pile]);
                                    } else if (robotDiscardA.size() == 2) {
                                        animateMove(robotFirstThreeCardIcons[1], centerCardViews[pile]);
                                    } else if (robotDiscardA.size() == 1) {
                                        animateMove(robotFirstThreeCardIcons[0], centerCardViews[pile]);
                                    }
                                    // The card leaves the source list before any view update. The
                                    // icon refresh below therefore already sees the smaller list
                                    // and shows the new top three.
                                    robotDiscardA.remove(robotDiscardA.size() - 1);
                                    // centerCardNames changes at once, even when the view update
                                    // is posted for later. During the 500 ms gap the model already
                                    // holds the card, while the pile's background may still be
                                    // null.
                                    centerCardNames.set(pile, topCard[0]);
                                    // The loop index is copied into a final local so the Runnable
                                    // can use it after the loop has moved on.
                                    final int finalPile = pile;
                                    // With uiHandler null, the card is still removed from its
                                    // source and recorded in centerCardNames. The pile view, the
                                    // per-pile list and the icons are then not updated.
                                    if (uiHandler != null) {
                                        // In the background the screen updates immediately. In the foreground
                                        // the same update is posted to run 500 ms later.
                                        if (!(isInForeground())) {
                                            // getIdentifier expects a drawable named exactly like
                                            // the card string. If none matches, it returns 0.
                                            int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                            centerCardViews[pile].setBackgroundResource(imageResource);
                                            // Index 0 to 3 maps to first, second, third and fourth
                                            // CenterCards. Each list keeps the full history of one
                                            // pile, while centerCardNames keeps only its top card.
                                            if(pile==0){
                                                firstCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "firstcentercard 15 ::" +firstCenterCards.toString());
                                            }else if(pile==1){
                                                secondCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 15 ::" +secondCenterCards.toString());
                                            }else   if(pile==2){
                                                thirdCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 15 ::" +thirdCenterCards.toString());
                                            }else   if(pile==3){
                                                fourthCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 15 ::" +fourthCenterCards.toString());
                                            }
                                            // The shared slot is reset to "-" once the card has
                                            // been placed. A later read of the array then finds no
                                            // card.
                                            topCard[0] = "-";
                                            int iconRes;
                                            // Redraws up to three source icons from the end of the
                                            // list. The last card goes in [2], then [1], then [0].
                                            // Slots without a card are hidden rather than cleared.
                                            if (robotDiscardA.size() >= 3) {
                                                iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardA.size() == 2) {
                                                // Only the visibility changes here, so hidden icons
                                                // keep their old background.
                                                robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardA.size() == 1) {
                                                robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else {
                                                robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            // The card was already removed and centerCardNames
                                            // already set. Only the pile image, the per-pile list
                                            // and the icon redraw wait for the delay.
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                    centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                    if(finalPile==0){
                                                        firstCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 15 ::" +firstCenterCards.toString());
                                                    }else        if(finalPile==1){
                                                        secondCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 15 ::" +secondCenterCards.toString());
                                                    }else      if(finalPile==2){
                                                        thirdCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 15 ::" +thirdCenterCards.toString());
                                                    }else     if(finalPile==3){
                                                        fourthCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 15 ::" +fourthCenterCards.toString());
                                                    }
                                                    topCard[0] = "-";
                                                    int iconRes;
                                                    if (robotDiscardA.size() >= 3) {
                                                        iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[2].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardA.size() == 2) {
                                                        robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardA.size() == 1) {
                                                        robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else {
                                                        robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    // One card per call. Returning here leaves the remaining piles
                                    // and sources for the next call.
                                    return true;
                                }
                            } else {
                                // For a non-empty pile, the top card comes from centerCardNames,
                                // not from the view.
                                final String pileTop = centerCardNames.get(pile);
                                // A pile whose name is "-" is skipped without a play.
                                if (!pileTop.equalsIgnoreCase("-")) {
                                    pileRank = String.valueOf(pileTop.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (parseIntOrDefault(cardRank) == 13) {
                                        // A king takes the rank one above the pile top and keeps
                                        // its first character. For example, with "s_5" on the
                                        // pile, "d_13" becomes "d_6", which then always passes the
                                        // check below.
                                        topCard[0] = topCard[0].substring(0, 1) + "_" + (parseIntOrDefault(pileRank) + 1);
                                        topCardName = topCard[0];
                                        cardRank = String.valueOf(topCardName.substring(2));
                                    }
                                    // A card plays only on a rank exactly one higher than the pile
                                    // top. For example, a 7 plays on a 6.
                                    if (parseIntOrDefault(cardRank) == parseIntOrDefault(pileRank) + 1) {
                                        if (robotDiscardA.size() >= 3) {
                                            animateMove(robotFirstThreeCardIcons[2], centerCardViews[pile]);
                                        } else if (robotDiscardA.size() == 2) {
                                            animateMove(robotFirstThreeCardIcons[1], centerCardViews[pile]);
                                        } else if (robotDiscardA.size() == 1) {
                                            animateMove(robotFirstThreeCardIcons[0], centerCardViews[pile]);
                                        }
                                        // The card is taken off the source first, so the icon
                                        // redraw below shows the next card.
                                        robotDiscardA.remove(robotDiscardA.size() - 1);
                                        centerCardNames.set(pile, topCard[0]);
                                        final int finalPile = pile;
                                        if (uiHandler != null) {
                                            if (!(isInForeground())) {
                                                int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                centerCardViews[pile].setBackgroundResource(imageResource);
                                                if(pile==0){
                                                    firstCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 16 ::" +firstCenterCards.toString());
                                                    // A pile that reaches 12 cards is handed to
                                                    // collectPile with flag 1. An ace played on an empty
                                                    // pile never triggers this, since that pile then has
                                                    // one card.
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,pile,1);
                                                    }
                                                }else if(pile==1){
                                                    secondCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 16 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,pile,1);
                                                    }
                                                } else   if(pile==2){
                                                    thirdCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 16 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,pile,1);
                                                    }
                                                } else    if(pile==3){
                                                    fourthCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard 16 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,pile,1);
                                                    }
                                                }
                                                // The slot is cleared after collectPile. Any code
                                                // that collectPile runs still sees the placed card
                                                // in the array.
                                                topCard[0] = "-";
                                                int iconRes;
                                                if (robotDiscardA.size() >= 3) {
                                                    iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[2].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardA.size() == 2) {
                                                    robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardA.size() == 1) {
                                                    robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else {
                                                    robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                // This is the delayed form of the step above, with
                                                // the same 12-card check. It runs 500 ms later,
                                                // against whatever the pile lists hold by then.
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                        centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                        if(finalPile==0){
                                                            firstCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 16 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,finalPile,1);
                                                            }
                                                        }else        if(finalPile==1){
                                                            secondCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 16 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,finalPile,1);
                                                            }
                                                        }else       if(finalPile==2){
                                                            thirdCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 16 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,finalPile,1);
                                                            }
                                                        }else      if(finalPile==3){
                                                            fourthCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard 16 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,finalPile,1);
                                                            }
                                                        }
                                                        topCard[0] = "-";
                                                        int iconRes;
                                                        if (robotDiscardA.size() >= 3) {
                                                            iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[2].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardA.size() == 2) {
                                                            robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardA.size() == 1) {
                                                            robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else {
                                                            robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        // As with the ace branch, a single successful play ends
                                        // the call.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                // The second source, robotDiscardB, is drawn through robotSecondThreeCardIcons. It is only
                // reached when no robotDiscardA top card fit any pile.
                if (robotDiscardB.size() != 0) {
                    final String[] topCard = {robotDiscardB.get(robotDiscardB.size() - 1)};
                    topCardName = topCard[0];
                    int pile;
                    for (pile = 0; pile < 4; pile++) {
                        if (!topCardName.equalsIgnoreCase("-")) {
                            String pileRank, cardRank;
                            cardRank = String.valueOf(topCardName.substring(2));
                            if (centerCardNames.get(pile).equalsIgnoreCase("-")) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (parseIntOrDefault(cardRank) == 13) {
                                    topCardName = topCardName.substring(0, 1) + "_1";
                                    topCard[0] = topCardName;
                                    cardRank = String.valueOf(topCardName.substring(2));
                                }
                                if (parseIntOrDefault(cardRank) == 1) {
                                    // The moving icon is again chosen from the source size before
                                    // removal: [2] with three or more cards, [1] with two, [0]
                                    // with one.
                                    if (robotDiscardB.size() >= 3) {
                                        animateMove(robotSecondThreeCardIcons[2], centerCardViews[pile]);
                                    } else if (robotDiscardB.size() == 2) {
                                        animateMove(robotSecondThreeCardIcons[1], centerCardViews[pile]);
                                    } else if (robotDiscardB.size() == 1) {
                                        animateMove(robotSecondThreeCardIcons[0], centerCardViews[pile]);
                                    }
                                    // Removal comes before the icon redraw, as in the first
                                    // source.
                                    robotDiscardB.remove(robotDiscardB.size() - 1);
                                    centerCardNames.set(pile, topCard[0]);
                                    final int finalPile = pile;
                                    if (uiHandler != null) {
                                        if (!(isInForeground())) {
                                            int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                            centerCardViews[pile].setBackgroundResource(imageResource);
                                            if(pile==0){
                                                firstCenterCards.add(topCard[0]);
                                                // The log numbers 17 and 18 tell robotDiscardB plays
                                                // apart from the 15 and 16 used for robotDiscardA.
                                                Logger.logError(" ROBOT ", "firstcentercard 17 ::" +firstCenterCards.toString());
                                            }else    if(pile==1){
                                                secondCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 17 ::" +secondCenterCards.toString());
                                            }else    if(pile==2){
                                                thirdCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 17 ::" +thirdCenterCards.toString());
                                            }else    if(pile==3){
                                                fourthCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 17 ::" +fourthCenterCards.toString());
                                            }
                                            topCard[0] = "-";
                                            int iconRes;
                                            if (robotDiscardB.size() >= 3) {
                                                iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[2].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardB.size() == 2) {
                                                robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardB.size() == 1) {
                                                robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else {
                                                robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                robotSecondThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                    centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                    if(finalPile==0){
                                                        firstCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 17 ::" +firstCenterCards.toString());
                                                    }else   if(finalPile==1){
                                                        secondCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 17 ::" +secondCenterCards.toString());
                                                    }else    if(finalPile==2){
                                                        thirdCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 17 ::" +thirdCenterCards.toString());
                                                    }else    if(finalPile==3){
                                                        fourthCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 17 ::" +fourthCenterCards.toString());
                                                    }
                                                    topCard[0] = "-";
                                                    int iconRes;
                                                    if (robotDiscardB.size() >= 3) {
                                                        iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[2].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardB.size() == 2) {
                                                        robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardB.size() == 1) {
                                                        robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                        robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else {
                                                        robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        robotSecondThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return true;
                                }
                            } else {
                                final String pileTop = centerCardNames.get(pile);
                                if (!pileTop.equalsIgnoreCase("-")) {
                                    pileRank = String.valueOf(pileTop.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (parseIntOrDefault(cardRank) == 13) {
                                        topCard[0] = topCard[0].substring(0, 1) + "_" + (parseIntOrDefault(pileRank) + 1);
                                        topCardName = topCard[0];
                                        cardRank = String.valueOf(topCardName.substring(2));
                                    }
                                    if (parseIntOrDefault(cardRank) == parseIntOrDefault(pileRank) + 1) {
                                        if (robotDiscardB.size() >= 3) {
                                            animateMove(robotSecondThreeCardIcons[2], centerCardViews[pile]);
                                        } else if (robotDiscardB.size() == 2) {
                                            animateMove(robotSecondThreeCardIcons[1], centerCardViews[pile]);
                                        } else if (robotDiscardB.size() == 1) {
                                            animateMove(robotSecondThreeCardIcons[0], centerCardViews[pile]);
                                        }
                                        robotDiscardB.remove(robotDiscardB.size() - 1);
                                        centerCardNames.set(pile, topCard[0]);
                                        final int finalPile = pile;
                                        if (uiHandler != null) {
                                            if (!(isInForeground())) {
                                                int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                centerCardViews[pile].setBackgroundResource(imageResource);
                                                if(pile==0){
                                                    firstCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 18 ::" +firstCenterCards.toString());
                                                    // Same 12-card collection rule as for every source.
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,pile,1);
                                                    }
                                                }else          if(pile==1){
                                                    secondCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 18 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,pile,1);
                                                    }
                                                } else    if(pile==2){
                                                    thirdCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 18 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,pile,1);
                                                    }
                                                }else          if(pile==3){
                                                    fourthCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard 18 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,pile,1);
                                                    }
                                                }
                                                topCard[0] = "-";
                                                int iconRes;
                                                if (robotDiscardB.size() >= 3) {
                                                    iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[2].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardB.size() == 2) {
                                                    robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardB.size() == 1) {
                                                    robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                    robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else {
                                                    robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    robotSecondThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                        centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                        if(finalPile==0){
                                                            firstCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 18 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,finalPile,1);
                                                            }
                                                        }else          if(finalPile==1){
                                                            secondCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 18 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,finalPile,1);
                                                            }
                                                        }else        if(finalPile==2){
                                                            thirdCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 18 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,finalPile,1);
                                                            }
                                                        }else        if(finalPile==3){
                                                            fourthCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard 18 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,finalPile,1);
                                                            }
                                                        }
                                                        topCard[0] = "-";
                                                        int iconRes;
                                                        if (robotDiscardB.size() >= 3) {
                                                            iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                            robotSecondThreeCardIcons[2].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                            robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                            robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardB.size() == 2) {
                                                            robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                            robotSecondThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                            robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardB.size() == 1) {
                                                            robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                            robotSecondThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else {
                                                            robotSecondThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotSecondThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            robotSecondThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The third source, robotDiscardC, is drawn through robotThirdThreeCardIcons. It is reached
                // only when neither earlier source could play.
                if (robotDiscardC.size() != 0) {
                    final String[] topCard = {robotDiscardC.get(robotDiscardC.size() - 1)};
                    topCardName = topCard[0];
                    int pile;
                    for (pile = 0; pile < 4; pile++) {
                        if (!topCardName.equalsIgnoreCase("-")) {
                            String pileRank, cardRank;
                            cardRank = String.valueOf(topCardName.substring(2));

                            if (centerCardNames.get(pile).equalsIgnoreCase("-")) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (parseIntOrDefault(cardRank) == 13) {
                                    topCardName = topCardName.substring(0, 1) + "_1";
                                    topCard[0] = topCardName;
                                    cardRank = String.valueOf(topCardName.substring(2));
                                }
                                if (parseIntOrDefault(cardRank) == 1) {
                                    if (robotDiscardC.size() >= 3) {
                                        animateMove(robotThirdThreeCardIcons[2], centerCardViews[pile]);
                                    } else if (robotDiscardC.size() == 2) {
                                        animateMove(robotThirdThreeCardIcons[1], centerCardViews[pile]);
                                    } else if (robotDiscardC.size() == 1) {
                                        animateMove(robotThirdThreeCardIcons[0], centerCardViews[pile]);
                                    }
                                    robotDiscardC.remove(robotDiscardC.size() - 1);
                                    centerCardNames.set(pile, topCard[0]);
                                    final int finalPile = pile;
                                    if (uiHandler != null) {
                                        if (!(isInForeground())) {
                                            int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                            centerCardViews[pile].setBackgroundResource(imageResource);
                                            if(pile==0){
                                                firstCenterCards.add(topCard[0]);
                                                // Log numbers 19 and 20 belong to this source.
                                                Logger.logError(" ROBOT ", "firstcentercard 19 ::" +firstCenterCards.toString());
                                            }else     if(pile==1){
                                                secondCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 19 ::" +secondCenterCards.toString());
                                            }else           if(pile==2){
                                                thirdCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 19 ::" +thirdCenterCards.toString());
                                            } else        if(pile==3){
                                                fourthCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 19 ::" +fourthCenterCards.toString());
                                            }
                                            topCard[0] = "-";
                                            int iconRes;
                                            if (robotDiscardC.size() >= 3) {
                                                iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[2].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardC.size() == 2) {
                                                robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardC.size() == 1) {
                                                robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else {
                                                robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                robotThirdThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                    centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                    if(finalPile==0){
                                                        firstCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 19 ::" +firstCenterCards.toString());
                                                    }else    if(finalPile==1){
                                                        secondCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 19 ::" +secondCenterCards.toString());
                                                    }else        if(finalPile==2){
                                                        thirdCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 19 ::" +thirdCenterCards.toString());
                                                    } else    if(finalPile==3){
                                                        fourthCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 19 ::" +fourthCenterCards.toString());
                                                    }
                                                    topCard[0] = "-";
                                                    int iconRes;
                                                    if (robotDiscardC.size() >= 3) {
                                                        iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[2].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardC.size() == 2) {
                                                        robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardC.size() == 1) {
                                                        robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                        robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else {
                                                        robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        robotThirdThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return true;
                                }
                            } else {
                                final String pileTop = centerCardNames.get(pile);
                                if (!pileTop.equalsIgnoreCase("-")) {
                                    pileRank = String.valueOf(pileTop.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (parseIntOrDefault(cardRank) == 13) {
                                        topCard[0] = topCard[0].substring(0, 1) + "_" + (parseIntOrDefault(pileRank) + 1);
                                        topCardName = topCard[0];
                                        cardRank = String.valueOf(topCardName.substring(2));
                                    }
                                    if (parseIntOrDefault(cardRank) == parseIntOrDefault(pileRank) + 1) {
                                        if (robotDiscardC.size() >= 3) {
                                            animateMove(robotThirdThreeCardIcons[2], centerCardViews[pile]);
                                        } else if (robotDiscardC.size() == 2) {
                                            animateMove(robotThirdThreeCardIcons[1], centerCardViews[pile]);
                                        } else if (robotDiscardC.size() == 1) {
                                            animateMove(robotThirdThreeCardIcons[0], centerCardViews[pile]);
                                        }
                                        robotDiscardC.remove(robotDiscardC.size() - 1);
                                        centerCardNames.set(pile, topCard[0]);
                                        final int finalPile = pile;
                                        if (uiHandler != null) {
                                            if (!(isInForeground())) {
                                                int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                centerCardViews[pile].setBackgroundResource(imageResource);
                                                if(pile==0){
                                                    firstCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 20 ::" +firstCenterCards.toString());
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,pile,1);
                                                    }
                                                }else  if(pile==1){
                                                    secondCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 20 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,pile,1);
                                                    }
                                                }else    if(pile==2){
                                                    thirdCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 20 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,pile,1);
                                                    }
                                                }else        if(pile==3){
                                                    fourthCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard  20 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,pile,1);
                                                    }
                                                }
                                                topCard[0] = "-";
                                                int iconRes;
                                                if (robotDiscardC.size() >= 3) {
                                                    iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[2].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardC.size() == 2) {
                                                    robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardC.size() == 1) {
                                                    robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                    robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else {
                                                    robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    robotThirdThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                        centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                        if(finalPile==0){
                                                            firstCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 20 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,finalPile,1);
                                                            }
                                                        }else         if(finalPile==1){
                                                            secondCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 20 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,finalPile,1);
                                                            }
                                                        }else        if(finalPile==2){
                                                            thirdCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 20 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,finalPile,1);
                                                            }
                                                        }else     if(finalPile==3){
                                                            fourthCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard  20 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,finalPile,1);
                                                            }
                                                        }
                                                        topCard[0] = "-";
                                                        int iconRes;
                                                        if (robotDiscardC.size() >= 3) {
                                                            iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                            robotThirdThreeCardIcons[2].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                            robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                            robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardC.size() == 2) {
                                                            robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                            robotThirdThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                            robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardC.size() == 1) {
                                                            robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                            robotThirdThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else {
                                                            robotThirdThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotThirdThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            robotThirdThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The last source, robotDiscardD, is drawn through robotFourThreeCardIcons. It is
                // tried only when the three other sources had no playable top card.
                if (robotDiscardD.size() != 0) {
                    final String[] topCard = {robotDiscardD.get(robotDiscardD.size() - 1)};
                    topCardName = topCard[0];
                    int pile;
                    for (pile = 0; pile < 4; pile++) {
                        if (!topCardName.equalsIgnoreCase("-")) {
                            String pileRank, cardRank;
                            cardRank = String.valueOf(topCardName.substring(2));
                            if (centerCardNames.get(pile).equalsIgnoreCase("-")) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (parseIntOrDefault(cardRank) == 13) {
                                    topCardName = topCardName.substring(0, 1) + "_1";
                                    topCard[0] = topCardName;
                                    cardRank = String.valueOf(topCardName.substring(2));
                                }
                                if (parseIntOrDefault(cardRank) == 1) {
                                    if (robotDiscardD.size() >= 3) {
                                        animateMove(robotFourThreeCardIcons[2], centerCardViews[pile]);
                                    } else if (robotDiscardD.size() == 2) {
                                        animateMove(robotFourThreeCardIcons[1], centerCardViews[pile]);
                                    } else if (robotDiscardD.size() == 1) {
                                        animateMove(robotFourThreeCardIcons[0], centerCardViews[pile]);
                                    }

                                    robotDiscardD.remove(robotDiscardD.size() - 1);
                                    centerCardNames.set(pile, topCard[0]);
                                    final int finalPile = pile;
                                    if (uiHandler != null) {
                                        if (!(isInForeground())) {
                                            int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                            centerCardViews[pile].setBackgroundResource(imageResource);
                                            if(pile==0){
                                                firstCenterCards.add(topCard[0]);
                                                // Log numbers 21 and 22 belong to this source.
                                                Logger.logError(" ROBOT ", "firstcentercard 21 ::" +firstCenterCards.toString());
                                            }else    if(pile==1){
                                                secondCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 21 ::" +secondCenterCards.toString());
                                            }else    if(pile==2){
                                                thirdCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 21 ::" +thirdCenterCards.toString());
                                            }else    if(pile==3){
                                                fourthCenterCards.add(topCard[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 21 ::" +fourthCenterCards.toString());
                                            }
                                            topCard[0] = "-";
                                            int iconRes;
                                            if (robotDiscardD.size() >= 3) {
                                                iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[2].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardD.size() == 2) {
                                                robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else if (robotDiscardD.size() == 1) {
                                                robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                            } else {
                                                robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                    centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                    if(finalPile==0){
                                                        firstCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 21 ::" +firstCenterCards.toString());
                                                    } else   if(finalPile==1){
                                                        secondCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 21 ::" +secondCenterCards.toString());
                                                    }else    if(finalPile==2){
                                                        thirdCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 21 ::" +thirdCenterCards.toString());
                                                    }else       if(finalPile==3){
                                                        fourthCenterCards.add(topCard[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 21 ::" +fourthCenterCards.toString());
                                                    }
                                                    topCard[0] = "-";
                                                    int iconRes;
                                                    if (robotDiscardD.size() >= 3) {
                                                        iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[2].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardD.size() == 2) {
                                                        robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                        iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else if (robotDiscardD.size() == 1) {
                                                        robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                    } else {
                                                        robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return true;
                                }
                            } else {
                                final String pileTop = centerCardNames.get(pile);
                                if (!pileTop.equalsIgnoreCase("-")) {
                                    pileRank = String.valueOf(pileTop.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (parseIntOrDefault(cardRank) == 13) {
                                        topCard[0] = topCard[0].substring(0, 1) + "_" + (parseIntOrDefault(pileRank) + 1);
                                        topCardName = topCard[0];
                                        cardRank = String.valueOf(topCardName.substring(2));
                                    }
                                    if (parseIntOrDefault(cardRank) == parseIntOrDefault(pileRank) + 1) {
                                        if (robotDiscardD.size() >= 3) {
                                            animateMove(robotFourThreeCardIcons[2], centerCardViews[pile]);
                                        } else if (robotDiscardD.size() == 2) {
                                            animateMove(robotFourThreeCardIcons[1], centerCardViews[pile]);
                                        } else if (robotDiscardD.size() == 1) {
                                            animateMove(robotFourThreeCardIcons[0], centerCardViews[pile]);
                                        }
                                        robotDiscardD.remove(robotDiscardD.size() - 1);
                                        centerCardNames.set(pile, topCard[0]);
                                        final int finalPile = pile;
                                        if (uiHandler != null) {
                                            if (!(isInForeground())) {
                                                int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                centerCardViews[pile].setBackgroundResource(imageResource);
                                                if(pile==0){
                                                    firstCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 22 ::" +firstCenterCards.toString());
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,pile,1);
                                                    }
                                                }else   if(pile==1){
                                                    secondCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 22 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,pile,1);
                                                    }
                                                }else   if(pile==2){
                                                    thirdCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 22 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,pile,1);
                                                    }
                                                }else     if(pile==3){
                                                    fourthCenterCards.add(topCard[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard 22 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,pile,1);
                                                    }
                                                }
                                                topCard[0] = "-";
                                                int iconRes;
                                                if (robotDiscardD.size() >= 3) {
                                                    iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[2].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardD.size() == 2) {
                                                    robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                    iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else if (robotDiscardD.size() == 1) {
                                                    robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                } else {
                                                    robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(topCard[0], "drawable", getPackageName());
                                                        centerCardViews[finalPile].setBackgroundResource(imageResource);
                                                        if(finalPile==0){
                                                            firstCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 22 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,finalPile,1);
                                                            }
                                                        }else         if(finalPile==1){
                                                            secondCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 22 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,finalPile,1);
                                                            }
                                                        }else        if(finalPile==2){
                                                            thirdCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 22 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,finalPile,1);
                                                            }
                                                        }else        if(finalPile==3){
                                                            fourthCenterCards.add(topCard[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard 22 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,finalPile,1);
                                                            }
                                                        }
                                                        topCard[0] = "-";
                                                        int iconRes;
                                                        if (robotDiscardD.size() >= 3) {
                                                            iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[2].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardD.size() == 2) {
                                                            robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[1].setBackgroundResource(iconRes);
                                                            iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else if (robotDiscardD.size() == 1) {
                                                            robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            iconRes = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(iconRes);
                                                        } else {
                                                            robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when robotActive is false, when every source is empty or holds "-" on top, or
        // when no top card fits any pile.
        return false;
    }

    /**
     * Stops any animation on robotProfileRing. It does nothing when none is attached.
     */
    public void stopRobotRingPulse() {
        if (robotProfileRing.getAnimation() != null) {
            robotProfileRing.getAnimation().cancel();
            // The animation is reset before clearAnimation detaches it, so a later start begins
            // from its initial state.
            robotProfileRing.getAnimation().reset();
            robotProfileRing.clearAnimation();
        }
    }

/**
 * Animation listener for one dealt card; when its animation ends it shows the card face down,
 * lowers the count and either chains to the next card or hands the turn over.
 */
static class BlindCardDealListener
  implements Animation.AnimationListener
{
  final PlayingActivity activity;
  final int index;
  final int endIndex;
  
  BlindCardDealListener(PlayingActivity activity, int index, int endIndex)
  {
    this.activity = activity;
    this.index = index;
    this.endIndex = endIndex;
  }
  
  public void onAnimationStart(Animation animation) {
    activity.soundManager.playCardDealSound();
  }
  
  public void onAnimationEnd(Animation animation) {
    // The card name at this index is read, then the slot is marked "-" so the same card is not
    // dealt again.
    String cardName = activity.robotCardsToShow.get(this.index);
    activity.robotCardsToShow.set(this.index, "-");
    Context ctx = activity.robotHandViews[this.index].getContext();
    ctx.getResources().getIdentifier(cardName, "drawable", ctx.getPackageName());
    // the dealt card is shown face down
    activity.robotHandViews[this.index].setBackgroundResource(R.drawable.blind_card);
    activity.robotHandViews[this.index].setVisibility(View.VISIBLE);
    // Assumes the count text always holds a plain integer; any other text throws
    // NumberFormatException here.
    int count = Integer.parseInt(activity.deckCountText.getText().toString()) - 1;
    activity.deckCountText.setText(Integer.toString(count));
    // Cards are dealt one at a time until index reaches endIndex; the last card falls through to
    // the turn handover below.
    if (this.endIndex > this.index) {
      // deal the next card after a short delay
      Handler handler = activity.uiHandler;
      // With no handler, the chain stops here and the remaining cards are never dealt.
      if (handler != null) {
        handler.postDelayed(new DealNextCardTask(this), 100L);
      }
    } else if (activity.isFirstDeal) {
      // The flag is cleared before dealing so this branch runs once per handover and does not
      // retrigger when the next deal ends.
      activity.isFirstDeal = false;
      activity.enableButtons();
      // Starts the next deal with 5, indices 0 to 4.
      activity.animateDealCards(5, 0, 4);
    }
  }
  
  public void onAnimationRepeat(Animation animation) {}

/**
 * Runnable that asks the activity to animate the next face-down card, one index past the card that
 * just finished, with the same end index.
 */
static class DealNextCardTask
	  implements Runnable
	{
	  final BlindCardDealListener listener;

	  DealNextCardTask(BlindCardDealListener listener) {
		  this.listener = listener;
	  }
	  
	  public void run() {
		  listener.activity.animateBlindCard(5, listener.index + 1, listener.endIndex);
	  }
	}
}
}
