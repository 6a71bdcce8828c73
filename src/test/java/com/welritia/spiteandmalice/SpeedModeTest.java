/*
 * Drives SpeedModeActivity with Robolectric from the lobby's speed button through its countdown,
 * play and result screen, checking chip accounting, the rule for playing a card, and the flips
 * when both sides are stuck. All the tests share static state (PlayingActivity.gameHandler,
 * SpeedModeActivity.messageHandler and the GameServer), so each test starts by clearing one
 * handler and ends by clearing the other and stopping the server. Game time is moved on through
 * AppRunner.run or by idling the main looper, not by real waiting.
 */
package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;
import mimelin.AppDialogs;
import mimelin.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SpeedModeTest {

    /**
     * Index i here must be the view for userHand[i], because playToResult checks userHand[i] and
     * then clicks HAND[i].
     */
    private static final int[] HAND = {R.id.user_card_1, R.id.user_card_2, R.id.user_card_3, R.id.user_card_4, R.id.user_card_5};

    /** LevalActivity's Continue goes to the first game screen with a handler; earlier tests' screens are gone. */
    @Before
    public void clearOtherGames() {
        PlayingActivity.gameHandler = null;
    }

    @After
    public void stop() {
        // Stops the server that AppRunner.startServer began, so the next test starts a fresh one.
        SpeedModeActivity.messageHandler = null;
        GameServer.stop();
    }

    private static String text(SpeedModeActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Plays as the user until the result shows: quick taps every 100 ms, or, slow, a tap only when the robot is stuck. */
    private static String playToResult(SpeedModeActivity game, boolean quick) {
        // Runs at most 6,000 ticks of 100 ms of app time and stops early once the message shows a
        // result beginning with "You".
        for (int t = 0; t < 600_000 && !text(game, R.id.message).startsWith("You"); t += 100) {
            // Quick mode tries every hand card on every tick; slow mode taps only while the robot
            // has no move, and then only one card.
            if (quick || !game.hasMove(game.robotHand)) {
                for (int i = 0; i < 5; i++) {
                    // A one-card array asks whether that single card fits a centre pile now, and
                    // it is checked again before each click because an earlier click in the same
                    // tick may have changed the centre cards.
                    if (game.hasMove(new String[]{game.userHand[i]})) {
                        game.findViewById(HAND[i]).performClick();
                        if (!quick) break;
                    }
                }
            }
            // Moving the looper clock on by 100 ms runs the game's delayed messages, including the
            // robot's moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return text(game, R.id.message);
    }

    @Test
    public void speedFromTheLobbyIsPlayedToAWinAndToALossWithContinueBetween() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        assertEquals(10000, PreferenceManager.getChips());
        AppRunner.click(lobby, R.id.btn_speed);
        SpeedModeActivity game = AppRunner.follow(lobby, SpeedModeActivity.class, 2000);
        // Quick taps win nearly every game and taps only when the robot is stuck lose nearly every
        // game; the rare game that goes the other way is followed by another.
        boolean won = false, lost = false;
        // Plays at most 8 games and stops as soon as both a win and a loss have been seen.
        for (int n = 0; n < 8 && !(won && lost); n++) {
            long chips = PreferenceManager.getChips();
            AppRunner.run(7000);
            // Keeps only the digits, so "5,000" becomes 5000.
            long pot = Long.parseLong(text(game, R.id.bootValue).replaceAll("[^0-9]", ""));
            assertTrue(n > 0 || pot == 5000); // 10,000 chips: a quarter is the 2,500 stake, both boots make the pot
            // The user's stake is half the pot and is taken during the countdown: 10,000 - 5,000/2
            // = 7,500.
            assertEquals(chips - pot / 2, PreferenceManager.getChips());

            // Plays quick until a win has been seen, then slow to aim for a loss.
            String result = playToResult(game, !won);
            boolean win = result.equals("You Won");
            // A winner takes the whole pot: 7,500 + 5,000 = 12,500 for a win, and a loss stays at
            // 7,500.
            assertEquals(chips - pot / 2 + (win ? pot : 0), PreferenceManager.getChips());
            LevalActivity screen = AppRunner.follow(game, LevalActivity.class, 8000);
            String shown = AppRunner.visibleText(screen.getWindow().getDecorView());
            assertTrue(shown, shown.contains(result) && shown.contains(AppDialogs.formatNumber(pot)));
            won |= win;
            lost |= !win;

            AppRunner.click(screen, R.id.btncontinue);
            AppRunner.run(300);
            // Continue comes back to the same game instance, which restarts its 5-second
            // countdown.
            assertEquals("Game starts in 5 seconds", text(game, R.id.message));
        }
        assertTrue(won && lost);

        // The exit dialog: No, or back on it, lets the countdown go on, Yes leaves the table with the chips kept.
        long chips = PreferenceManager.getChips();
        game.onBackPressed();
        assertTrue(AppRunner.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("want to quit?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negetive).performClick();
        AppRunner.run(1500);
        String shown = text(game, R.id.message);
        // After No and 1.5 s the countdown is still running, so it shows 1 to 4 seconds.
        assertTrue(shown.matches("Game starts in [1-4] seconds"));
        game.onBackPressed();
        ShadowDialog.getLatestDialog().onBackPressed();
        AppRunner.run(1100);
        // Pressing back on the dialog closes it without stopping the timer, so the text changes
        // within 1.1 s.
        assertNotEquals(shown, text(game, R.id.message));
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(game.isFinishing() && SpeedModeActivity.messageHandler == null);
        // Leaving between games costs nothing, because no stake is taken until the next countdown
        // ends.
        assertEquals(chips, PreferenceManager.getChips());
    }

    /** Opens a game from the lobby and waits until its first centre cards are up. */
    private static SpeedModeActivity runningGame() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        AppRunner.click(lobby, R.id.btn_speed);
        SpeedModeActivity game = AppRunner.follow(lobby, SpeedModeActivity.class, 2000);
        // 6.5 s covers the 5-second countdown and the first centre cards.
        AppRunner.run(6500);
        assertTrue(game.playCardsEnabled);
        return game;
    }

    @Test
    public void aCardGoesOneRankUpOrDownWithAceAndKingJoinedOnTheFirstPileThatTakesIt() throws Exception {
        // The number after the underscore is the rank from 1 to 13, and 13 and 1 count as next to
        // each other.
        assertTrue(SpeedModeActivity.canPlayOn("c_5", "k_4") && SpeedModeActivity.canPlayOn("c_5", "k_6"));
        assertTrue(SpeedModeActivity.canPlayOn("c_1", "f_13") && SpeedModeActivity.canPlayOn("l_13", "f_1"));
        assertTrue(SpeedModeActivity.canPlayOn("c_1", "f_2") && SpeedModeActivity.canPlayOn("c_13", "f_12"));
        assertFalse(SpeedModeActivity.canPlayOn("c_5", "k_5") || SpeedModeActivity.canPlayOn("c_5", "k_7"));
        // An empty card never plays, and a 2 is not next to a king.
        assertFalse(SpeedModeActivity.canPlayOn("c_2", "k_13") || SpeedModeActivity.canPlayOn("", "k_4"));

        SpeedModeActivity game = runningGame();
        // f_1 does not fit the 9 but does fit the king by the wrap, so it goes onto the robot's
        // centre pile.
        game.userCenterCard = "c_9";
        game.robotCenterCard = "l_13";
        game.userHand[0] = "f_1";
        String refill = game.userStock.get(0);
        game.findViewById(R.id.user_card_1).performClick();
        assertEquals("f_1", game.robotCenterCard);
        // The played slot is refilled from the front of userStock, and the covered centre card
        // goes to discardPile.
        assertEquals(refill, game.userHand[0]);
        assertTrue(game.discardPile.contains("l_13"));
        game.userHand[1] = "c_4";
        // A 4 fits neither the 9 nor the ace, so nothing changes.
        game.findViewById(R.id.user_card_2).performClick();
        assertEquals("c_4", game.userHand[1]);
        assertEquals("c_9", game.userCenterCard);
    }

    @Test
    public void whenBothSidesAreStuckEachFlipsFromItsStockThenFromTheRebuiltDeck() throws Exception {
        SpeedModeActivity game = runningGame();
        // Ranks 5, 5, 5, 5 and 6 fit neither 9, so both hands are stuck, but the c_10 put in next
        // gives the user a move on c_9.
        String[] stuck = {"c_5", "k_5", "l_5", "f_5", "c_6"};
        System.arraycopy(stuck, 0, game.userHand, 0, 5);
        System.arraycopy(stuck, 0, game.robotHand, 0, 5);
        game.userHand[0] = "c_10";
        game.userCenterCard = "c_9";
        game.robotCenterCard = "k_9";
        AppRunner.run(1600);
        assertEquals("c_9", game.userCenterCard); // the robot is stuck but the user is not: no flip

        // Now both sides are stuck: each flips the front card of its stock, and the old centres go
        // to discardPile.
        game.userHand[0] = "c_5";
        String userNext = game.userStock.get(0);
        String robotNext = game.robotStock.get(0);
        AppRunner.run(1600);
        assertEquals(userNext, game.userCenterCard);
        assertEquals(robotNext, game.robotCenterCard);
        assertTrue(game.discardPile.containsAll(Arrays.asList("c_9", "k_9")));

        // Stocks spent and one card left in the deck: the deck and the played cards make the new deck.
        game.userStock.clear();
        game.robotStock.clear();
        game.deck.subList(1, game.deck.size()).clear();
        game.userCenterCard = "c_9";
        game.robotCenterCard = "k_9";
        List<String> all = new ArrayList<>(game.deck);
        all.addAll(game.discardPile);
        all.addAll(Arrays.asList("c_9", "k_9"));
        AppRunner.run(4000);
        List<String> now = new ArrayList<>(game.deck);
        now.addAll(game.discardPile);
        now.addAll(Arrays.asList(game.userCenterCard, game.robotCenterCard));
        assertEquals(all.size(), now.size());
        assertTrue(now.containsAll(all));
        // Two of the gathered cards end up face up on the centre piles, so the deck holds the
        // other all.size() - 2.
        assertEquals(all.size() - 2, game.deck.size());
        assertTrue(game.playCardsEnabled);
    }
}
