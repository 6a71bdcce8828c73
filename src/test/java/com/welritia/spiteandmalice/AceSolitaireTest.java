package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import gameserver.GameServer;
import mimelin.PreferenceManager;

/**
 * The qualifiers give a landscape 1280x720 mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AceSolitaireTest {

    /**
     * The column view ids follow the game's column indexes 0 to 3.
     */
    private static final int[] COLUMNS = {R.id.column_1, R.id.column_2, R.id.column_3, R.id.column_4};
    private static final String[] SUITS = {"c", "k", "l", "f"};

    /** LevalActivity's Continue goes to the first game screen with a handler; earlier tests' screens are gone. */
    @Before
    public void clearOtherGames() {
        PlayingActivity.gameHandler = null;
        SpeedModeActivity.messageHandler = null;
        PyramidDeluxeActivity.uiHandler = null;
    }

    @After
    public void stop() {
        AceSolitaireActivity.messageHandler = null;
        // Stopping the server here lets the next test's startServer start it again.
        GameServer.stop();
    }

    private static String card(int suit, int rank) {
        // For example, card(1, 13) gives "k_13_n" and card(0, 1) gives "c_1".
        return SUITS[suit] + "_" + rank + (rank == 13 ? "_n" : "");
    }

    /** A winning deal: the four aces, then rows of one suit, lowest card on that suit's ace. */
    private static List<String> winningDeal() {
        List<String> deal = new ArrayList<>();
        for (int s = 0; s < 4; s++) deal.add(card(s, 1));
        for (int s = 0; s < 4; s++) {
            // r takes the values 2, 6 and 10, so each suit gives three rows covering ranks 2 to
            // 13. row[(s+i)%4] puts rank r in column s; for s=1, r=2 the row reads k_5, k_2, k_3,
            // k_4. With the aces this makes 52 cards.
            for (int r = 2; r <= 13; r += 4) {
                String[] row = new String[4];
                for (int i = 0; i < 4; i++) row[(s + i) % 4] = card(s, r + i);
                deal.addAll(Arrays.asList(row));
            }
        }
        return deal;
    }

    /** A losing deal: rows of one rank, so the tops never share a suit. */
    private static List<String> losingDeal() {
        List<String> deal = new ArrayList<>();
        // Rank 14 stands for the ace, so the thirteen rows of four end with the aces and total 52
        // cards.
        for (int r = 2; r <= 14; r++) for (int s = 0; s < 4; s++) deal.add(card(s, r == 14 ? 1 : r));
        return deal;
    }

    private static AceSolitaireActivity openGame(DashboardActivity lobby) {
        AppRunner.click(lobby, R.id.ace_solitaire);
        AceSolitaireActivity game = AppRunner.follow(lobby, AceSolitaireActivity.class, 2000);
        // This is long enough for the five-second start countdown that the game shows.
        AppRunner.run(5500);
        assertTrue(game.playing);
        return game;
    }

    /** Stacks the deck in place of the first random row, then plays as a user: deal a row, tap the columns till nothing changes. */
    private static String playToResult(AceSolitaireActivity game, List<String> deal) {
        for (List<String> column : game.columns) column.clear();
        game.deckCards = new ArrayList<>(deal);
        Collections.reverse(game.deckCards);
        while (!game.gameEnded) {
            AppRunner.click(game, R.id.mainDeck);
            AppRunner.run(150);
            // Four passes over the columns let chains of discards settle before the next row is
            // dealt. The loop ends when the game sets gameEnded.
            for (int pass = 0; pass < 4; pass++) for (int id : COLUMNS) game.findViewById(id).performClick();
        }
        return game.resultText;
    }

    private static void setColumns(AceSolitaireActivity game, String... columns) {
        for (int i = 0; i < 4; i++) {
            game.columns.get(i).clear();
            // Cards are space-separated and the last one is the top; an empty string leaves the
            // column empty.
            if (!columns[i].isEmpty()) game.columns.get(i).addAll(Arrays.asList(columns[i].split(" ")));
        }
    }

    @Test
    public void aceSolitaireFromTheLobbyIsWonThenLostAfterContinue() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        assertEquals(10000, PreferenceManager.getChips());
        AceSolitaireActivity game = openGame(lobby);
        // A quarter of 10,000 is the 2,500 stake; the pot is both boots.
        assertEquals(2500, game.bootAmount);
        assertEquals(5000, game.pot);
        // 10,000 minus the 2,500 stake leaves 7,500.
        assertEquals(7500, PreferenceManager.getChips());

        assertEquals("You Won", playToResult(game, winningDeal()));
        // 48 cards are discarded: all but the four aces.
        assertEquals("48", ((TextView) game.findViewById(R.id.discardCount)).getText().toString());
        // 7,500 plus the 5,000 pot gives 12,500.
        assertEquals(12500, PreferenceManager.getChips());
        LevalActivity result = AppRunner.follow(game, LevalActivity.class, 5000);
        String shown = AppRunner.visibleText(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("You Won") && shown.contains("5,000"));

        AppRunner.click(result, R.id.btncontinue);
        AppRunner.run(300);
        // Continue reuses the same game screen and starts a new countdown.
        assertEquals("Game starts in 5 seconds", ((TextView) game.findViewById(R.id.message)).getText().toString());
        AppRunner.run(5500);
        // From 12,500, a stake of 2,500 is taken again.
        assertEquals(10000, PreferenceManager.getChips());
        assertEquals("You Lost", playToResult(game, losingDeal()));
        // A loss pays nothing, so the chips stay at 10,000.
        assertEquals(10000, PreferenceManager.getChips());
        result = AppRunner.follow(game, LevalActivity.class, 5000);
        assertTrue(AppRunner.visibleText(result.getWindow().getDecorView()).contains("You Lost"));
    }

    @Test
    public void columnTapsDiscardUnderAHigherTopOfTheSuitAceHighAndOtherwiseMoveOnlyIntoAnEmptyColumn() throws Exception {
        AppRunner.startServer();
        AceSolitaireActivity game = openGame(AppRunner.openLobby());
        setColumns(game, "c_9", "k_13_n", "f_4 c_5", "c_10 l_2");
        for (int c = 0; c < 4; c++) game.findViewById(COLUMNS[c]).performClick();
        // c_9: only a lower club and a covered higher one; k_13_n: nothing higher of its suit; c_5 goes under c_9.
        assertEquals(Arrays.asList("c_9", "k_13_n", "f_4", "l_2"),
                Arrays.asList(game.topCard(0), game.topCard(1), game.topCard(2), game.topCard(3)));
        assertEquals("c_5", game.discardedCards.get(game.discardedCards.size() - 1));
        setColumns(game, "c_9", "k_13_n", "f_4", "k_1");
        // The ace ranks high, so k_1 is above k_13_n and column 1 empties.
        game.findViewById(COLUMNS[1]).performClick();
        assertTrue(game.columns.get(1).isEmpty());

        // Deck out: a lone card stays, a covered one moves into the empty column, then no move is left.
        game.deckCards.clear();
        setColumns(game, "c_2 k_5", "", "l_7", "f_3");
        game.findViewById(COLUMNS[2]).performClick();
        // A lone card is not moved into the empty column.
        assertEquals("[l_7]", game.columns.get(2).toString());
        assertFalse(game.gameEnded);
        game.findViewById(COLUMNS[0]).performClick();
        assertEquals("[c_2]", game.columns.get(0).toString());
        assertEquals("[k_5]", game.columns.get(1).toString());
        // The game ends lost right after the move that leaves no move.
        assertEquals("You Lost", game.resultText);
    }

    @Test
    public void underFiveHundredChipsContinueShowsTheOutOfChipsDialog() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        // 590 chips: a stake of 100, lost, leaves 490 when Continue is pressed.
        PreferenceManager.setChips(590);
        AceSolitaireActivity game = openGame(lobby);
        assertEquals("You Lost", playToResult(game, losingDeal()));
        LevalActivity result = AppRunner.follow(game, LevalActivity.class, 5000);
        AppRunner.click(result, R.id.btncontinue);
        AppRunner.run(1000);
        // With 490 chips, Continue closes the game screen instead of starting a new deal.
        assertTrue(game.isFinishing());
        assertEquals(490, PreferenceManager.getChips());
        assertTrue(AppRunner.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Out Of Chips"));
    }
}
