package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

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

/**
 * Ace Solitaire (Aces Up) - a single-player game for a stake.
 * <p>
 * Four columns are dealt one card each from a shuffled deck. The top card of a column may be
 * discarded when a higher card of the same suit (ace high) tops another column; any top card may
 * move into an empty column; tapping the deck deals a new row of four. The game is won when only
 * the four aces remain, and lost when the deck is out and no move is left. A win pays the pot.
 */
public class AceSolitaireActivity extends BaseGameActivity implements View.OnClickListener {

    /**
     * Receives new-game (104) messages.
     */
    public static Handler messageHandler;

    /**
     * Card drawable names: suit letter + rank (1 = Ace, 13 = King), as in Pyramid Deluxe.
     */
    private final String[] cardCodes = {
            "c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12", "c_13_n",
            "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13_n",
            "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13_n",
            "f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13_n"
    };

    // ==================== Game State ====================
    /**
     * The four columns; the last entry of each list is its top card.
     */
    final ArrayList<ArrayList<String>> columns = new ArrayList<>();
    /**
     * Draw pile, shuffled in startGame; rows are dealt from the end of the list.
     */
    ArrayList<String> deckCards = new ArrayList<>();
    /**
     * Cards discarded so far, the last one shown on the discard pile.
     */
    final ArrayList<String> discardedCards = new ArrayList<>();
    /**
     * True from the first deal until the game ends.
     */
    boolean playing = false;
    /**
     * True after endGame() has run - guards against duplicate game-end handling.
     */
    boolean gameEnded = false;
    /**
     * Boot amount paid by the user at game start (from computeBootValue()).
     */
    long bootAmount;
    /**
     * Total pot value = bootAmount * 2. Added to the user's chips on a win.
     */
    long pot;
    /**
     * True while a boot is at stake; changes the exit dialog message.
     */
    private boolean bootPaid = false;
    /**
     * Result text ("You Won" / "You Lost") passed to LevalActivity.
     */
    String resultText;
    /**
     * Chips shown on the result screen, -1 when not set.
     */
    private long winnings = -1;
    /**
     * Seconds remaining in the game-start countdown.
     */
    private int countdownSeconds;
    /**
     * Timestamp guard for onClick.
     */
    private long lastClickTime = 0;

    // ==================== Views ====================
    private final FrameLayout[] columnViews = new FrameLayout[4];
    private AppCompatImageView mainDeck, discardPile, finishImage;
    private AppCompatTextView mainDeckCount, discardCount, messageText, userChipsText, bootValueText;
    private AppCompatButton backButton, settingsButton, howToPlayButton;
    private CircularImageView userProfile;
    private int cardWidth;
    private int cardHeight;

    private AppDialogs appDialogs;
    SoundManager soundManager;
    private Dialog exitDialog;
    private Handler handler;

    /**
     * One step of the game-start countdown; the game starts when it reaches zero.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                messageText.setVisibility(View.GONE);
                startGame();
            } else {
                messageText.setText(String.format("Game starts in %s seconds", countdownSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    // region Rules

    /**
     * Rank of a card code, ace high: "c_1" is 14, "k_13_n" is 13.
     */
    static int rankOf(String card) {
        // Splitting on "_" puts the rank at index 1, so "k_13_n" reads 13 and its "_n" is ignored.
        // Rank 1 becomes 14 so that an ace beats a king.
        int rank = Integer.parseInt(card.split("_")[1]);
        return rank == 1 ? 14 : rank;
    }

    /**
     * Suit letter of a card code.
     */
    static String suitOf(String card) {
        // The suit is the text before the first underscore.
        return card.split("_")[0];
    }

    /**
     * Top card of the column, or null when it is empty.
     */
    String topCard(int column) {
        ArrayList<String> cards = columns.get(column);
        return cards.isEmpty() ? null : cards.get(cards.size() - 1);
    }

