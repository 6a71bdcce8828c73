package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;

import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.ClickBinder;
import mimelin.FontHelper;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Speed - a race against a robot opponent to get rid of every card.
 * <p>
 * Each side holds five cards, refilled from its own stock, and plays them on the two centre
 * piles: a card one rank above or below a centre card may be played (Ace and King connect). When
 * neither side can play, each side flips a new centre card from its stock (from the deck once the
 * stock is empty); when those run out, the played cards go back into the deck and new centre cards
 * are dealt. The side that first empties its hand and stock takes the pot.
 */
public class SpeedModeActivity extends BaseGameActivity implements View.OnClickListener {

    /**
     * Receives free-chip collection (756) and new-game (104) messages. It is this screen's
     * uiHandler while the screen is shown.
     */
    public static Handler messageHandler;

    final String logTag = SpeedModeActivity.class.getSimpleName();

    /**
     * Gathers both centre piles back into the deck. Both gather animations report to the same
     * host; the deal listener then deals new centre cards.
     */
    static class SpeedModeAnimHost implements Runnable {
        final SpeedModeActivity activity;

        SpeedModeAnimHost(SpeedModeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The gather to the deck's first view is 250 ms and the deal gather is 300 ms. This
            // makes the deal listener, which deals the new centre cards, the last one to fire.
            activity.moveCard(activity.middleCard1, activity.middleCard1, activity.allCardCover, 250, new SpeedModeBlindClearListener(this));
            activity.moveCard(activity.middleCard2, activity.middleCard2, activity.deckCardCover, 300, new SpeedModeDealListener(this));
        }
    }

    // ==================== Table ====================
    /**
     * Centre piles: the user's flips land on the first, the robot's on the second; both sides may
     * play on either.
     */
    ImageView middleCard1, middleCard2;
    /**
     * The deck between the centre piles.
     */
    ImageView allCardCover, deckCardCover;
    /**
     * The user's (left) and the robot's (right) stock piles.
     */
    ImageView leftCardCover, rightCardCover;
    /**
     * Face-down cards that fly from the stocks (or the deck) to the centre piles.
     */
    ImageView leftCards, rightCards;
    private final ImageView[] userCardViews = new ImageView[5];
    private final ImageView[] robotCardViews = new ImageView[5];
    private ImageView finishAnim;

    // ==================== UI Widgets ====================
    private TextView messageText, userChipsText, bootValueText, robotScoreText, userScoreText;
    private View backButton, settingsButton, howToPlayButton;
    private CircularImageView userProfile;

    // ==================== Cards ====================
    // Card drawable names: suit letter + rank (1 = Ace, 13 = King).
    private final String[] cardCodes = {
            "c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12", "c_13",
            "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13",
            "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13",
            "f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13"
    };
    /**
     * Robot avatars, a few of the names the other tables use.
     */
    private final String[] avatarNames = {"f_adalynn", "f_sandra", "m_rey", "m_liam", "m_noah", "f_shirley",
            "m_harold", "f_abigail", "f_isabelle", "m_marcus", "f_joyce", "f_marilyn"};
    /**
     * Hands; "" marks an empty slot.
     */
    final String[] userHand = {"", "", "", "", ""};
    final String[] robotHand = {"", "", "", "", ""};
    /**
     * Each side's stock: refills its hand and gives its centre card when both sides are stuck.
     */
    final ArrayList<String> userStock = new ArrayList<>();
    final ArrayList<String> robotStock = new ArrayList<>();
    /**
     * Centre cards come from the deck when a stock is empty; covered centre cards go to the
     * discard pile, which becomes the deck again once the deck runs out.
     */
    final List<String> deck = new ArrayList<>();
    final List<String> discardPile = new ArrayList<>();
    /**
     * Top cards of the first and second centre piles, "" when empty.
     */
    String userCenterCard = "";
    String robotCenterCard = "";
    /**
     * False while centre cards are being flipped or gathered, and outside a game.
     */
    boolean playCardsEnabled = false;
    /**
     * True outside a running game - guards against moves and duplicate game-end handling.
     */
    private boolean gameEnded = true;

