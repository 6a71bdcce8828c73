package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;
import mimelin.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SpiteAndMaliceTest {

    /**
     * Static so that a test can send the lobby to the background as well as the game.
     */
    private static DashboardActivity lobby;

    @After
    public void stop() {
        PlayingActivity.gameHandler = null;
        GameServer.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(PlayingActivity game, String name) throws Exception {
        Field f = PlayingActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(game);
    }

    private static String text(PlayingActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The countdown's java.util.Timer needs real time: runs the main looper until the view is gone. */
    private static void realWait(long millis, View until) throws InterruptedException {
        // Waits in wall-clock time until millis pass or the view is GONE. With a null view it
        // always waits the full time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end
                && (until == null || until.getVisibility() != View.GONE); ) {
            Thread.sleep(50);
            // Runs what the timer thread has posted, without moving the looper's clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drags the card by touch and drops it on the middle of the target. */
    private static void drag(View card, View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        card.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        long now = SystemClock.uptimeMillis();
        // Presses 5 px inside the card and lifts over the target's centre, with no move events in
        // between. Both events share one down time.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from[0] + 5, from[1] + 5, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
                to[0] + target.getWidth() / 2f, to[1] + target.getHeight() / 2f, 0));
    }

    private static String shows(View view) {
        // Returns the name of the drawable the background came from, such as "l_1", or null when
        // there is no background.
        return view.getBackground() == null ? null
                : view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
    }

    private static View view(PlayingActivity game, String name) {
        return game.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    /** Waits (app time) until the user may play again with a full hand. */
    private static void awaitUserTurn(PlayingActivity game) throws Exception {
        // Checks every 500 ms for up to 60 s of app time, which is 120 checks.
        for (int t = 0; t < 60000; t += 500) {
            List<String> hand = field(game, "userHand");
            // "-" marks an empty hand slot. The first hand view must also be enabled, not just
            // canPlay set.
            if ((Boolean) field(game, "canPlay") && !hand.contains("-") && game.findViewById(R.id.ivuserfive_c1).isEnabled()) {
                return;
            }
            AppRunner.run(500);
        }
        throw new AssertionError("the turn did not come back to the user");
    }

    /** Closes the one-time banner if it shows and follows to the result screen. */
    private static LevalActivity result(PlayingActivity game) {
        // Gives the game time to finish and to show the banner, if any.
        AppRunner.run(5500);
        Dialog banner = ShadowDialog.getLatestDialog();
        if (banner != null && banner.isShowing() && banner.findViewById(R.id.close) != null) {
            banner.findViewById(R.id.close).performClick();
        }
        return AppRunner.follow(game, LevalActivity.class, 3000);
    }

    /** From the lobby's Play button through the countdown and the deal to the user's first turn. */
    private static PlayingActivity startGame() throws Exception {
        AppRunner.startServer();
        lobby = AppRunner.openLobby();
        AppRunner.click(lobby, R.id.btn_gold_playnow);
        PlayingActivity game = AppRunner.follow(lobby, PlayingActivity.class, 2000);
        // The countdown runs on real time, so the looper's clock alone would not move it.
        realWait(1500, null);
        assertTrue(text(game, R.id.txt_starttimer).startsWith("Game starts in"));
        realWait(15000, game.findViewById(R.id.txt_starttimer));
        assertEquals(View.GONE, game.findViewById(R.id.txt_starttimer).getVisibility());
        // This is app time for the deal.
        AppRunner.run(6000);
        awaitUserTurn(game);
        return game;
    }

    private static void assertDealt(PlayingActivity game) throws Exception {
        // Each side gets 15 stock cards and 5 hand cards. That is 40 of 104 cards, leaving 64 in
        // the deck.
        assertEquals(15, ((List<?>) field(game, "userStock")).size());
        assertEquals(15, ((List<?>) field(game, "robotStock")).size());
        assertEquals("15", text(game, R.id.txtuserscore));
        assertEquals("15", text(game, R.id.txtrobotscore));
        assertEquals("64", text(game, R.id.txt_noofdeckscards));
        assertEquals(Arrays.asList(5, 5), Arrays.asList(((List<?>) field(game, "userHand")).size(),
                ((List<?>) field(game, "robotHand")).size()));
        // "-" marks a build pile with no card.
        assertEquals("[-, -, -, -]", field(game, "centerCardNames").toString());
        // The bar's last box, Total Chips, ends on the screen.
        View total = view(game, "ll_chips");
        int[] at = new int[2];
        total.getLocationInWindow(at);
        assertTrue(at[0] + total.getWidth() <= game.getWindow().getDecorView().getWidth());
        // Each face-up stock card lies on the blind card beneath it, so it is seen.
        for (String who : new String[]{"user", "robot"}) {
            View faceUp = view(game, "iv_" + who + "playcard");
            ViewGroup pile = (ViewGroup) faceUp.getParent();
            // A later child of the same parent is drawn on top of an earlier one.
            assertTrue(pile.indexOfChild(faceUp) > pile.indexOfChild(view(game, "iv_" + who + "blindcard")));
        }
        // Dealt and left together, the cards are two whole packs: each of the 52 cards twice.
        Map<Object, Integer> count = new HashMap<>();
        for (String cards : new String[]{"deckCards", "userStock", "robotStock", "userHand", "robotHand"}) {
            for (Object card : (List<?>) field(game, cards)) {
                count.merge(card, 1, Integer::sum);
            }
        }
        // 52 different cards, each exactly twice, make up all 104 cards.
        assertEquals(52, count.size());
        assertEquals(Collections.singleton(2), new HashSet<>(count.values()));
    }

    @Test
    public void spiteFromTheLobbyIsWonThenLostAfterContinue() throws Exception {
        int played = PreferenceManager.getGamePlayed();
        PlayingActivity game = startGame();
        // 10,000 chips: the boot is a quarter, down to a stake tier (2,500); the pot shows both boots.
        long chips = 10000;
        assertEquals(chips - 2500, PreferenceManager.getChips());
        assertEquals("5,000", text(game, R.id.txt_bootvalue));
        assertDealt(game);
        // Each deal adds one to the games-played count.
        assertEquals(played + 1, PreferenceManager.getGamePlayed());

        // A hand card dragged onto a discard pile ends the turn (101); the robot plays and hands the turn back (102).
        List<String> hand = field(game, "userHand");
        String discarded = hand.get(0);
        // Pile A gets the first hand card.
        drag(view(game, "ivuserfive_c1"), view(game, "frm_ufirst_threecard"));
        assertEquals(Arrays.asList(discarded), field(game, "discardCardsA"));
        assertFalse((Boolean) field(game, "canPlay"));
        awaitUserTurn(game);
        int robotDiscards = 0;
        for (String pile : new String[]{"robotDiscardA", "robotDiscardB", "robotDiscardC", "robotDiscardD"}) {
            robotDiscards += ((List<?>) field(game, pile)).size();
        }
        // The robot ends its turn with exactly one discard.
        assertEquals(1, robotDiscards);

        // The user's stock is down to its last card, an ace; dragged onto an empty build pile it wins the pot.
        int free = ((List<?>) field(game, "centerCardNames")).indexOf("-");
        List<String> stock = field(game, "userStock");
        stock.clear();
        // With the stock down to one card, an ace, playing it empties the stock.
        stock.add("c_1");
        drag(view(game, "iv_userplaycard"), view(game, "frm_centerb" + (free + 1)));
        assertEquals("You Won", field(game, "lastResult"));
        // 7,500 + 5,000 pot = 12,500, which is 2,500 over the starting balance.
        assertEquals(chips + 2500, PreferenceManager.getChips());
        LevalActivity won = result(game);
        String shown = AppRunner.visibleText(won.getWindow().getDecorView());
        assertTrue(shown, shown.contains("You Won") && shown.contains("2,500"));

        // Continue (104) deals a new game, here with a balance whose quarter is exactly the top tier, 5,000,000;
        // the robot plays its last stock card and the user loses the boot.
        chips = 20_000_000;
        // A quarter of 20,000,000 is 5,000,000, so the pot is 10,000,000, shown as "10.0M".
        PreferenceManager.setChips(chips);
        AppRunner.click(won, R.id.btncontinue);
        AppRunner.run(6000);
        chips -= 5_000_000;
        assertEquals(chips, PreferenceManager.getChips());
        assertEquals("10.0M", text(game, R.id.txt_bootvalue));
        assertDealt(game);
        assertEquals(played + 2, PreferenceManager.getGamePlayed());
        awaitUserTurn(game);
        List<String> robot = field(game, "robotStock");
        robot.clear();
        // This is the robot's last stock card. A 13 is wild, so it can start an empty pile.
        robot.add("k_13");
        // Discarding ends the user's turn and hands play to the robot.
        drag(view(game, "ivuserfive_c2"), view(game, "frm_usecond_threecard"));
        AppRunner.run(3000);
        // The wild 13 is stored as the ace it stands for.
        assertEquals("k_1", ((List<?>) field(game, "centerCardNames")).get(0));
        assertEquals("You Lost", field(game, "lastResult"));
        LevalActivity lost = result(game);
        shown = AppRunner.visibleText(lost.getWindow().getDecorView());
        assertTrue(shown, shown.contains("You Lost"));
        // The loss leaves the balance where the stake put it.
        assertEquals(chips, PreferenceManager.getChips());

        // Continue with under 500 chips left: the lobby is told (1005, its out-of-chips prompt) and the game closes.
        PreferenceManager.setChips(400);
        AppRunner.click(lost, R.id.btncontinue);
        // The game closes at once on the click.
        assertTrue(game.isFinishing());
        shown = AppRunner.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Out Of Chips"));
    }

    @Test
    public void buildPilesStartWithAnAceOrWildKingTakeTheNextRankAndAreCollectedWhenFull() throws Exception {
        PlayingActivity game = startGame();
        List<String> hand = field(game, "userHand");
        List<String> piles = field(game, "centerCardNames");
        List<String> stock = field(game, "userStock");
        // Of these, only the 13 and the ace can start a pile. The 2 and the second 13 then build
        // up.
        String[] rigged = {"c_5", "l_13", "f_1", "k_2", "c_13"};
        for (int i = 0; i < 5; i++) {
            hand.set(i, rigged[i]);
        }
        View pile1 = view(game, "frm_centerb1");
        View pile2 = view(game, "frm_centerb2");
        View first = view(game, "ivuserfive_c1");
        float x = first.getX();
        float y = first.getY();
        drag(first, pile1);   // a 5 cannot start a pile: the card goes back to its place
        // A rejected card returns to where it was picked up.
        assertEquals(Arrays.asList(x, y), Arrays.asList(first.getX(), first.getY()));
        assertEquals("[-, -, -, -]", piles.toString());
        assertEquals("c_5", hand.get(0));
        drag(view(game, "ivuserfive_c2"), pile1);   // a king starts it as an ace
        drag(view(game, "ivuserfive_c3"), pile2);
        assertEquals("[l_1, f_1, -, -]", piles.toString());
        assertEquals("l_1", shows(view(game, "iv_centercard_1")));
        drag(view(game, "ivuserfive_c1"), pile1);   // a 5 does not follow an ace
        drag(view(game, "ivuserfive_c4"), pile1);
        // Here the 13 stands for 3 and is stored as c_3.
        drag(view(game, "ivuserfive_c5"), pile1);   // a king is wild: it takes the next rank
        assertEquals("c_3", piles.get(0));
        // The pile's list keeps each card as it stands on the pile.
        assertEquals(Arrays.asList("l_1", "k_2", "c_3"), field(game, "firstCenterCards"));
        // A played hand slot is hidden.
        assertEquals(View.GONE, view(game, "ivuserfive_c2").getVisibility());

        // The stock's top card follows the same rule; the next one shows and the counter goes down.
        stock.add("k_9");
        stock.add("f_4");
        drag(view(game, "iv_userplaycard"), pile1);
        View stockTop = view(game, "iv_userplaycard");
        x = stockTop.getX();
        y = stockTop.getY();
        drag(stockTop, pile1); // k_9 does not follow f_4
        assertEquals(Arrays.asList(x, y), Arrays.asList(stockTop.getX(), stockTop.getY()));
        assertEquals("f_4", piles.get(0));
        // 15 + 2 added − 1 played = 16.
        assertEquals(16, stock.size());
        assertEquals("k_9", shows(view(game, "iv_userplaycard")));
        // The counter drops by one per stock card played. The two cards added straight to the list
        // do not raise it.
        assertEquals("14", text(game, R.id.txtuserscore));

        // The last hand card played: the hand is refilled (102) and it is still the user's turn. The deck is
        // empty, so it is rebuilt from one whole pack: with the five cards drawn, each of the 52 once.
        ((List<?>) field(game, "deckCards")).clear();
        drag(view(game, "ivuserfive_c1"), pile1);
        assertEquals("c_5", piles.get(0));
        AppRunner.run(2000);
        assertFalse(hand.contains("-"));
        List<String> pack = new ArrayList<>(hand);
        pack.addAll(field(game, "deckCards"));
        assertEquals(52, new HashSet<>(pack).size());
        assertEquals(52, pack.size());
        assertTrue((Boolean) field(game, "canPlay"));
        awaitUserTurn(game);

        // A pile that reaches twelve cards goes back under the deck and the pile is free again.
        List<String> second = field(game, "secondCenterCards");
        // The pile already holds f_1. Adding 2 to 11 brings it to 11 cards.
        for (int rank = 2; rank <= 11; rank++) {
            second.add("f_" + rank);
        }
        piles.set(1, "f_11");
        // A 13 here stands for 12, the twelfth card.
        hand.set(2, "l_13");
        int deck = ((List<?>) field(game, "deckCards")).size();
        int counter = Integer.parseInt(text(game, R.id.txt_noofdeckscards));
        drag(view(game, "ivuserfive_c3"), pile2);
        assertEquals("-", piles.get(1));
        assertTrue(second.isEmpty());
        assertEquals(null, shows(view(game, "iv_centercard_2")));
        // All twelve pile cards join the deck, at the front of its list.
        assertEquals(deck + 12, ((List<?>) field(game, "deckCards")).size());
        assertEquals(String.valueOf(counter + 12), text(game, R.id.txt_noofdeckscards));
        // The wild 13 goes back into the deck as the l_12 it stood for.
        assertEquals(Arrays.asList("f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "l_12"),
                ((List<?>) field(game, "deckCards")).subList(0, 12));
    }

    @Test
    public void aHandCardOnADiscardPileEndsTheTurnAndItsTopCardCanBePlayedLater() throws Exception {
        PlayingActivity game = startGame();
        List<String> hand = field(game, "userHand");
        List<String> stock = field(game, "userStock");
        // The stock's top card cannot be discarded.
        drag(view(game, "iv_userplaycard"), view(game, "frm_ufirst_threecard"));
        assertEquals(15, stock.size());
        assertTrue(((List<?>) field(game, "discardCardsA")).isEmpty());
        assertTrue((Boolean) field(game, "canPlay"));

        hand.set(0, "f_1");
        drag(view(game, "ivuserfive_c1"), view(game, "frm_ufirst_threecard"));
        assertFalse((Boolean) field(game, "canPlay"));
        // The pile's first view shows its only card.
        assertEquals("f_1", shows(view(game, "iv_utfirst_1")));
        awaitUserTurn(game);
        int free = ((List<?>) field(game, "centerCardNames")).indexOf("-");
        // The top card of a discard pile can start an empty build pile during a later turn.
        drag(view(game, "iv_utfirst_1"), view(game, "frm_centerb" + (free + 1)));
        assertEquals("f_1", ((List<?>) field(game, "centerCardNames")).get(free));
        assertTrue(((List<?>) field(game, "discardCardsA")).isEmpty());
        // Once the discard pile is empty, its view is hidden.
        assertEquals(View.GONE, view(game, "iv_utfirst_1").getVisibility());
        assertTrue((Boolean) field(game, "canPlay"));

        // Four turns onto pile B: its three views show the top three cards; then C and D once each.
        List<String> onB = new ArrayList<>();
        // Each hand card discarded ends the turn, so every round waits for the robot.
        for (String pile : new String[]{"second", "second", "second", "second", "third", "forth"}) {
            String card = hand.get(0);
            drag(view(game, "ivuserfive_c1"), view(game, "frm_u" + pile + "_threecard"));
            assertFalse((Boolean) field(game, "canPlay"));
            if (pile.equals("second")) {
                onB.add(card);
            } else {
                List<String> list = field(game, pile.equals("third") ? "discardCardsC" : "discardCardsD");
                assertEquals(Arrays.asList(card), list);
            }
            awaitUserTurn(game);
        }
        assertEquals(onB, field(game, "discardCardsB"));
        // With four cards on B, the three views show the last three.
        assertEquals(onB.subList(1, 4), Arrays.asList(shows(view(game, "iv_utsecond_1")),
                shows(view(game, "iv_utsecond_2")), shows(view(game, "iv_utsecond_3"))));

        // Back: the leave dialog holds its whole question and both buttons; No plays on, Yes leaves.
        game.onBackPressed();
        AppRunner.run(300);
        Dialog leave = ShadowDialog.getLatestDialog();
        View panel = leave.findViewById(R.id.frmScreen);
        assertTrue(((TextView) leave.findViewById(R.id.txtleave)).getText().toString().contains("lose your"));
        for (int id : new int[]{R.id.txtleave, R.id.btn_positive, R.id.btn_negetive}) {
            // Each control must end within the dialog's panel.
            assertTrue(leave.findViewById(id).getBottom() <= panel.getHeight());
        }
        leave.findViewById(R.id.btn_negetive).performClick();
        // No closes the dialog and the game goes on.
        assertFalse(leave.isShowing() || game.isFinishing());
        game.onBackPressed();
        AppRunner.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void inTheBackgroundTheRobotsStockAceLowersItsCountAndItsDiscardJoinsAPileOfTheSameRank() throws Exception {
        PlayingActivity game = startGame();
        // The robot's stock shows an ace with a 10 beneath; nothing in its hand follows either, and its four
        // discard piles are started with tops of ranks 3, 9, 4 and 3.
        List<String> stock = field(game, "robotStock");
        // The stock's top is its last element: c_1, with c_10 beneath it.
        stock.set(stock.size() - 2, "c_10");
        stock.set(stock.size() - 1, "c_1");
        List<String> hand = field(game, "robotHand");
        // Ranks 5, 7, 9, 11 and 12 follow neither the ace nor the 10 beneath it.
        String[] rigged = {"c_5", "f_7", "c_9", "k_11", "c_12"};
        for (int i = 0; i < 5; i++) {
            hand.set(i, rigged[i]);
        }
        // Each row gives the pile's list, its views and the card to put on it. The list and the
        // first view are set together so that the screen matches.
        String[][] piles = {{"robotDiscardA", "robotFirstThreeCardIcons", "f_3"}, {"robotDiscardB", "robotSecondThreeCardIcons", "l_9"},
                {"robotDiscardC", "robotThirdThreeCardIcons", "c_4"}, {"robotDiscardD", "robotFourThreeCardIcons", "k_3"}};
        for (String[] pile : piles) {
            ((List<String>) field(game, pile[0])).add(pile[2]);
            ImageView icon = ((ImageView[]) field(game, pile[1]))[0];
            icon.setBackgroundResource(game.getResources().getIdentifier(pile[2], "drawable", game.getPackageName()));
            icon.setVisibility(View.VISIBLE);
        }
        // The user discards and leaves the app: the robot plays its turn in the background.
        drag(view(game, "ivuserfive_c1"), view(game, "frm_ufirst_threecard"));
        // Both screens are stopped so that the robot's turn runs with the app in the background.
        AppRunner.stop(game);
        AppRunner.stop(lobby);
        AppRunner.run(5000);
        assertEquals("c_1", ((List<?>) field(game, "centerCardNames")).get(0));
        // Playing the ace leaves 14 cards, and the counter agrees.
        assertEquals(Arrays.asList(14, "14"), Arrays.asList(stock.size(), text(game, R.id.txtrobotscore)));
        // Its turn ends with a discard: the 9 goes on the pile whose top is a 9.
        assertEquals(Arrays.asList("l_9", "c_9"), field(game, "robotDiscardB"));
    }

    @Test
    public void aRobotHandRefilledMidTurnStartsOneAceOnEachEmptyPile() throws Exception {
        PlayingActivity game = startGame();
        // The robot builds 1 to 5 from its hand, then draws five aces for three empty piles; its stock cannot play.
        List<String> stock = field(game, "robotStock");
        // A 12 can neither start a pile nor follow the 5 the robot builds.
        stock.set(stock.size() - 1, "c_12");
        List<String> hand = field(game, "robotHand");
        for (int i = 0; i < 5; i++) {
            hand.set(i, "c_" + (i + 1));
        }
        List<String> deck = field(game, "deckCards");
        deck.clear();
        // These are the only cards left to draw: four aces and a second c_1.
        deck.addAll(Arrays.asList("c_1", "k_1", "l_1", "f_1", "c_1"));
        drag(view(game, "ivuserfive_c1"), view(game, "frm_ufirst_threecard"));
        awaitUserTurn(game);
        assertEquals(Arrays.asList("c_1", "c_2", "c_3", "c_4", "c_5"), field(game, "firstCenterCards"));
        for (String pile : new String[]{"secondCenterCards", "thirdCenterCards", "fourthCenterCards"}) {
            assertEquals(pile, 1, ((List<?>) field(game, pile)).size());
        }
        // It drew five cards, played three aces and discarded one: one card is left in its hand.
        assertEquals(4, Collections.frequency((List<?>) field(game, "robotHand"), "-"));
    }
}
