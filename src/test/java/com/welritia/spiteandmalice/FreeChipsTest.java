/*
 * Follows the free-chip paths end to end: the daily bonus, the spin wheel offered after a game,
 * the magic box collected in the lobby and in a game, the result screen after a win, and the
 * lobby's video offer. Each test starts the server and lobby through AppRunner, drives screens by
 * taps and by messages posted to DashboardActivity.mainHandler, advances the main looper, and
 * checks chips and counters in PreferenceManager along with the latest dialog. Screens stay alive
 * between steps, so static handlers and AppDialogs flags are cleared before every test and the
 * server is stopped after it.
 */
package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import gameserver.GameServer;
import mimelin.AppDialogs;
import mimelin.GameDataManager;
import mimelin.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FreeChipsTest {

    /** Screens are never destroyed here, so the static handlers and video flags of an earlier test are dropped. */
    @Before
    public void clearScreens() {
        DailyBonus3.messageHandler = null;
        SpinWheelActivity.messageHandler = null;
        CollectActivity.uiHandler = null;
        LevalActivity.messageHandler = null;
        AceSolitaireActivity.messageHandler = null;
        PlayingActivity.gameHandler = null;
        SpeedModeActivity.messageHandler = null;
        PyramidDeluxeActivity.uiHandler = null;
        AppDialogs.levelVideoPending = AppDialogs.videoDialogShowing = AppDialogs.bonusTimerRunning = AppDialogs.bonusReady = false;
        AppDialogs.collectVideoPending = AppDialogs.spinVideoPending = AppDialogs.spinWheelWaiting = false;
        // The result-screen test sets this to 1 to force a rating request, so it must start at 0
        // again.
        AppDialogs.winsInARow = 0;
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** Names of the screens started since the last call. */
    private static String started(Activity screen) {
        StringBuilder names = new StringBuilder();
        // Each call to getNextStartedActivity removes one intent, so this loop both lists and
        // clears the queue; a later call sees only what started after it. An intent with no
        // component, such as a store page, is named by its data string.
        for (Intent i; (i = shadowOf(screen.getApplication()).getNextStartedActivity()) != null; ) {
            names.append(i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString()).append(' ');
        }
        return names.toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog is showing, so a contains check fails with a
        // readable message instead of a null error.
        return dialog != null && dialog.isShowing() ? AppRunner.visibleText(dialog.getWindow().getDecorView()) : "";
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyBonusPaysTheStreakDayOnceOrTwiceByVideo() throws Exception {
        // Collected yesterday on day 4 of the streak: today pays day 4's remote value (1000).
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Last collect day is yesterday, and a count of 3 means three days already counted, so
        // today is day 4.
        PreferenceManager.setDbCollectDay(yesterday.get(Calendar.DAY_OF_YEAR));
        PreferenceManager.setDbCount(3);
        DashboardActivity lobby = AppRunner.serverAndLobby();
        DailyBonus3 bonus = AppRunner.follow(lobby, DailyBonus3.class, 2000);
        assertEquals("1000", text(bonus, R.id.txt_collect_daily));
        AppRunner.click(bonus, R.id.btn_collect);
        AppRunner.run(1200);
        AppRunner.click(bonus, R.id.btn_collect); // a second tap 1.5 s later, before the screen closes, pays nothing
        // The balance starts at 10000: 10000 + 1000 = 11000, so the second tap added nothing.
        assertEquals(11000, PreferenceManager.getChips());
        // The streak count moves from 3 to 4, and today's day of year and date are stored as
        // collected.
        assertEquals(4, PreferenceManager.getDbCount());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_YEAR), PreferenceManager.getDbCollectDay());
        assertEquals(today.get(Calendar.DATE), PreferenceManager.getDbDate());
        assertTrue(PreferenceManager.isDbCollected());
        // 2.5 s more of looper time, after which the screen is closing.
        AppRunner.run(2500);
        assertTrue(bonus.isFinishing());
        // 1007: the lobby records today and asks for a rating.
        assertEquals(1, new GameDataManager(lobby).loadEntries().size());
        assertTrue(dialogText(), dialogText().contains("Rate Us"));

        // A gap of days starts the streak over at 100; the video (2053 to the lobby, 2054 back) pays 200.
        PreferenceManager.setDbCollected(false);
        // Two days before yesterday leaves a gap of days, which restarts the streak at day 1.
        PreferenceManager.setDbCollectDay(yesterday.get(Calendar.DAY_OF_YEAR) - 2);
        lobby = AppRunner.openLobby();
        bonus = AppRunner.follow(lobby, DailyBonus3.class, 2000);
        assertEquals("100", text(bonus, R.id.txt_collect_daily));
        // The video offer shows twice the day's 100.
        assertEquals("200", text(bonus, R.id.txt_2xChip));
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.ll_collect2x).getVisibility()); // 1004: a video is ready
        AppRunner.click(bonus, R.id.ll_collect2x);
        AppRunner.run(1000);
        // 11000 + 200 = 11200, and the streak count restarts at 1.
        assertEquals(11200, PreferenceManager.getChips());
        assertEquals(1, PreferenceManager.getDbCount());
        assertTrue(bonus.isFinishing());
        assertTrue(dialogText(), dialogText().contains("Rate Us"));
    }

    @Test
    public void spinWheelVideoPaysTheSlotItStopsOnAndCanBeTurnedOff() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // The wheel is offered on 108 only while this setting is on.
        PreferenceManager.setCanShowMagicSpin(true);
        // Drains earlier start records so the later check sees only new ones.
        started(lobby);
        DashboardActivity.mainHandler.sendEmptyMessage(108); // what the result screen's Exit sends
        SpinWheelActivity wheel = AppRunner.follow(lobby, SpinWheelActivity.class, 2000);
        ViewGroup slots = wheel.findViewById(R.id.wheel);
        ArrayList<String> values = new ArrayList<>();
        // Only TextView children are slots; other children of the wheel are skipped. The six
        // values halve from 3200 down to 100.
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (slots.getChildAt(i) instanceof TextView) values.add(((TextView) slots.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("3200", "1600", "800", "400", "200", "100"), values);

        long chips = PreferenceManager.getChips();
        AppRunner.click(wheel, R.id.watch_ads);
        AppRunner.run(1500);
        // RotateAnimation keeps its end angle in a private field, read here by reflection to learn
        // how far the wheel turns.
        Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
        to.setAccessible(true);
        float turn = to.getFloat(slots.getAnimation());
        // The slot under the pointer (at the top) after the turn is the one paid.
        String landed = null;
        for (int i = 0; i < slots.getChildCount(); i++) {
            View slot = slots.getChildAt(i);
            // A slot is at the top when its own rotation plus the turn, rounded to whole degrees,
            // is a multiple of 360; for example a slot at 60 with a turn of 1740 gives 1800, and
            // 1800 % 360 is 0.
            if (slot instanceof TextView && Math.round(slot.getRotation() + turn) % 360 == 0) landed = ((TextView) slot).getText().toString();
        }
        // Nine seconds of looper time, past the end of the turn, before the payout is checked.
        AppRunner.run(9000);
        assertEquals(chips + Long.parseLong(landed), PreferenceManager.getChips());
        assertTrue(wheel.isFinishing());
        assertTrue(dialogText(), dialogText().contains("Rate Us")); // 456854 reached the lobby

        // "Don't show again" + OK turns the offer off; the lobby offers it no more.
        DashboardActivity.mainHandler.sendEmptyMessage(108);
        wheel = AppRunner.follow(lobby, SpinWheelActivity.class, 2000);
        // Ticks the check box so that OK also turns the offer off for good.
        wheel.findViewById(R.id.show_screen_check).performClick();
        AppRunner.click(wheel, R.id.ok);
        assertFalse(PreferenceManager.canShowMagicSpin());
        // After OK the button is hidden but the wheel stays open until close is tapped.
        assertEquals(View.INVISIBLE, wheel.findViewById(R.id.ok).getVisibility());
        AppRunner.click(wheel, R.id.close);
        assertTrue(wheel.isFinishing());
        // With the setting off, a further 108 must start no wheel.
        DashboardActivity.mainHandler.sendEmptyMessage(108);
        AppRunner.run(1500);
        assertFalse(started(lobby).contains("SpinWheel"));
    }

    @Test
    public void magicBoxCollectAndVideoPayTheClaimAndTellTheLiveScreen() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // Idling the main looper 61 s ripens the first tier, so the lobby's timer reads Collect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Collect", text(lobby, R.id.time));
        started(lobby);
        AppRunner.click(lobby, R.id.frm_magic);
        CollectActivity collect = AppRunner.follow(lobby, CollectActivity.class, 500);
        // The first tier pays 250.
        assertEquals("Collect 250", text(collect, R.id.txt_collect_dailytext));
        AppRunner.click(collect, R.id.txt_collect_dailytext);
        // 10000 + 250 = 10250, and the lobby's label shows it with a comma.
        assertEquals(10250, PreferenceManager.getChips());
        assertEquals("10,250", text(lobby, R.id.txt_chips));
        assertEquals("Collected", text(lobby, R.id.timer_chips_1)); // 756 reached the lobby
        AppRunner.run(3000);
        assertTrue(collect.isFinishing());

        // The next tier ripens after 02:00; in a game (Speed) 2x by video pays twice its 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        AppRunner.click(lobby, R.id.btn_speed);
        SpeedModeActivity game = AppRunner.follow(lobby, SpeedModeActivity.class, 2000);
        // 5.5 s of looper time after the game screen opens, before its magic box is read.
        AppRunner.run(5500);
        assertEquals("Collect", text(game, R.id.time));
        AppRunner.click(game, R.id.frm_magic);
        collect = AppRunner.follow(game, CollectActivity.class, 500);
        // The 2x offer is double the tier's 500.
        assertEquals("1000", text(collect, R.id.txt_2xChip));
        long chips = PreferenceManager.getChips();
        AppRunner.click(collect, R.id.ll_collect2x);
        AppRunner.run(1000);
        assertEquals(chips + 1000, PreferenceManager.getChips());
        // 756 reached the game, not the lobby underneath.
        assertEquals("Collected", text(game, R.id.timer_chips_2));
        // The lobby's second row still shows its uncollected 500 Chips, so only the game screen
        // was told.
        assertEquals("500 Chips", text(lobby, R.id.timer_chips_2));
        // Two tiers collected so far, one from the lobby and one from the game.
        assertEquals(2, PreferenceManager.getPlayingBonusCollectCount());
        AppRunner.run(3000);
        assertTrue(collect.isFinishing());
    }

    @Test
    public void resultScreenAsksForARatingPaysItsVideoAndExitsToTheLobby() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        AppRunner.click(lobby, R.id.ace_solitaire);
        AceSolitaireActivity game = AppRunner.follow(lobby, AceSolitaireActivity.class, 2000);
        AppRunner.run(5500);
        // A second win in a row: the four aces left once the 2 of clubs goes under its ace.
        AppDialogs.winsInARow = 1;
        game.deckCards.clear();
        // The deck is emptied and each of the four columns replaced, the fourth holding two cards,
        // so one tap on column_4 ends the game in a win.
        String[] board = {"c_1", "k_1", "l_1", "f_1 c_2"};
        for (int i = 0; i < 4; i++) {
            game.columns.get(i).clear();
            game.columns.get(i).addAll(Arrays.asList(board[i].split(" ")));
        }
        AppRunner.click(game, R.id.column_4);
        // The result screen asks for a rating on this second win in a row and resets the streak to
        // 0.
        LevalActivity result = AppRunner.follow(game, LevalActivity.class, 5000);
        assertTrue(dialogText(), dialogText().contains("Rate Us"));
        assertEquals(0, AppDialogs.winsInARow);
        // Clears start records so only the store page opened by Rate Now is seen next.
        started(result);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick(); // Rate Now
        // The rating link opens the store page and marks the prompt as clicked.
        assertTrue(started(result).contains("play.google.com/store/apps/details?id="));
        assertTrue(PreferenceManager.isClicked());

        // 7567 (a video is ready) shows the offer; the video pays 1000 through the lobby (7568).
        assertEquals(View.VISIBLE, result.findViewById(R.id.video_textLev).getVisibility());
        long chips = PreferenceManager.getChips();
        AppRunner.click(result, R.id.video_textLev);
        AppRunner.run(500);
        // The video adds exactly 1000 and shows a matching dialog.
        assertEquals(chips + 1000, PreferenceManager.getChips());
        assertTrue(dialogText(), dialogText().contains("1000 Chips Added"));

        // Exit goes back to the lobby (108); after four played games the lobby asks for a rating (1010).
        PreferenceManager.setPlayedCounter(4);
        AppRunner.click(result, R.id.btnExit);
        assertTrue(result.isFinishing());
        Intent back = shadowOf(result.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // The lobby is started with FLAG_ACTIVITY_CLEAR_TOP, checked by masking the intent's
        // flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(0, PreferenceManager.getPlayedCounter());
        assertTrue(dialogText(), dialogText().contains("Rate Us") && dialogText().contains("Never"));
    }

    @Test
    public void lobbyFreeChipVideoPaysTheVideoRewardAndCountsTheView() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // The expected label and gain follow the reward AppDialogs holds, whatever its value.
        int limit = AppDialogs.getInstance().videoRewardChips;
        assertEquals("Earn " + limit + " Chips", text(lobby, R.id.video_text));
        long chips = PreferenceManager.getChips();
        AppRunner.click(lobby, R.id.video_text);
        AppRunner.run(500);
        assertEquals(chips + limit, PreferenceManager.getChips());
        // The chip label uses the same formatNumber, so the check holds for any amount.
        assertEquals(AppDialogs.formatNumber(chips + limit), text(lobby, R.id.txt_chips));
        assertTrue(dialogText(), dialogText().contains(String.valueOf(limit)) && dialogText().contains("Chips Added"));
        // One view counts once in both the daily and the overall watch-video quest counters.
        assertEquals(1, PreferenceManager.getQuestWatchVideoToday());
        assertEquals(1, PreferenceManager.getQuestWatchVideo());
    }
}