    /**
     * True when a higher card of the same suit tops another column.
     */
    boolean canDiscard(int column) {
        String card = topCard(column);
        if (card == null) return false;
        for (int i = 0; i < columns.size(); i++) {
            String other = topCard(i);
            // The column does not compare with itself, and only a strictly higher card of the same
            // suit counts. With "c_5" on column 0 and "c_1" on column 2, 14 > 5, so column 0 may
            // discard.
            if (i != column && other != null && suitOf(other).equals(suitOf(card)) && rankOf(other) > rankOf(card)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the top card of from may move into the empty column to. A lone card stays, since
     * moving it would change nothing.
     */
    boolean canMove(int from, int to) {
        // The target must be empty and the source must keep at least one card after the move.
        return from != to && columns.get(to).isEmpty() && columns.get(from).size() > 1;
    }

    /**
     * True when a discard or a move into an empty column is possible.
     */
    boolean hasMove() {
        // Any possible move or discard in any column ends the search with true.
        for (int i = 0; i < columns.size(); i++) {
            for (int j = 0; j < columns.size(); j++) {
                if (canMove(i, j)) return true;
            }
            if (canDiscard(i)) return true;
        }
        return false;
    }

    /**
     * Discards the top card of the column when the rule allows it.
     */
    boolean discardCard(int column) {
        // Returning false lets onColumnClick try a move instead.
        if (!playing || gameEnded || !canDiscard(column)) return false;
        ArrayList<String> cards = columns.get(column);
        // The top card is the last entry, so it is removed from the end.
        discardedCards.add(cards.remove(cards.size() - 1));
        soundManager.playHitSound();
        showBoard();
        // checkGameEnd acts only once the deck is empty.
        checkGameEnd();
        return true;
    }

    /**
     * Moves the top card of from into the empty column to when the rule allows it.
     */
    boolean moveCard(int from, int to) {
        if (!playing || gameEnded || !canMove(from, to)) return false;
        ArrayList<String> cards = columns.get(from);
        columns.get(to).add(cards.remove(cards.size() - 1));
        soundManager.playHitSound();
        showBoard();
        checkGameEnd();
        return true;
    }

    /**
     * Deals one card from the deck onto each column.
     */
    boolean dealRow() {
        if (!playing || gameEnded || deckCards.isEmpty()) return false;
        // deckCards starts at 52 cards and loses four per deal, so every deal fills all four
        // columns. The inner check keeps a shorter deck from reading past its end.
        for (int i = 0; i < columns.size() && !deckCards.isEmpty(); i++) {
            columns.get(i).add(deckCards.remove(deckCards.size() - 1));
        }
        soundManager.playCardDealSound();
        showBoard();
        checkGameEnd();
        return true;
    }

    /**
     * A tap on a column: its top card is discarded when it can be, otherwise it moves into the
     * first empty column.
     */
    void onColumnClick(int column) {
        // A discard is tried before a move, and a move goes to the lowest-numbered empty column.
        // If neither is possible, the tap does nothing.
        if (discardCard(column)) return;
        for (int i = 0; i < columns.size(); i++) {
            if (moveCard(column, i)) return;
        }
    }

    /**
     * Ends the game once the deck is out: won when only the four aces remain, lost when no move
     * is left.
     */
    void checkGameEnd() {
        // While cards remain in the deck, a deal is always possible, so the game can end only
        // after the deck is out.
        if (!playing || gameEnded || !deckCards.isEmpty()) return;
        int left = 0;
        int aces = 0;
        for (ArrayList<String> cards : columns) {
            for (String card : cards) {
                left++;
                if (rankOf(card) == 14) aces++;
            }
        }
        // A win needs exactly four cards left, all of them aces. Four cards with three aces and no
        // move is a loss.
        if (left == 4 && aces == 4) {
            endGame("You Won");
        } else if (!hasMove()) {
            endGame("You Lost");
        }
    }
    // endregion

    /**
     * Draws the columns, the deck and the discard pile from the game state.
     */
    void showBoard() {
        for (int i = 0; i < columnViews.length; i++) {
            FrameLayout frame = columnViews[i];
            frame.removeAllViews();
            ArrayList<String> cards = columns.get(i);
            // Cards overlap by three quarters, closer when the column would overflow its frame.
            float offset = cardHeight / 4f;
            // Before layout the frame height is 0; the shrink is skipped and the quarter offset is
            // kept.
            if (cards.size() > 1 && frame.getHeight() > cardHeight) {
                offset = Math.min(offset, (frame.getHeight() - cardHeight) / (float) (cards.size() - 1));
            }
            for (int j = 0; j < cards.size(); j++) {
                AppCompatImageView card = new AppCompatImageView(this);
                // Each card's drawable is looked up by its code as the resource name.
                card.setImageResource(getResources().getIdentifier(cards.get(j), "drawable", getPackageName()));
                card.setY(j * offset);
                frame.addView(card, new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER_HORIZONTAL));
            }
        }
        // Resource 0 clears the image once the deck is empty.
        mainDeck.setImageResource(deckCards.isEmpty() ? 0 : R.drawable.blind_card);
        mainDeckCount.setText(String.valueOf(deckCards.size()));
        discardPile.setImageResource(discardedCards.isEmpty() ? 0 : getResources().getIdentifier(discardedCards.get(discardedCards.size() - 1), "drawable", getPackageName()));
        discardCount.setText(String.valueOf(discardedCards.size()));
    }

    /**
     * Game start countdown. Returns to the dashboard when the user has fewer than 500 chips;
     * otherwise counts down countdownSeconds once per second and calls startGame().
     */
    private void startCountdown() {
        // Below 500 chips no game starts; the dashboard gets message 1005 and this screen closes.
        if (PreferenceManager.getChips() < 500) {
            if (DashboardActivity.mainHandler != null) {
                Message outOfChipsMessage = new Message();
                outOfChipsMessage.what = 1005;
                DashboardActivity.mainHandler.sendMessage(outOfChipsMessage);
            }
            finish();
            overridePendingTransition(0, R.anim.close_from_right);
        } else {
            appDialogs.logEvent("Ace Solitaire", "Ace Solitaire game started");
            messageText.setText(String.format("Game starts in %s seconds", countdownSeconds));
            messageText.setVisibility(View.VISIBLE);
            // Any queued tick is removed first, so only one countdown runs at a time.
            handler.removeCallbacks(countdownTick);
            handler.postDelayed(countdownTick, 1000);
        }
    }

    /**
     * Pays the boot, shuffles the deck and deals the first row.
     */
    void startGame() {
        // Stops any tick still queued. countdownSeconds 0 also keeps the exit dialog's stay
        // callback from restarting the countdown.
        handler.removeCallbacks(countdownTick);
        countdownSeconds = 0;
        bootAmount = PyramidDeluxeActivity.computeBootValue();
        // The pot is twice the boot; the boot is taken now and a win adds the whole pot back.
        pot = bootAmount * 2;
        bootValueText.setText(String.format("Boot Value: %s", AppDialogs.formatNumber(pot)));
        // From here the exit dialog warns that leaving loses the bet.
        bootPaid = true;
        PreferenceManager.setChips(PreferenceManager.getChips() - bootAmount);
        PreferenceManager.setGamePlayed(PreferenceManager.getGamePlayed() + 1);
        updateUserChips();
        soundManager.playMagicCollectSound();

        deckCards = new ArrayList<>(Arrays.asList(cardCodes));
        Collections.shuffle(deckCards);
        // The column lists are cleared in place, because columnViews and showBoard address them by
        // index.
        for (ArrayList<String> cards : columns) {
            cards.clear();
        }
        discardedCards.clear();
        gameEnded = false;
        // dealRow returns early unless playing is true, so the flags are set before the first
        // deal.
        playing = true;
        dealRow();
    }

    /**
     * Ends the game: a win pays the pot; after 3 seconds the result screen opens, possibly
     * after an interstitial ad.
     */
    private void endGame(String result) {
        // A second call, for example from a later checkGameEnd, changes nothing.
        if (gameEnded) return;
        gameEnded = true;
        playing = false;
        resultText = result;
        // The result screen shows the pot for a win and for a loss alike.
        winnings = pot;
        if (result.equalsIgnoreCase("You Won")) {
            PreferenceManager.setChips(PreferenceManager.getChips() + pot);
            updateUserChips();
        }
        appDialogs.logEvent("Ace Solitaire", "Ace Solitaire game " + (result.equalsIgnoreCase("You Won") ? "Won" : "Lost"));

        messageText.setText(result);
        messageText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        finishImage.startAnimation(scale);

        // onDestroy removes this callback if the screen closes during the 3 seconds.
        handler.postDelayed(this::openResult, 3000);
    }

    /**
     * Opens the result screen, behind the interstitial when one is due, and resets the board.
     */
    private void openResult() {
        // Nothing opens once the screen is closing.
        if (isFinishing()) return;
        PreferenceManager.hasInternetConnection().subscribe(hasInternet -> {
            Intent intent = new Intent(this, LevalActivity.class);
            // GameisOn is true when the app is not in the foreground.
            intent.putExtra("GameisOn", !AppUtils.isAppForeground());
            intent.putExtra("title", resultText);
            intent.putExtra("chips", "" + winnings);
            // As in the other games, the ad is tried only when the random value equals the
            // stored setting; AceSolitaireAdLauncher then opens the intent and resets the board.
            if (PreferenceManager.getBackgroundForegroundAd() == appDialogs.randomValue(PreferenceManager.getBackgroundForegroundAd())
                    && hasInternet && PreferenceManager.isAddEnabled()
                    && DashboardActivity.adMobInterstitial != null && DashboardActivity.adMobInterstitial.isAdLoaded()) {
                DashboardActivity.adMobInterstitial.showAdWithListener(new AceSolitaireAdLauncher(this, intent));
                return;
            }
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
            // The board is reset only after the result screen has been started.
            resetBoard();
        });
    }

    /**
     * Clears the board and the game state; message 104 then starts the next game.
     */
    final void resetBoard() {
        // A countdown still pending would otherwise start a game on the cleared board.
        handler.removeCallbacks(countdownTick);
        for (ArrayList<String> cards : columns) {
            cards.clear();
        }
        deckCards.clear();
        discardedCards.clear();
        playing = false;
        gameEnded = false;
        bootPaid = false;
        winnings = -1;
        showBoard();
        if (finishImage.getAnimation() != null) {
            finishImage.clearAnimation();
        }
        finishImage.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.GONE);
        bootValueText.setText(R.string.boot_value);
    }

    /**
     * Shows the exit confirmation dialog; leaving ends the game and returns to the dashboard.
     */
    private void showExitDialog() {
        // The countdown waits while the dialog is open.
        handler.removeCallbacks(countdownTick);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // The leave callback ends the game and clears messageHandler, so no new-game message
        // reaches the closing screen.
        exitDialog = GameExitDialog.show(this, "Ace Solitaire", bootPaid, soundManager, () -> {
            gameEnded = true;
            playing = false;
            messageHandler = null;
        }, () -> {
            // A countdown that was stopped resumes from the seconds left.
            if (countdownSeconds > 0) {
                // startCountdown checks the chips again before it resumes.
                startCountdown();
            }
        });
    }

    private void initViews() {
        FontHelper.init(this);
        soundManager = new SoundManager(this);

        backButton = findViewById(R.id.btnBack);
        settingsButton = findViewById(R.id.btnSettings);
        howToPlayButton = findViewById(R.id.btn_gold_howtoplay);
        userProfile = findViewById(R.id.user_profile);
        mainDeck = findViewById(R.id.mainDeck);
        mainDeckCount = findViewById(R.id.totalMainDeck);
        discardPile = findViewById(R.id.discardPile);
        discardCount = findViewById(R.id.discardCount);
        finishImage = findViewById(R.id.finishImage);
        messageText = findViewById(R.id.message);
        userChipsText = findViewById(R.id.userChips);
        bootValueText = findViewById(R.id.bootValue);
        AppCompatTextView userName = findViewById(R.id.userName);
        for (TextView view : new TextView[]{backButton, settingsButton, howToPlayButton, mainDeckCount, discardCount, messageText, userChipsText, bootValueText, userName}) {
            view.setTypeface(FontHelper.font);
        }
        for (View view : new View[]{backButton, settingsButton, howToPlayButton, userProfile, mainDeck, mainDeckCount}) {
            ClickBinder.of(view).setOnClickListener(this);
        }

        int[] columnIds = {R.id.column_1, R.id.column_2, R.id.column_3, R.id.column_4};
        for (int i = 0; i < columnIds.length; i++) {
            int column = i;
            columnViews[i] = findViewById(columnIds[i]);
            columnViews[i].setOnClickListener(v -> onColumnClick(column));
            // One list is created per column view, and showBoard relies on the two counts
            // matching.
            columns.add(new ArrayList<>());
        }

        userName.setText(PreferenceManager.getUsername());
        // The user's own picture when one is stored, else the chosen avatar.
        try {
            // An empty stored path means no picture of the user's own.
            if (PreferenceManager.getUserPicture().equals("")) {
                userProfile.setImageResource(PreferenceManager.getAvatarImage());
            } else {
                Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                // A failure to read or scale the picture is caught below, and the default view
                // image stays.
                userProfile.setImageBitmap(Bitmap.createScaledBitmap(picture, 256, 256, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardWidth = (int) getResources().getDimension(R.dimen._43sdp);
        cardHeight = (int) getResources().getDimension(R.dimen._55sdp);
        updateUserChips();
    }

    /**
     * Handles new-game (104) messages posted to messageHandler.
     */
    private void setupHandler() {
        // This runs in onCreate and again in every onResume, each time replacing the handler with
        // a new one.
        messageHandler = new Handler(message -> {
            if (message.what == 104) {
                // New game from the result screen.
                updateUserChips();
                resetBoard();
                // After 500 ms the countdown runs from 5 seconds.
                handler.postDelayed(() -> {
                    countdownSeconds = 5;
                    startCountdown();
                }, 500);
            }
            return true;
        });
    }

    private void updateUserChips() {
        userChipsText.setText(String.format("%s", AppDialogs.formatNumber(PreferenceManager.getChips())));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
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
            intent.putExtra("from", "Ace-Solitaire");
            intent.putExtra("help", "AS");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == settingsButton) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("from", "Ace-Solitaire");
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == userProfile) {
            soundManager.playButtonSound();
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("Fromwhere", true);
            startActivity(intent);
            overridePendingTransition(R.anim.open_from_right, 0);
        } else if (view == mainDeck || view == mainDeckCount) {
            dealRow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ace_solitaire);

        appDialogs = AppDialogs.getInstance();
        handler = new Handler();
        initViews();
        setupHandler();
        showBoard();

        // Each visit to this screen starts the streak again from zero.
        AppDialogs.winsInARow = 0;
        countdownSeconds = 5;
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // These flags make any game action that is still pending return early.
        gameEnded = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        // The static handler is cleared so no message reaches this destroyed activity.
        messageHandler = null;
        super.onDestroy();
    }

    /**
     * Refreshes the chips.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // messageHandler is set again so that it points to this activity after another screen has
        // been in front of it.
        setupHandler();
        updateUserChips();
    }
}
