/*
 * Checks the lobby screen's own behaviour: which screen each button opens, the out-of-chips guard
 * under 500, the help, share, rate, promo and exit paths, the daily reset with its 09:00 alarm,
 * and the messages other screens post to DashboardActivity.mainHandler. Helpers tap views and
 * report what the application started, pause and resume the lobby across real sleeps, post
 * messages and run the looper, and read the latest dialog. Each test opens a lobby through
 * AppRunner.serverAndLobby, and the server is stopped after each.
 */
package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import gameserver.GameServer;
import mimelin.AppDialogs;
import mimelin.NotifyUser;
import mimelin.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyTest {

    /**
     * The store page prefix that the share text, rate link and rating dialog must contain or start
     * with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /**
     * Drains the started-intent queue and joins their component names; used both to clear old
     * records and to search what started.
     */
    private static String started(Activity lobby) {
        StringBuilder names = new StringBuilder();
        for (Intent i; (i = shadowOf(lobby.getApplication()).getNextStartedActivity()) != null; ) {
            names.append(i.getComponent());
        }
        return names.toString();
    }

    /** Taps as the user would; gives what it started (null if nothing). */
    private static Intent tap(Activity lobby, View view) {
        // Clears earlier starts so the intent returned is one this tap caused.
        started(lobby);
        view.performClick();
        AppRunner.run(700); // past the 600 ms double-tap guard
        // Only the first intent started after the tap is returned; null when the tap started
        // nothing.
        return shadowOf(lobby.getApplication()).getNextStartedActivity();
    }

    private static Intent tap(Activity lobby, int id) {
        return tap(lobby, lobby.findViewById(id));
    }

    private static String screen(Intent intent) {
        // Has no null check on the component, so it is only used where a screen start is expected.
        return intent.getComponent().getClassName();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? AppRunner.visibleText(dialog.getWindow().getDecorView()) : "";
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void send(int what) {
        DashboardActivity.mainHandler.sendEmptyMessage(what);
        // 1100 ms of looper time after posting, so the lobby's handling and any dialog are in
        // place before checks.
        AppRunner.run(1100);
    }

    /** The user leaves the lobby and comes back after the given real time. */
    private static void away(Activity lobby, long realMillis) throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lobby);
        // Thread.sleep lets wall-clock time pass, which running the looper does not; the share
        // count below is checked against how long the user was away.
        Thread.sleep(realMillis);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lobby);
        AppRunner.run(300);
    }

    private static String text(Activity lobby, int id) {
        return ((TextView) lobby.findViewById(id)).getText().toString();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Activity lobby) {
        // The shadow lists every alarm scheduled on the lobby's AlarmManager.
        return shadowOf((AlarmManager) lobby.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void eachLobbyButtonReachesItsScreen() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // Each row pairs a screen class with every view id that must open it; the resource entry
        // name of the view is the failure message, so a failure names the tap.
        Object[][] groups = {{ProfileActivity.class, R.id.profile_frame, R.id.txtprofile_name, R.id.profile_image},
                {CoinStore.class, R.id.coin_frame, R.id.coin_plaus}, {SettingActivity.class, R.id.Setting_frame},
                {ActivityQuestAchivement.class, R.id.quest, R.id.achivement},
                {PlayingActivity.class, R.id.btn_gold_playnow, R.id.btn_play_txt},
                {PyramidDeluxeActivity.class, R.id.pyramidMode, R.id.pyramidWheel},
                {SpeedModeActivity.class, R.id.btn_speed, R.id.btn_speed_txt},
                {AceSolitaireActivity.class, R.id.ace_solitaire, R.id.ace_solitaire_wheel}};
        for (Object[] group : groups) {
            for (int i = 1; i < group.length; i++) {
                // A tap that started nothing compares as null, giving an assertion failure rather
                // than a NullPointerException.
                Intent intent = tap(lobby, (Integer) group[i]);
                assertEquals(lobby.getResources().getResourceEntryName((Integer) group[i]),
                        ((Class<?>) group[0]).getName(), intent == null ? null : screen(intent));
            }
        }
        // The quest and achievement icons each open their own list.
        for (int id : new int[]{R.id.quest, R.id.achivement}) {
            Activity list = AppRunner.open(ActivityQuestAchivement.class, tap(lobby, id));
            assertTrue(AppRunner.visibleText(list.getWindow().getDecorView())
                    .contains(lobby.getString(id == R.id.quest ? R.string.quest : R.string.achievement)));
        }
    }

    @Test
    public void underFiveHundredChipsEachGameShowsOutOfChips() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // One chip below the 500 needed to play.
        PreferenceManager.setChips(499);
        for (int id : new int[]{R.id.btn_gold_playnow, R.id.btn_play_txt, R.id.pyramidMode, R.id.pyramidWheel,
                R.id.btn_speed, R.id.btn_speed_txt, R.id.ace_solitaire, R.id.ace_solitaire_wheel}) {
            // Reset so the latest dialog is the one this tap shows.
            ShadowDialog.reset();
            assertNull(tap(lobby, id));
            assertTrue(dialogText(), dialogText().contains("Out Of Chips"));
        }
        // Its Buy Chips opens the store; 500 chips are enough to play.
        assertEquals(CoinStore.class.getName(), screen(tap(lobby, dialogView(R.id.button1))));
        // Exactly 500 is enough, so the threshold is inclusive.
        PreferenceManager.setChips(500);
        assertEquals(PlayingActivity.class.getName(), screen(tap(lobby, R.id.btn_gold_playnow)));
    }

    @Test
    public void helpDialogOpensHowToPlayForEachGame() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        int[] ids = {R.id.spite_and_malice, R.id.help_pyramid, R.id.help_speed, R.id.help_ace_solitaire};
        String[] helps = {"SP", "PS", "Speed", "AS"};
        for (int i = 0; i < ids.length; i++) {
            // The how-to-play button only opens a dialog and starts nothing.
            assertNull(tap(lobby, R.id.btn_gold_howtoplay));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Each game link starts HowtoplayActivity with its own help code and closes the
            // dialog.
            Intent intent = tap(lobby, dialog.findViewById(ids[i]));
            assertEquals(HowtoplayActivity.class.getName(), screen(intent));
            assertEquals(helps[i], intent.getStringExtra("help"));
            assertFalse(dialog.isShowing());
            assertFalse(AppRunner.open(HowtoplayActivity.class, intent).isFinishing());
        }
    }

    @Test
    public void shareRatePromoAndExitWorkAsWritten() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // Share opens the chooser; it counts only after 7 s away.
        Intent chooser = tap(lobby, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        // 1.5 s away is too short to count; the 8.5 s below passes the 7 s and counts one share
        // today and one overall.
        away(lobby, 1500);
        assertEquals(0, PreferenceManager.getQuestShareToday());
        tap(lobby, R.id.btn_share);
        away(lobby, 8500);
        assertEquals(1, PreferenceManager.getQuestShareToday());
        assertEquals(1, PreferenceManager.getQuestShare());

        Intent rate = tap(lobby, R.id.btn_rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith(STORE));

        // The promo opens its store page once, then hides.
        assertTrue(tap(lobby, R.id.btnBidWhist).getDataString().endsWith("bidwhistoffline"));
        assertEquals(View.GONE, lobby.findViewById(R.id.btnBidWhist).getVisibility());
        assertFalse(PreferenceManager.canShowBidWhistBanner());
        assertNull(tap(lobby, R.id.btnBidWhist));

        // Back asks first; No stays; Yes clears the timer state and exits.
        lobby.onBackPressed();
        assertTrue(dialogText(), dialogText().contains(lobby.getString(R.string.final_exit)));
        tap(lobby, dialogView(R.id.btn_negetive));
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || lobby.isFinishing());
        lobby.onBackPressed();
        // From Java 18 on a security manager can no longer be installed at run time, so the exit
        // check below is skipped there.
        if (Runtime.version().feature() > 17) return; // exit not catchable
        SecurityManager before = System.getSecurityManager();
        // This temporary manager turns System.exit into a SecurityException carrying the status
        // and allows every other permission, so the exit code can be asserted; the old manager is
        // restored in finally.
        System.setSecurityManager(new SecurityManager() {
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
            public void checkPermission(java.security.Permission p) { }
        });
        try {
            dialogView(R.id.btn_positive).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(lobby.isFinishing());
        // Exiting also zeroes the bonus timer's remaining time.
        assertEquals(0, AppDialogs.bonusTimeLeftMillis);
    }

    @Test
    public void lobbyKeepsItsDailyState() throws Exception {
        Calendar today = Calendar.getInstance();
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // First day: the date is kept, the bonus offered, one daily 09:00 alarm set.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), PreferenceManager.getDbDate());
        assertTrue(started(lobby).contains("DailyBonus3"));
        assertEquals(1, alarms(lobby).size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(lobby).get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(NotifyUser.class.getName(), screen(shadowOf(alarm.operation).getSavedIntent()));
        Calendar nine = (Calendar) today.clone(); // the next 09:00: tomorrow's once today's has passed
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        if (nine.before(today)) nine.add(Calendar.DAY_OF_MONTH, 1);
        // Compared to the minute so the seconds between scheduling and this check don't matter; at
        // 10:30, for example, the trigger is 09:00 tomorrow.
        assertEquals(nine.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);

        // Same day, bonus collected: nothing is reset or offered.
        PreferenceManager.setDbCollected(true);
        PreferenceManager.setQuestWonGame(2);
        lobby = AppRunner.serverAndLobby();
        assertFalse(started(lobby).contains("DailyBonus3"));
        assertEquals(2, PreferenceManager.getQuestWonGame());

        // Another day resets the counters and offers the bonus again; still one alarm.
        PreferenceManager.setDbDate(today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        lobby = AppRunner.serverAndLobby();
        assertTrue(started(lobby).contains("DailyBonus3"));
        assertEquals(0, PreferenceManager.getQuestWonGame());
        assertEquals(1, alarms(lobby).size());

        // A clock set back before the install date, or a recorded day, resets nothing.
        PreferenceManager.setQuestWonGame(2);
        // An install year after the current one looks like a clock set back.
        PreferenceManager.setInstallYear(today.get(Calendar.YEAR) + 1);
        lobby = AppRunner.serverAndLobby();
        assertEquals(2, PreferenceManager.getQuestWonGame());
        PreferenceManager.setInstallYear(today.get(Calendar.YEAR));
        send(1007); // the daily bonus was collected: today is recorded
        lobby = AppRunner.serverAndLobby();
        assertEquals(2, PreferenceManager.getQuestWonGame());
    }

    @Test
    public void lobbyHandlesTheMessagesOtherScreensSend() throws Exception {
        DashboardActivity lobby = AppRunner.serverAndLobby();
        // 2067 and 1012 (a claimed quest: says what was added) redraw the chips; 1005 is out of chips.
        PreferenceManager.setChips(12345);
        send(2067);
        assertEquals("12,345", text(lobby, R.id.txt_chips));
        // Germany writes decimals with a comma, yet the shortened label must still read 2.5M with
        // a dot; the default locale is put back before asserting.
        Locale locale = Locale.getDefault(); // over a million shortened, in a comma-decimal locale too
        Locale.setDefault(Locale.GERMANY);
        PreferenceManager.setChips(2500000);
        send(2067);
        Locale.setDefault(locale);
        assertEquals("2.5M", text(lobby, R.id.txt_chips));
        PreferenceManager.setChips(13845);
        // A claimed quest arrives as message 1012 with arg1 set to 1 and the amount as its object;
        // the dialog shows that amount with a thousands comma.
        DashboardActivity.mainHandler.sendMessage(Message.obtain(null, 1012, 1, 0, "1500"));
        AppRunner.run(500);
        assertEquals("13,845", text(lobby, R.id.txt_chips));
        assertTrue(dialogText(), dialogText().contains("CLAIMED") && dialogText().contains("1,500 Chips Added"));

        send(1005);
        assertTrue(dialogText().contains("Out Of Chips"));

        // 1010 asks for a rating; Rate Now keeps the rated state, opens the store; 456854 then asks no more.
        send(1010);
        assertTrue(dialogText(), dialogText().contains("Rate Us"));
        assertTrue(tap(lobby, dialogView(R.id.button2)).getDataString().startsWith(STORE));
        assertTrue(PreferenceManager.isRated());
        send(456854);
        // After 456854 no dialog is showing.
        assertEquals("", dialogText());

        // 108 (back from a game) offers the spin wheel when the setting allows it.
        send(108);
        // The setting is off here, so the first 108 starts nothing.
        assertFalse(started(lobby).contains("SpinWheel"));
        PreferenceManager.setCanShowMagicSpin(true);
        send(108);
        assertTrue(started(lobby).contains("SpinWheel"));

        // 1011 (back from the help): the tip shows on the next return for 5 s, once.
        send(1011);
        // A pause and resume with no delay is the next return to the lobby.
        away(lobby, 0);
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.txttooltipanimation).getVisibility());
        AppRunner.run(5500);
        assertEquals(View.GONE, lobby.findViewById(R.id.txttooltipanimation).getVisibility());
        assertFalse(PreferenceManager.getToolTip());

        // 756 (collected) moves the magic box on to the next tier; after tier 4 the rows reset.
        PreferenceManager.setPlayingBonusCollectCount(2);
        send(756);
        assertEquals(3, PreferenceManager.getPlayingBonusCollectCount()); // the fourth tier is reached
        send(756);
        assertEquals(0, PreferenceManager.getPlayingBonusCollectCount());
        assertEquals("250 Chips", text(lobby, R.id.timer_chips_1));

        // Name, picture and chips changed elsewhere show on return.
        PreferenceManager.setUsername("Robin");
        PreferenceManager.setChips(4321);
        PreferenceManager.setAvatarImage(R.drawable.f_1);
        // A pause and resume with no delay is enough for the lobby to show the new name, chips and
        // picture.
        away(lobby, 0);
        assertEquals("Robin", text(lobby, R.id.txtprofile_name));
        assertEquals("4,321", text(lobby, R.id.txt_chips));
        ImageView picture = lobby.findViewById(R.id.profile_image);
        assertEquals(R.drawable.f_1, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
