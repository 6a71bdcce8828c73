package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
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

import touch.effect.anim.ClickBinder;

import mimelin.AppUtils;
import mimelin.CircularImageView;
import mimelin.FontHelper;
import mimelin.GameManager;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Timer;

public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public static Handler gameHandler;
    private ImageView dealerBadge;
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
    ArrayList<String> playerHandCards;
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
    private TextView cardCountText;
    private TextView countdownText;
    private long pauseTime;
    private LinearLayout scoreLayout;
    private long elapsedTime;
    private CircularImageView avatarImage;
    private TextView profileNameText;
    private FrameLayout drawPileFrame;
    private ImageView drawPileButton;
    private ImageView backgroundImage;
    public FrameLayout timerFrame;
    private TextView winsText;
    private float touchStartX;
    public AppCompatTextView timerText;
    private FrameLayout buildFrame1;
    private float touchStartY;
    public ConstraintLayout timerLayout;
    private FrameLayout buildFrame2;
    private float dragOffsetX;
    public CountDownTimer countDownTimer;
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
    private float cardHeight;
    private NotificationManager notifyManager;
    AppUtils utils;
    private FrameLayout robotDiscardFrame2;
    private FrameLayout robotDiscardFrame3;
    private FrameLayout pauseFrame;
    private FrameLayout robotDiscardFrame4;
    private AppCompatTextView adTitleText;
    private FrameLayout playerStockFrame;
    private AppCompatImageView adIconImage;
    public Handler handler;
    private FrameLayout robotStockFrame;
    private AdLoader adLoader;
    Context context;
    private FrameLayout chipsCollectedIcon;
    private UnifiedNativeAd nativeAd;
    private LinearLayout playerHandLayout;
    private FrameLayout robotProfileFrame;
    private Dialog nativeAdDialog;
    private LinearLayout robotHandLayout;
    private FrameLayout timerCloseTapFrame;
    private int bottomPileX;
    private TemplateView nativeTemplate;
    private LinearLayout buildPileLayout;
    private FrameLayout messageFrame;
    private int bottomPileY;
    private AppCompatImageView closeAdImage;
    private LinearLayout playerDiscardLayout;
    private ImageView stockImage;
    private int dragIndex;
    private AppCompatImageView loaderImage;
    private LinearLayout robotDiscardLayout;
    private ImageView deckView;
    private AnimationDrawable loaderAnimation;
    private Button backButton;
    TextView cardCountText2;
    private Handler adHandler;
    private Button secondaryButton;
    private AppCompatImageButton closeAdButton;
    private TextView scLabelText;
    private Dialog rewardDialog;
    private TextView scoreText;
    private String currentCard;
    private TextView bootText;
    private TextView chipsText2;
    private TextView bootValueText;
    private ArrayList<String> buildPile1;
    private TextView lossesText;
    private ArrayList<String> buildPile2;
    private LinearLayout discardColumn1;
    private ArrayList<String> buildPile3;
    private LinearLayout discardColumn2;
    private ArrayList<String> buildPile4;
    private LinearLayout discardColumn3;
    private ArrayList<String> completedPileCards;
    private LinearLayout discardColumn4;
    private int turnCount;
    private CircularImageView cardBackImage;
    private ArrayList<Integer> pileCounts;
    private ImageView animatedImage;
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
            "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "l_13",
            "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13", "f_1", "f_2",
            "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13", "c_1", "c_2", "c_3", "c_4",
            "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12", "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6",
            "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "l_13", "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8",
            "l_9", "l_10", "l_11", "l_12", "l_13", "f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9",
            "f_10", "f_11", "f_12", "f_13"};
    /**
     * One 52-card pack in the same naming scheme as doubleDeck.
     */
    private final String[] singleDeck = {"c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12",
            "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "l_13",
            "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13", "f_1", "f_2",
            "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13"};
    /**
     * Five hand slots, matching the five cards dealt per hand.
     */
    ImageView[] playerHandViews = new ImageView[5];
    private ImageView[] robotDiscardViewsA = new ImageView[3];
    private ImageView[] robotDiscardViewsB = new ImageView[3];
    private ImageView[] robotDiscardViewsC = new ImageView[3];
    private ImageView[] robotDiscardViewsD = new ImageView[3];
    private ImageView[] handCardViews2 = new ImageView[5];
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
    boolean firstDeal = true;
    private boolean canTouch = true;
    private boolean isPlayerTurn = true;
    private boolean isPaused = false;
    private boolean isFirstMove = true;
    private GameManager gameManager = GameManager.getInstance();
    private int[] handCardX = new int[5];
    private int[] handCardY = new int[5];
    private int[] chipsPosArray = new int[2];
    private int[] chipsLeftArray = new int[5];
    private int[] chipsTopArray = new int[5];
    /**
     * One entry per build pile, four in all.
     */
    private int[] pileTops = new int[4];
    private int[] chipsWidthArray = new int[2];
    /**
     * Twelve rows of x and y, one for each discard slot: four columns of three.
     */
    private int[][] viewPositions = (int[][]) Array.newInstance(int.class, 12, 2);
    /**
     * These four 12-entry arrays use the same slot indexing as viewPositions.
     */
    private int[] pileBaseX = new int[12];
    private int[] pileBaseY = new int[12];
    private int[] pileCurrentX = new int[12];
    private int[] pileCurrentY = new int[12];
    private Rect hitRect = new Rect();
    private int[] touchLocation = new int[2];
    /**
     * Chip amounts in the same order as timerDurations.
     */
    public long[] chipValues = {250L, 500L, 750L, 1000L};
    /**
     * Durations in milliseconds: 1, 2, 3 and 5 minutes.
     */
    public long[] timerDurations = {60000L, 120000L, 180000L, 300000L};
    public AppCompatTextView[] timerTexts = new AppCompatTextView[4];
    public AppCompatTextView[] chipTexts = new AppCompatTextView[4];
    private boolean timerRunning = false;
    private boolean adShown = false;
    private boolean gameOver = false;
    private boolean isDragging = false;
    private int timerIndex = 0;
    private long lastClickTime = 0L;
    private long pausedAt = -1L;

    /**
     * Deals one card per call and chains itself through the handler every 100 ms until index
     * reaches lastIndex. The recursive call always passes 5 as handSize, so the first caller's
     * value is not carried forward. If handler is null, the chain stops quietly after the current
     * card.
     */
    final void dealHandCard(int handSize, int index, int lastIndex) {
        playDealSound();
        int[] deckLocation = new int[2];
        this.deckView.getLocationInWindow(deckLocation);
        int deckX = deckLocation[0];
        int deckY = deckLocation[1];
        int[] cardLocation = new int[2];
        this.playerHandViews[index].getLocationOnScreen(cardLocation);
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
            String cardName = this.playerHandCards.get(index);
            // The slot is marked "-" after its card name is read, so the hand list keeps its size
            // while this slot no longer holds that name.
            this.playerHandCards.set(index, "-");
            Context viewContext = this.playerHandViews[index].getContext();
            viewContext.getResources().getIdentifier(cardName, "drawable", viewContext.getPackageName());
            this.playerHandViews[index].setBackgroundResource(R.drawable.blind_card);
            // Visibility 0 is View.VISIBLE.
            this.playerHandViews[index].setVisibility(0);
            // The counter's text must stay a plain integer. Any other text makes parseInt throw
            // NumberFormatException. Each dealt card takes one off the count, so dealing five
            // cards from 104 leaves 99.
            int remaining = Integer.parseInt(this.cardCountText2.getText().toString()) - 1;
            this.cardCountText2.setText(Integer.toString(remaining));
            // While cards are left in the range, the next one is scheduled. Only after the last
            // index does control fall through to the firstDeal branch.
            if (lastIndex > index) {
                Handler currentHandler = this.handler;
                if (currentHandler != null) {
                    currentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayingActivity.this.dealHandCard(5, index + 1, lastIndex);
                        }
                    }, 100L);
                }
            } else if (this.firstDeal) {
                this.firstDeal = false;
                onPlayerHandDealt();
                // The opponent deal uses slots 0 to 4, the same five-card range as the player's
                // hand.
                dealOpponentCard(5, 0, 4);
            }
        } else {
            // With animation on, the listener carries index and lastIndex so it can continue the
            // chain once the animation finishes.
            this.deckView.startAnimation(animation);
            animation.setAnimationListener(new DealAnimationListener(this, index, lastIndex));
        }
    }

    private void applyFonts() {
        this.robotNameText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.robotNameText, 14);
        this.cardCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.cardCountText, 14);
        this.winsText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.winsText, 14);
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
        this.chipsText2.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.chipsText2, 15);
        this.bootValueText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.bootValueText, 15);
        this.lossesText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.lossesText, 15);
        this.chipsText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.chipsText, 15);
        this.countdownText.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.countdownText, 15);
        this.cardCountText2.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(this.cardCountText2, 15);
    }

    /**
     * Records on-screen positions of the touchable views, then hides the discard slots. The
     * positions must be read while the views are still laid out, because hiding them first would
     * stop them from being measured.
     */
    private void setupTouchViews() {
        // Loops over 1..5 and stores at i - 1, so the five hand views map to indices 0..4 of
        // chipsLeftArray and chipsTopArray.
        for (int i = 1; i < 6; i++) {
            this.handCardViews2[i - 1].setOnTouchListener(this);
            // chipsPosArray is reused as scratch for each view; only the copies in chipsLeftArray
            // and chipsTopArray keep each card's position.
            this.handCardViews2[i - 1].getLocationOnScreen(this.chipsPosArray);
            this.chipsLeftArray[i - 1] = this.chipsPosArray[0];
            this.chipsTopArray[i - 1] = this.chipsPosArray[1];
        }
        // The four discard columns of three slots share one 12-entry table. A uses indices 0..2, B
        // uses 3..5, C uses 6..8 and D uses 9..11. For example, i2 = 2 puts B at index 4 and D at
        // index 10.
        for (int i2 = 1; i2 < 4; i2++) {
            this.discardViewsA[i2 - 1].setOnTouchListener(this);
            // Each viewPositions row is filled directly by getLocationOnScreen, so every row must
            // hold exactly two ints.
            this.discardViewsA[i2 - 1].getLocationOnScreen(this.viewPositions[i2 - 1]);
            this.pileBaseX[i2 - 1] = this.viewPositions[i2 - 1][0];
            this.pileBaseY[i2 - 1] = this.viewPositions[i2 - 1][1];
            // Visibility 8 is View.GONE. The slot is hidden only after its position has been read.
            this.discardViewsA[i2 - 1].setVisibility(8);
            this.discardViewsB[i2 - 1].setOnTouchListener(this);
            this.discardViewsB[i2 - 1].getLocationOnScreen(this.viewPositions[i2 + 2]);
            this.pileBaseX[i2 + 2] = this.viewPositions[i2 + 2][0];
            this.pileBaseY[i2 + 2] = this.viewPositions[i2 + 2][1];
            this.discardViewsB[i2 - 1].setVisibility(8);
            this.discardViewsC[i2 - 1].setOnTouchListener(this);
            this.discardViewsC[i2 - 1].getLocationOnScreen(this.viewPositions[i2 + 5]);
            this.pileBaseX[i2 + 5] = this.viewPositions[i2 + 5][0];
            this.pileBaseY[i2 + 5] = this.viewPositions[i2 + 5][1];
            this.discardViewsC[i2 - 1].setVisibility(8);
            this.discardViewsD[i2 - 1].setOnTouchListener(this);
            this.discardViewsD[i2 - 1].getLocationOnScreen(this.viewPositions[i2 + 8]);
            this.pileBaseX[i2 + 8] = this.viewPositions[i2 + 8][0];
            this.pileBaseY[i2 + 8] = this.viewPositions[i2 + 8][1];
            this.discardViewsD[i2 - 1].setVisibility(8);
        }
        this.drawPileButton.setOnTouchListener(this);
        this.drawPileButton.getLocationOnScreen(this.chipsWidthArray);
        this.bottomPileX = this.chipsWidthArray[0];
        this.bottomPileY = this.chipsWidthArray[1];
        // Appends four zeros, one per build pile. Calling this method again would add four more
        // entries instead of resetting the existing ones.
        for (int i3 = 0; i3 < 4; i3++) {
            this.pileCounts.add(i3, 0);
        }
        // All of these controls send clicks to this activity's onClick, so that method must handle
        // each of these views.
        ClickBinder.attach(this.backButton).setClickListener(this);
        ClickBinder.attach(this.secondaryButton).setClickListener(this);
        ClickBinder.attach(this.dealerBadge).setClickListener(this);
        ClickBinder.attach(this.avatarImage).setClickListener(this);
        ClickBinder.attach(this.chipsCollectedIcon).setClickListener(this);
        ClickBinder.attach(this.animatedImage).setClickListener(this);
        ClickBinder.attach(this.cardBackImage).setClickListener(this);
        ClickBinder.attach(this.robotProfileFrame).setClickListener(this);
        ClickBinder.attach(this.timerCloseTapFrame).setClickListener(this);
    }

    /**
     * Fills the four timer choices from layout ids timer_1..timer_4 and
     * timer_chips_1..timer_chips_4. A missing id gives a null view, and the setText call then
     * throws.
     */
    private void setupTimers() {
        int i = 0;
        while (i < 4) {
            this.timerTexts[i] = (AppCompatTextView) findViewById(getResources().getIdentifier("timer_" + (i + 1), "id", getPackageName()));
            this.chipTexts[i] = (AppCompatTextView) findViewById(getResources().getIdentifier("timer_chips_" + (i + 1), "id", getPackageName()));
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
}
