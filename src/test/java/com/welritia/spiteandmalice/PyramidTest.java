package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gameserver.GameServer;
import mimelin.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PyramidTest {

    private PyramidDeluxeActivity game;

    /** Leaves the table through the exit dialog, which stops the robot's and the countdown's timers. */
    @After
    public void stop() {
        // Only a table that is still open is left through its exit dialog. Each 500 ms wait gives
        // the button and then the dialog time to appear.
        if (game != null && !game.isFinishing()) {
            AppRunner.run(500);
            game.findViewById(R.id.btnBack).performClick();
            AppRunner.run(500);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        }
        // The handler is static, so it would otherwise still point at this test's activity in the
        // next test.
        PyramidDeluxeActivity.uiHandler = null;
        GameServer.stop();
    }

    /**
     * Reads private state by its declared name. A renamed field fails the test with
     * NoSuchFieldException rather than returning null.
     */
    private static Object field(PyramidDeluxeActivity game, String name) throws Exception {
        Field f = PyramidDeluxeActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(game);
    }

    private static String text(PyramidDeluxeActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static int score(PyramidDeluxeActivity game, int id) {
        // Keeps only the digits, so "Score: 1,234" gives 1234. A text with no digits counts as 0.
        String digits = text(game, id).replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String code(View card) throws Exception {
        // The tag is JSON array text. Index 0 is the card code, and indexes 1 and 2 are its row
        // and column in cardPresence.
        return new JSONArray(card.getTag().toString()).getString(0);
    }

    /**
     * The rank is the part after the first underscore, so "c_5" gives 5 and "k_13_n" gives 13. A
     * code without an underscore throws.
     */
    private static int rank(String card) {
        return Integer.parseInt(card.split("_")[1]);
    }

    /** The countdown and the robot run on java.util.Timer: lets real time pass along with the app's clock. */
    private static void realTime(long millis) throws InterruptedException {
        // Each 50 ms step sleeps 40 ms of wall time, so the timers keep roughly in step with the
        // app's clock. Asking for 100 ms runs two steps.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(40);
            AppRunner.run(50);
        }
    }

    /** The cards of the user's pyramid that are shown, split into uncovered (tappable) and covered ones. */
    private static List<View> cards(PyramidDeluxeActivity game, boolean uncovered) {
        FrameLayout pyramid = game.findViewById(R.id.pyramidTexture);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < pyramid.getChildCount(); i++) {
            View card = pyramid.getChildAt(i);
            // Played cards are gone, so only shown cards count. Clickability alone tells uncovered
            // from covered.
            if (card.getVisibility() == View.VISIBLE && card.isClickable() == uncovered) cards.add(card);
        }
        return cards;
    }

    /** Opens Pyramid from the lobby, where its start countdown runs; returns the lobby. */
    private DashboardActivity openGame() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        AppRunner.click(lobby, R.id.pyramidMode);
        game = AppRunner.follow(lobby, PyramidDeluxeActivity.class, 2000);
        AppRunner.run(300);
        // The countdown is running, and the joker stays hidden until the deal.
        assertTrue(text(game, R.id.message).startsWith("Game starts in"));
        assertFalse(game.findViewById(R.id.joker).isShown());
        return lobby;
    }

    /** Opens Pyramid from the lobby and waits through the countdown, boot and deal until the first open card is up. */
    private PyramidDeluxeActivity dealtGame() throws Exception {
        openGame();
        waitForDeal(game);
        return game;
    }

    private static void waitForDeal(PyramidDeluxeActivity game) throws Exception {
        // Polls for up to 20 s in 100 ms steps until the open card has an image. A timeout shows
        // up only as the joker check below failing.
        for (int t = 0; t < 20000 && ((ImageView) game.findViewById(R.id.openCard)).getDrawable() == null; t += 100) realTime(100);
        AppRunner.run(400);
        assertTrue(game.findViewById(R.id.joker).isShown());
    }

    @Test
    public void pyramidFromTheLobbyIsPlayedAgainstTheRobotToTheResultAndContinueDealsAgain() throws Exception {
        dealtGame();
        // A quarter of 10,000 is the 2,500 stake; the pot is both boots.
        assertEquals("Boot Value: 5,000", text(game, R.id.bootValue));
        // 10,000 less the 2,500 stake.
        assertEquals(7500, PreferenceManager.getChips());
        FrameLayout pyramid = game.findViewById(R.id.pyramidTexture);
        FrameLayout robotPyramid = game.findViewById(R.id.robotPyramid);
        int dealt = pyramid.getChildCount();
        assertEquals(dealt, robotPyramid.getChildCount());
        // The counter counts down by one per draw. The next draw takes the card at index 50 -
        // dealt, one below the shown count: with 28 dealt, the counter reads 23 and index 22 is
        // drawn.
        assertEquals(String.valueOf(51 - dealt), text(game, R.id.totalMainDeck));
        String next = game.deckCards.get(50 - dealt);
        game.findViewById(R.id.mainDeck).performClick();
        AppRunner.run(400);
        assertEquals(next, field(game, "lastPlayedCard"));
        assertEquals(String.valueOf(50 - dealt), text(game, R.id.totalMainDeck));

        // The robot plays from its own pyramid on its timer.
        for (int t = 0; t < 12000 && score(game, R.id.robotScore) == 0; t += 100) realTime(100);
        assertTrue(robotPyramid.getChildCount() < dealt);

        // As a user: tap an uncovered card one rank from the open card, else draw; the robot keeps playing.
        for (int n = 0; n < 120 && !(Boolean) field(game, "gameEnded"); n++) {
            String open = (String) field(game, "lastPlayedCard");
            View pick = null;
            for (View card : cards(game, true)) {
                // On the joker, o is set to c + 1 so any rank matches. A product of 13 is only
                // possible for 1 and 13, which joins ace and king.
                int c = rank(code(card)), o = open.equals("joker") ? c + 1 : rank(open);
                if (Math.abs(c - o) == 1 || c * o == 13) pick = card;
            }
            if (pick != null) pick.performClick(); else game.findViewById(R.id.mainDeck).performClick();
            AppRunner.run(450);
        }
        assertTrue((Boolean) field(game, "gameEnded"));
        int played = 0;
        for (int i = 0; i < pyramid.getChildCount(); i++) {
            // Played cards are GONE, and their ranks must add up to the shown user score.
            if (pyramid.getChildAt(i).getVisibility() == View.GONE) played += rank(code(pyramid.getChildAt(i)));
        }
        int user = score(game, R.id.userScore), robot = score(game, R.id.robotScore);
        assertEquals(played, user);
        boolean won = robot <= user; // the robot wins only with the higher score
        // The winner takes the 5,000 pot: 7,500 + 5,000 = 12,500 on a win, while a loss leaves
        // 7,500.
        assertEquals(won ? 12500 : 7500, PreferenceManager.getChips());

        // After the finish animation: the one-time banner, if shown, is closed; then the result screen.
        AppRunner.run(5500);
        // The banner is shown at most once, so it may be absent or belong to another dialog.
        Dialog banner = ShadowDialog.getLatestDialog();
        if (banner != null && banner.isShowing() && banner.findViewById(R.id.banner) != null) {
            banner.findViewById(R.id.close).performClick();
        }
        LevalActivity result = AppRunner.follow(game, LevalActivity.class, 8000);
        String shown = AppRunner.visibleText(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains(won ? "You Won" : "You Lost") && shown.contains("5,000"));

        // Continue (104): a new countdown, the scores cleared, a new stake from the balance, here one whose
        // quarter is exactly the top tier, 5,000,000.
        PreferenceManager.setChips(20_000_000);
        AppRunner.click(result, R.id.btncontinue);
        AppRunner.run(600);
        assertTrue(text(game, R.id.message).startsWith("Game starts in"));
        assertEquals("Score: 0", text(game, R.id.userScore));
        assertEquals("Score: 0", text(game, R.id.robotScore));
        waitForDeal(game);
        // 20,000,000 less the 5,000,000 stake. The pot is both boots, 10,000,000, shown as
        // "10.0M".
        assertEquals(15_000_000, PreferenceManager.getChips());
        assertEquals("Boot Value: 10.0M", text(game, R.id.bootValue));
        assertTrue(pyramid.getChildCount() > 0 && cards(game, true).size() > 0);
    }

    @Test
    public void leavingTheAppWhileTheBootChipsFlyTakesOneBootAndDealsOnce() throws Exception {
        AppRunner.stop(openGame()); // the table covers the lobby
        // Home during the countdown: the game starts and the chips fly while the app is in the background.
        AppRunner.stop(game);
        // Seven seconds of real and app time covers the countdown and the flying chips while
        // stopped.
        realTime(7000);
        AppRunner.restart(game);
        waitForDeal(game);
        // One boot only: 10,000 less a single 2,500.
        assertEquals(7500, PreferenceManager.getChips());
        int dealt = ((FrameLayout) game.findViewById(R.id.pyramidTexture)).getChildCount();
        // The deck count still matches one pyramid, so the deal ran once.
        assertEquals(String.valueOf(51 - dealt), text(game, R.id.totalMainDeck));
    }

    @Test
    public void theExitDialogClosedByBackDuringTheCountdownLetsTheGameStart() throws Exception {
        openGame();
        game.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Back on the dialog itself dismisses it without leaving the table.
        exit.onBackPressed();
        AppRunner.run(300);
        assertFalse(exit.isShowing());
        waitForDeal(game);
    }

    @Test
    public void aRobotReshuffleCutOffByAPauseLetsTheRobotPlayOnAfterTheResume() throws Exception {
        dealtGame();
        AppRunner.run(1000); // the robot starts 800 ms after the deal
        // A reshuffle the robot waits for (robotShuffling) stops while the screen is in the background.
        AppRunner.stop(game);
        Field shuffling = PyramidDeluxeActivity.class.getDeclaredField("robotShuffling");
        shuffling.setAccessible(true);
        // Left set while stopped, as if the reshuffle's own end never came.
        shuffling.set(game, true);
        AppRunner.restart(game);
        // The robot's open card changes with each card it plays or draws.
        String open = (String) field(game, "robotLastCard");
        for (int t = 0; t < 15000 && open.equals(field(game, "robotLastCard")); t += 100) realTime(100);
        assertNotEquals(open, field(game, "robotLastCard"));
    }

    @Test
    public void collectingTheThirdBonusTierMovesOnToTheFiveMinuteFourth() throws Exception {
        openGame();
        // Two tiers are already collected, so the message collects the third: the count becomes 3
        // and the timer shows the fourth tier's five minutes.
        PreferenceManager.setPlayingBonusCollectCount(2);
        PyramidDeluxeActivity.uiHandler.sendEmptyMessage(756); // as CollectActivity tells the open game
        AppRunner.run(100);
        assertEquals(3, PreferenceManager.getPlayingBonusCollectCount());
        assertEquals("05:00", text(game, R.id.time));
    }

    /** Sets the open card (null keeps it), puts {@code card} on an uncovered (or covered) card and taps it; true when it was played. */
    private boolean tap(String open, String card, boolean uncovered) throws Exception {
        if (open != null) {
            Field f = PyramidDeluxeActivity.class.getDeclaredField("lastPlayedCard");
            f.setAccessible(true);
            f.set(game, open);
        }
        String before = (String) field(game, "lastPlayedCard");
        int score = game.userScoreValue;
        // The first matching card has its code rewritten, keeping its row and column, so the test
        // chooses the rank being tapped.
        View view = cards(game, uncovered).get(0);
        JSONArray tag = new JSONArray(view.getTag().toString());
        view.setTag(tag.put(0, card).toString());
        view.performClick();
        AppRunner.run(300);
        boolean played = view.getVisibility() == View.GONE;
        assertEquals(played ? card : before, field(game, "lastPlayedCard"));
        assertEquals(score + (played ? rank(card) : 0), game.userScoreValue);
        // 1 in cardPresence marks a card still on the pyramid.
        assertEquals(played, game.cardPresence[tag.getInt(1)][tag.getInt(2)] != 1);
        return played;
    }

    @Test
    public void aCardGoesOneRankAboveOrBelowTheOpenCardWithAceAndKingJoinedAndTheJokerTakesAny() throws Exception {
        dealtGame();
        assertTrue(tap("c_5", "k_6", true) && tap("c_5", "l_4", true));
        assertFalse(tap("c_5", "f_5", true) || tap("c_5", "c_7", true) || tap("c_5", "c_3", true));
        assertTrue(tap("f_13_n", "c_1", true) && tap("l_1", "k_13_n", true));
        assertFalse(tap("k_13_n", "c_2", true) || tap("f_1", "c_12", true));
        // The four played cards: 6 + 4 + 1 + 13 = 24.
        assertEquals("Score: " + (6 + 4 + 1 + 13), text(game, R.id.userScore));
        // A covered card is not played, whatever its rank.
        assertFalse(tap("c_5", "k_6", false));

        // The joker button makes the joker the open card and leaves its place; any card then goes on it.
        game.findViewById(R.id.joker).performClick();
        AppRunner.run(300);
        assertEquals("joker", field(game, "lastPlayedCard"));
        assertFalse(game.findViewById(R.id.joker).isShown());
        assertTrue(tap(null, "c_9", true));
        assertFalse(tap(null, "c_9", true)); // a nine is no longer one from the open nine
    }

    @Test
    public void shuffleDealsTheCardsLeftOnThePyramidAnewAndKeepsThePlayedOnesOut() throws Exception {
        dealtGame();
        // The joker takes any card, so one card is surely played before the shuffle.
        assertTrue(tap("joker", "c_8", true));
        FrameLayout pyramid = game.findViewById(R.id.pyramidTexture);
        List<String> left = new ArrayList<>();
        List<String> shownBefore = new ArrayList<>();
        for (int i = 0; i < pyramid.getChildCount(); i++) {
            if (pyramid.getChildAt(i).getVisibility() == View.VISIBLE) left.add(code(pyramid.getChildAt(i)));
        }
        List<View> uncovered = cards(game, true);
        for (View card : uncovered) shownBefore.add(card.getTag().toString());

        game.findViewById(R.id.shufflePattern).performClick();
        AppRunner.run(300);
        List<String> now = new ArrayList<>();
        for (int i = 0; i < pyramid.getChildCount(); i++) {
            if (pyramid.getChildAt(i).getVisibility() == View.VISIBLE) now.add(code(pyramid.getChildAt(i)));
        }
        // Sorted, so only the set of codes is compared and not their places.
        Collections.sort(left);
        Collections.sort(now);
        assertEquals(left, now);
        // The same places stay uncovered; the cards on them are drawn anew.
        assertEquals(uncovered, cards(game, true));
        List<String> shownAfter = new ArrayList<>();
        for (View card : uncovered) shownAfter.add(card.getTag().toString());
        assertNotEquals(shownBefore, shownAfter);
    }
}