    // ==================== Bet Data ====================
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
     * Result text ("You Won" / "You Lost") passed to LevalActivity.
     */
    private String resultText = "";
    /**
     * Chips shown on the result screen, -1 when not set.
     */
    private long winnings = -1;

    // ==================== Timer & Bonus Collection ====================
    /**
     * The four timed free-chip tiers.
     */
    MagicBox magicBox;
    /**
     * Collapsible container showing all 4 bonus tiers, the magic box's.
     */
    View timerList;

    // ==================== Game State Variables ====================
    private AppDialogs appDialogs;
    SoundManager soundManager;
    /**
     * Runs the countdown, the robot's turns and the delayed steps on the main thread.
     */
    Handler uiHandler;
    private Dialog exitDialog;
    /**
     * Seconds remaining in the game-start countdown.
     */
    private int countdownSeconds;
    /**
     * Period of the robot's moves in milliseconds.
     */
    private final int ROBO_DELAY = 1500;
    /**
     * False while the activity is paused - the robot does not move then.
     */
    private boolean inForeground = true;

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            // The tick runs once per second; the game starts when the count reaches zero.
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                messageText.setVisibility(View.GONE);
                startGame();
            } else {
                messageText.setText(String.format("Game starts in %s seconds", countdownSeconds));
                uiHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * One robot move every ROBO_DELAY ms until the timer is stopped.
     */
    private final Runnable robotTurn = new Runnable() {
        @Override
        public void run() {
            // The next move is posted before this one runs. A stop inside robotMove(), as when the
            // centre cards are flipped, then removes it and is not undone afterwards.
            uiHandler.postDelayed(this, ROBO_DELAY);
            robotMove();
        }
    };

    /**
     * A card may go on a centre card one rank above or below it; Ace and King connect.
     */
    static boolean canPlayOn(String card, String centre) {
        // An empty hand slot or an empty centre pile never takes a card.
        if (card.isEmpty() || centre.isEmpty()) return false;
        // The rank follows the underscore, e.g. "k_12" has rank 12. A 7 fits on a 6 or an 8.
        int cardRank = Integer.parseInt(card.split("_")[1]);
        int centreRank = Integer.parseInt(centre.split("_")[1]);
        return cardRank - centreRank == 1 || centreRank - cardRank == 1 || (cardRank == 1 && centreRank == 13) || (cardRank == 13 && centreRank == 1);
    }

    /**
     * Returns true if any card of the hand can be played on either centre pile.
     */
    boolean hasMove(String[] hand) {
        for (String card : hand) {
            if (canPlayOn(card, userCenterCard) || canPlayOn(card, robotCenterCard)) return true;
        }
        return false;
    }

    /**
     * Plays a hand card on centre pile 1 or 2 when the rule allows it, refills the hand from the
     * stock and ends the game when that side has no cards left.
     *
     * @return whether the card was played
     */
    boolean playCard(boolean user, int index, int pile) {
        String[] hand = user ? userHand : robotHand;
        // The game must be running, play enabled, and the card must fit the chosen pile.
        if (gameEnded || !playCardsEnabled || !canPlayOn(hand[index], pile == 1 ? userCenterCard : robotCenterCard)) {
            return false;
        }
        String card = hand[index];
        if (pile == 1) {
            // The centre card is never "" here, because canPlayOn refuses an empty pile, so no
            // empty marker enters the discard pile.
            discardPile.add(userCenterCard);
            userCenterCard = card;
        } else {
            discardPile.add(robotCenterCard);
            robotCenterCard = card;
        }
        ArrayList<String> stock = user ? userStock : robotStock;
        // The hand refills from the front of the stock; with an empty stock the slot stays empty.
        hand[index] = stock.isEmpty() ? "" : stock.remove(0);
        updateCounts();

        // The flying view still shows the played card; its slot is redrawn when it lands.
        ImageView handView = user ? userCardViews[index] : robotCardViews[index];
        ImageView middle = pile == 1 ? middleCard1 : middleCard2;
        moveCard(handView, handView, middle, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playCardSound();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pile shows its current top card, which may already be a later play.
                middle.setImageResource(cardId(pile == 1 ? userCenterCard : robotCenterCard));
                // The slot is redrawn from the hand array at the end of the animation, so it shows
                // the refill card.
                showHandCard(handView, hand[index]);
            }
        });
        // This runs right after the play, while the animation is still running, so the result can
        // show before the last card lands.
        checkGameEnd(user);
        return true;
    }

    /**
     * The robot plays its first card that fits either pile; when it has none and the user has none
     * either, both sides flip new centre cards.
     */
    private void robotMove() {
        if (gameEnded || !playCardsEnabled) return;
        for (int i = 0; i < robotHand.length; i++) {
            // Each slot tries pile 1 before pile 2, so the robot plays its first fitting card, and
            // at most one per turn.
            if (playCard(false, i, 1) || playCard(false, i, 2)) return;
        }
        // When the robot is stuck but the user can still play, the robot waits for its next turn.
        if (!hasMove(userHand)) {
            flipCenterCards();
        }
    }

    /**
     * Both sides are stuck: each flips a new centre card from its stock, or from the deck when its
     * stock is empty. When the deck cannot give the cards needed, every played card goes back into
     * the deck first.
     */
    void flipCenterCards() {
        // Each side with an empty stock needs one card from the deck. With both stocks empty, two
        // are needed.
        int needed = (userStock.isEmpty() ? 1 : 0) + (robotStock.isEmpty() ? 1 : 0);
        if (deck.size() >= needed) {
            startCenterCardDeal(false);
        } else {
            stopRobotTurnTimer();
            setPlayCardsEnabled(false);
            // The deal listener empties the deck before refilling it, so what is left of it joins
            // the played cards first.
            discardPile.addAll(deck);
            if (!userCenterCard.isEmpty()) discardPile.add(userCenterCard);
            if (!robotCenterCard.isEmpty()) discardPile.add(robotCenterCard);
            userCenterCard = "";
            robotCenterCard = "";
            Collections.shuffle(discardPile);
            // Posted so the gather animations start after this call returns.
            uiHandler.post(new SpeedModeAnimHost(this));
        }
    }

    /**
     * Flips a new card onto each centre pile: from the deck when fromDeck is set, otherwise from
     * each side's stock (from the deck for a side whose stock is empty). Play stays off until the
     * robot's flip starts (SpeedModeRevealListener).
     */
    void startCenterCardDeal(boolean fromDeck) {
        stopRobotTurnTimer();
        setPlayCardsEnabled(false);
        if (!userCenterCard.isEmpty()) discardPile.add(userCenterCard);
        if (!robotCenterCard.isEmpty()) discardPile.add(robotCenterCard);
        // Each side decides on its own. One side can flip from its stock while the other takes
        // from the deck.
        boolean userFromDeck = fromDeck || userStock.isEmpty();
        boolean robotFromDeck = fromDeck || robotStock.isEmpty();
        // Callers make sure the deck holds enough cards. startGame() takes two from the 12 dealt
        // to it, and flipCenterCards() checks the count first.
        userCenterCard = userFromDeck ? deck.remove(0) : userStock.remove(0);
        robotCenterCard = robotFromDeck ? deck.remove(0) : robotStock.remove(0);
        // The deck images are blanked once nothing is left to draw.
        if (deck.isEmpty()) {
            allCardCover.setImageResource(0);
            deckCardCover.setImageResource(0);
        }
        updateCounts();

        leftCards.setVisibility(View.VISIBLE);
        rightCards.setVisibility(View.VISIBLE);
        // The face-down card flies from the deck when that side draws from it, else from its own
        // stock.
        moveCard(leftCards, userFromDeck ? allCardCover : leftCards, middleCard1, 400, new SpeedModeFaceUpListener(this));
        moveCard(rightCards, robotFromDeck ? deckCardCover : rightCards, middleCard2, 400, new SpeedModeRevealListener(this));
    }

    /**
     * Moves view from the place of one view to the place of another.
     */
    void moveCard(View view, View from, View to, long duration, Animation.AnimationListener listener) {
        int[] viewLocation = new int[2];
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);
        // Offsets are relative to the animated view's own position. A view at x 100 moving from
        // 100 to 400 translates from 0 to 300.
        TranslateAnimation translate = new TranslateAnimation(fromLocation[0] - viewLocation[0], toLocation[0] - viewLocation[0],
                fromLocation[1] - viewLocation[1], toLocation[1] - viewLocation[1]);
        // Without fill-after the view snaps back to its slot when the animation ends; the
        // listeners then redraw the target.
        translate.setFillAfter(false);
        translate.setDuration(duration);
        translate.setAnimationListener(listener);
        view.startAnimation(translate);
    }

    /**
     * Only the user's cards take taps. The robot is held back by playCardsEnabled alone.
     */
    void setPlayCardsEnabled(boolean enabled) {
        playCardsEnabled = enabled;
        for (ImageView view : userCardViews) {
            // The user's cards are dimmed to 80% while play is off.
            view.setClickable(enabled);
            view.setAlpha(enabled ? 1.0f : 0.8f);
        }
    }

    /**
     * Puts every hand card back in its slot, showing the cards the hands hold now.
     */
    void resetHandPositions() {
        for (int i = 0; i < 5; i++) {
            showHandCard(userCardViews[i], userHand[i]);
            showHandCard(robotCardViews[i], robotHand[i]);
        }
    }

    private void showHandCard(ImageView view, String card) {
        // A running animation is cleared so the view is drawn in its own slot at once.
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        view.setImageResource(cardId(card));
        view.setVisibility(card.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private int cardId(String card) {
        // An empty card maps to resource 0, which clears the image.
        return card.isEmpty() ? 0 : getResources().getIdentifier(card, "drawable", getPackageName());
    }

    /**
     * Starts the robot's moves; the first comes ROBO_DELAY ms from now.
     */
    void startRobotTurnTimer() {
        // Stopping first keeps a single chain of robot turns.
        stopRobotTurnTimer();
        // No chain starts after the game ends or while the screen is paused.
        if (gameEnded || !inForeground) return;
        uiHandler.postDelayed(robotTurn, ROBO_DELAY);
    }

    private void stopRobotTurnTimer() {
        uiHandler.removeCallbacks(robotTurn);
    }

    /**
     * Shows the cards each side still has to get rid of (hand and stock).
     */
    private void updateCounts() {
        int userCount = userStock.size();
        int robotCount = robotStock.size();
        for (int i = 0; i < 5; i++) {
            // Hand slots count only when they hold a card.
            if (!userHand[i].isEmpty()) userCount++;
            if (!robotHand[i].isEmpty()) robotCount++;
        }
        userScoreText.setText(String.format("Cards: %s", userCount));
        robotScoreText.setText(String.format("Cards: %s", robotCount));
    }

    /**
     * Shuffles the 52 cards: 20 for each side (a hand of five and a stock of 15) and 12 for the
     * deck.
     */
    private void dealCards() {
        // The cards are split 20 + 20 + 12 = 52. After the five hand cards are taken, each stock
        // holds 15.
        ArrayList<String> cards = new ArrayList<>(Arrays.asList(cardCodes));
        Collections.shuffle(cards);
        userStock.clear();
        userStock.addAll(cards.subList(0, 20));
        robotStock.clear();
        robotStock.addAll(cards.subList(20, 40));
        deck.clear();
        deck.addAll(cards.subList(40, 52));
        discardPile.clear();
        for (int i = 0; i < 5; i++) {
            userHand[i] = userStock.remove(0);
            robotHand[i] = robotStock.remove(0);
        }
        // The deal shows all four face-down piles again, including deck images blanked in an
        // earlier game.
        leftCardCover.setImageResource(R.drawable.blind_card);
        rightCardCover.setImageResource(R.drawable.blind_card);
        allCardCover.setImageResource(R.drawable.blind_card);
        deckCardCover.setImageResource(R.drawable.blind_card);
        resetHandPositions();
        updateCounts();
    }

    /**
     * Starts a game: pays the boot, deals and flips the first centre cards from the deck.
     */
    private void startGame() {
        gameEnded = false;
        // The games-played count goes up when a game starts, not when it is finished.
        PreferenceManager.setGamePlayed(PreferenceManager.getGamePlayed() + 1);
        soundManager.playMagicCollectSound();

        bootAmount = PyramidDeluxeActivity.computeBootValue();
        // The pot is both players' boot; for example a boot of 500 gives a pot of 1000.
        pot = bootAmount * 2;
        bootValueText.setText(String.format("Boot Value: %s", AppDialogs.formatNumber(pot)));
        bootPaid = true;
        // The boot is taken from the balance here, and a win adds the full pot back.
        PreferenceManager.setChips(PreferenceManager.getChips() - bootAmount);
        updateUserChips();

        dealCards();
        // The first centre cards both come from the deck, leaving 10 there.
        startCenterCardDeal(true);
    }

    /**
     * Ends the game when the given side has no card left in its hand or stock.
     */
    private void checkGameEnd(boolean user) {
        // A side is done only when both its stock and all five hand slots are empty.
        if (!(user ? userStock : robotStock).isEmpty()) return;
        for (String card : user ? userHand : robotHand) {
            if (!card.isEmpty()) return;
        }
        resultText = user ? "You Won" : "You Lost";
        winnings = pot;
        endGame();
    }

    /**
     * Ends the game: stops play, shows the result and after 5 seconds opens the result screen,
     * possibly after an interstitial ad.
     */
    private void endGame() {
        // This guard makes endGame run once per game, even if several plays reach it.
        if (gameEnded) return;
        gameEnded = true;
        stopRobotTurnTimer();
        setPlayCardsEnabled(false);
        // The magic box cannot be tapped until the next countdown turns it back on.
        magicBox.setEnabled(false);

        if (resultText.equalsIgnoreCase("You Won")) {
            // On a win the whole pot is added, making the net gain one boot.
            PreferenceManager.setChips(PreferenceManager.getChips() + pot);
            updateUserChips();
            soundManager.playWinnerSound();
        }
        messageText.setText(resultText);
        messageText.setVisibility(View.VISIBLE);
        Animation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        finishAnim.setVisibility(View.VISIBLE);
        finishAnim.startAnimation(scale);
        String result = resultText.equalsIgnoreCase("You Won") ? "Won" : "Lost";
        appDialogs.logEvent("Speed", "Speed game " + result);

        // The result screen waits 5 seconds so the result text and animation can be seen. It is
        // skipped if the screen is closing.
        uiHandler.postDelayed(() -> {
            if (isFinishing()) return;
            PreferenceManager.hasInternetConnection().subscribe(hasInternet -> {
                Intent intent = new Intent(this, LevalActivity.class);
                // GameisOn is true when the app was in the background as the result screen opens.
                intent.putExtra("GameisOn", !AppUtils.isAppForeground());
                intent.putExtra("title", resultText);
                intent.putExtra("chips", "" + winnings);
                // When the interstitial is shown, SpeedModeAdCallback opens the result screen as it
                // closes.
                if (PreferenceManager.getBackgroundForegroundAd() == AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())
                        && hasInternet && PreferenceManager.isAddEnabled()
                        && DashboardActivity.adMobInterstitial != null && DashboardActivity.adMobInterstitial.isAdLoaded()) {
                    DashboardActivity.adMobInterstitial.showAdWithListener(new SpeedModeAdCallback(this, intent));
                    return;
                }
                startActivity(intent);
                overridePendingTransition(R.anim.open_from_right, 0);
            });
        }, 5000);
    }

    /**
     * Clears the table and all card lists; the next game starts from message 104.
     */
    final void resetBoard() {
        // The robot is stopped first so no move runs against the cleared lists.
        stopRobotTurnTimer();
        setPlayCardsEnabled(false);
        userStock.clear();
        robotStock.clear();
        deck.clear();
        discardPile.clear();
        Arrays.fill(userHand, "");
        Arrays.fill(robotHand, "");
        userCenterCard = "";
        robotCenterCard = "";
        // Running animations are cleared so no listener redraws a pile after the reset.
        for (ImageView view : new ImageView[]{middleCard1, middleCard2, allCardCover, deckCardCover, leftCardCover, rightCardCover}) {
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.setImageResource(0);
        }
        leftCards.setVisibility(View.INVISIBLE);
        rightCards.setVisibility(View.INVISIBLE);
        if (finishAnim.getAnimation() != null) {
            finishAnim.clearAnimation();
        }
        finishAnim.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.GONE);
        resetHandPositions();
        updateCounts();
        bootValueText.setText(R.string.boot_value);
        // With bootPaid false, the exit dialog treats the boot as not yet paid.
        bootPaid = false;
        resultText = "";
        winnings = -1;
    }

    /**
     * Game start countdown: returns to the dashboard when the user has fewer than 500 chips,
     * otherwise starts the game after countdownSeconds.
     */
    private void startCountdown() {
        magicBox.setEnabled(true);
        // With fewer than 500 chips no game starts. Message 1005 goes to the dashboard, if it has
        // a handler, and the screen closes.
        if (PreferenceManager.getChips() < 500) {
            if (DashboardActivity.mainHandler != null) {
                Message outOfChipsMessage = new Message();
                outOfChipsMessage.what = 1005;
                DashboardActivity.mainHandler.sendMessage(outOfChipsMessage);
            }
            finish();
            overridePendingTransition(0, R.anim.close_from_right);
        } else {
            appDialogs.logEvent("Speed", "Speed game started");
            messageText.setText(String.format("Game starts in %s seconds", countdownSeconds));
            messageText.setVisibility(View.VISIBLE);
            // Any pending tick is removed first so only one countdown runs.
            uiHandler.removeCallbacks(countdownTick);
            uiHandler.postDelayed(countdownTick, 1000);
        }
    }

    /**
     * Shows the exit confirmation dialog; leaving ends the game and returns to the dashboard.
     */
    private void showExitDialog() {
        // The countdown waits while the dialog is open.
        uiHandler.removeCallbacks(countdownTick);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = GameExitDialog.show(this, "Speed", bootPaid, soundManager, () -> {
            // Leaving marks the game as ended so no later robot turn or endGame runs.
            stopRobotTurnTimer();
            gameEnded = true;
            // Clearing the static handler stops messages from reaching this activity once it
            // closes.
            messageHandler = null;
        }, () -> {
            // A countdown that was stopped resumes from the seconds left.
            if (countdownSeconds > 0) {
                startCountdown();
            }
        });
    }

    /**
     * Handles free chip collection (756) and new-game (104) messages.
     */
    private boolean handleGameMessage(Message message) {
        // Messages are always reported as handled, including unknown codes.
        if (message.what == 756) {
            // Free chips collected - refresh balance and move on to the next tier.
            updateUserChips();
            magicBox.collected();
        } else if (message.what == 104) {
            // New game - clear the table and restart the countdown.
            resetBoard();
            updateUserChips();
            // The new countdown begins half a second after the board is cleared, from 5 seconds.
            uiHandler.postDelayed(() -> {
                countdownSeconds = 5;
                startCountdown();
            }, 500);
        }
        return true;
    }

    private void updateUserChips() {
        userChipsText.setText(String.format("%s", AppDialogs.formatNumber(PreferenceManager.getChips())));
    }

    private void initViews() {
        FontHelper.init(this);
        soundManager = new SoundManager(this);

        backButton = findViewById(R.id.btnBack);
        ClickBinder.of(backButton).setOnClickListener(this);
        settingsButton = findViewById(R.id.btnSettings);
        ClickBinder.of(settingsButton).setOnClickListener(this);
        howToPlayButton = findViewById(R.id.btn_gold_howtoplay);
        ClickBinder.of(howToPlayButton).setOnClickListener(this);

        messageText = findViewById(R.id.message);
        messageText.setTypeface(FontHelper.font, Typeface.BOLD);
        userChipsText = findViewById(R.id.userChips);
        userChipsText.setTypeface(FontHelper.font);
        bootValueText = findViewById(R.id.bootValue);
        bootValueText.setTypeface(FontHelper.font);
        robotScoreText = findViewById(R.id.robotScore);
        robotScoreText.setTypeface(FontHelper.font);
        userScoreText = findViewById(R.id.userScore);
        userScoreText.setTypeface(FontHelper.font);

        middleCard1 = findViewById(R.id.middleCard1);
        middleCard2 = findViewById(R.id.middleCard2);
        allCardCover = findViewById(R.id.allCardCover);
        deckCardCover = findViewById(R.id.deckCardCover);
        leftCardCover = findViewById(R.id.leftCardCover);
        rightCardCover = findViewById(R.id.rightCardCover);
        leftCards = findViewById(R.id.leftCards);
        rightCards = findViewById(R.id.rightCards);
        finishAnim = findViewById(R.id.finishImage);
        for (int i = 0; i < 5; i++) {
            // Hand slots are found by resource name, user_card_1 to user_card_5 and robot_card_1
            // to robot_card_5.
            userCardViews[i] = findViewById(getResources().getIdentifier("user_card_" + (i + 1), "id", getPackageName()));
            userCardViews[i].setOnClickListener(this);
            robotCardViews[i] = findViewById(getResources().getIdentifier("robot_card_" + (i + 1), "id", getPackageName()));
        }

        CircularImageView robotProfile = findViewById(R.id.robot_profile);
        userProfile = findViewById(R.id.user_profile);
        ClickBinder.of(userProfile).setOnClickListener(this);
        TextView robotName = findViewById(R.id.robotName);
        robotName.setTypeface(FontHelper.font);
        TextView userName = findViewById(R.id.userName);
        userName.setTypeface(FontHelper.font);

        String avatar = avatarNames[new Random().nextInt(avatarNames.length)];
        robotProfile.setImageResource(getResources().getIdentifier(avatar, "drawable", getPackageName()));
        // The robot's name is the part after the underscore, e.g. "m_rey" gives "rey".
        robotName.setText(PyramidDeluxeActivity.formatPlayerName(avatar.split("_")[1]));
        userName.setText(PreferenceManager.getUsername());
        // The stored picture is used when there is one, else the chosen avatar.
        try {
            if (PreferenceManager.getUserPicture().equals("")) {
                userProfile.setImageResource(PreferenceManager.getAvatarImage());
            } else {
                Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                // The stored picture is scaled to 256 by 256; a failure here is caught and the
                // view keeps its image.
                userProfile.setImageBitmap(Bitmap.createScaledBitmap(picture, 256, 256, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUserChips();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < 5; i++) {
            if (view == userCardViews[i]) {
                // The card goes on the first centre pile that takes it.
                if (!playCard(true, i, 1)) {
                    playCard(true, i, 2);
                }
                return;
            }
        }
        if (view == backButton) {
            soundManager.playButtonSound();
            showExitDialog();
        } else if (view == howToPlayButton) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, HowtoplayActivity.class);
            intent.putExtra("from", "Speed");
            intent.putExtra("help", "Speed");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == settingsButton) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("from", "Speed");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == userProfile) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("Fromwhere", true);
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == magicBox.magicFrame) {
            magicBox.click(new SpeedModeHideListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_mode);

        // Messages sent to this handler go to handleGameMessage on the main thread.
        uiHandler = new Handler(Looper.getMainLooper(), this::handleGameMessage);
        appDialogs = AppDialogs.getInstance();
        initViews();
        magicBox = new MagicBox(this, this);
        timerList = magicBox.timerList;
        // The board is cleared before the first countdown so every slot and pile starts empty.
        resetBoard();

        // Opening this screen resets the shared win streak.
        AppDialogs.winsInARow = 0;
        countdownSeconds = 5;
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        gameEnded = true;
        // Clears every pending countdown tick, robot turn and delayed result step.
        uiHandler.removeCallbacksAndMessages(null);
        // The static handler is cleared so no message reaches this destroyed activity, unless
        // another Speed screen has taken it over.
        if (messageHandler == uiHandler) {
            messageHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Stops the free chip countdown and the robot.
     */
    @Override
    protected void onPause() {
        magicBox.cancel();
        inForeground = false;
        stopRobotTurnTimer();
        super.onPause();
    }

    /**
     * Takes the message handler, restarts the robot, refreshes the bonus tiers and resumes the
     * free chip countdown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        // Message 756 and message 104 reach this screen only from here on, while it is shown.
        messageHandler = uiHandler;
        // The robot is restarted only mid-game with play on. During a flip, play is off and the
        // robot does not start here.
        if (!gameEnded && playCardsEnabled) {
            startRobotTurnTimer();
        }
        magicBox.resume();
    }
}
