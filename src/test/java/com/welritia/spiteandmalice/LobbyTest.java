package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import gameserver.GameServer;
import mimelin.AppDialogs;
import mimelin.GameDataManager;
import mimelin.PreferenceManager;
import mimelin.QuestKeys;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyTest {

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** Opens the lobby from the launcher and lets its first-second work (the daily bonus offer) pass. */
    private static DashboardActivity lobby() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        AppRunner.run(1500);
        return lobby;
    }

    /** Every activity started since the last call, by class name. */
    private static List<String> started(DashboardActivity lobby) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(lobby.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    /** Taps a view as the user would and gives the one intent it started (null if none). */
    private static Intent tap(DashboardActivity lobby, View view) {
        started(lobby);
        view.performClick();
        AppRunner.run(700); // past the lobby's 600 ms guard against double taps
        return shadowOf(lobby.getApplication()).getNextStartedActivity();
    }

    private static Intent tap(DashboardActivity lobby, int id) {
        return tap(lobby, lobby.findViewById(id));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? AppRunner.visibleText(dialog.getWindow().getDecorView()) : "";
    }

    /** The user leaves the lobby for another screen or app and comes back after the given real time. */
    private static void away(DashboardActivity lobby, long realMillis) throws InterruptedException {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(lobby);
        Thread.sleep(realMillis);
        in.callActivityOnResume(lobby);
        AppRunner.run(300);
    }

    private static String text(DashboardActivity lobby, int id) {
        return ((TextView) lobby.findViewById(id)).getText().toString();
    }

    @Test
    public void eachLobbyButtonReachesItsScreen() throws Exception {
        DashboardActivity lobby = lobby();
        Object[][] buttons = {
                {R.id.profile_frame, ProfileActivity.class}, {R.id.txtprofile_name, ProfileActivity.class},
                {R.id.profile_image, ProfileActivity.class}, {R.id.coin_frame, CoinStore.class},
                {R.id.coin_plaus, CoinStore.class}, {R.id.Setting_frame, SettingActivity.class},
                {R.id.quest, ActivityQuestAchivement.class}, {R.id.achivement, ActivityQuestAchivement.class},
                {R.id.btn_gold_playnow, PlayingActivity.class}, {R.id.btn_play_txt, PlayingActivity.class},
                {R.id.pyramidMode, PyramidDeluxeActivity.class}, {R.id.pyramidWheel, PyramidDeluxeActivity.class},
                {R.id.btn_speed, SpeedModeActivity.class}, {R.id.btn_speed_txt, SpeedModeActivity.class},
                {R.id.ace_solitaire, AceSolitaireActivity.class}, {R.id.ace_solitaire_wheel, AceSolitaireActivity.class}};
        for (Object[] button : buttons) {
            String name = lobby.getResources().getResourceEntryName((Integer) button[0]);
            Intent intent = tap(lobby, (Integer) button[0]);
            assertNotNull(name + " opened nothing", intent);
            assertEquals(name, ((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
        }
        // The side screens come up, the quest and achievement icons each on their own list.
        assertFalse(AppRunner.open(ProfileActivity.class, tap(lobby, R.id.profile_frame)).isFinishing());
        assertFalse(AppRunner.open(SettingActivity.class, tap(lobby, R.id.Setting_frame)).isFinishing());
        Intent quest = tap(lobby, R.id.quest);
        assertTrue(quest.getBooleanExtra(QuestKeys.questKey, false));
        String shown = AppRunner.visibleText(AppRunner.open(ActivityQuestAchivement.class, quest).getWindow().getDecorView());
        assertTrue(shown, shown.contains(lobby.getString(R.string.quest)));
        Intent achievements = tap(lobby, R.id.achivement);
        assertFalse(achievements.getBooleanExtra(QuestKeys.questKey, true));
        shown = AppRunner.visibleText(AppRunner.open(ActivityQuestAchivement.class, achievements).getWindow().getDecorView());
        assertTrue(shown, shown.contains(lobby.getString(R.string.achievement)));
    }

    @Test
    public void underFiveHundredChipsEachGameShowsTheOutOfChipsDialogInstead() throws Exception {
        DashboardActivity lobby = lobby();
        PreferenceManager.setChips(499);
        for (int id : new int[]{R.id.btn_gold_playnow, R.id.btn_play_txt, R.id.pyramidMode, R.id.pyramidWheel,
                R.id.btn_speed, R.id.btn_speed_txt, R.id.ace_solitaire, R.id.ace_solitaire_wheel}) {
            ShadowDialog.reset();
            assertNull(lobby.getResources().getResourceEntryName(id), tap(lobby, id));
            assertTrue(dialogText(), dialogText().contains("Out Of Chips"));
        }
        // Its Buy Chips opens the store; 500 chips are enough to play.
        Intent store = tap(lobby, ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertEquals(CoinStore.class.getName(), store.getComponent().getClassName());
        PreferenceManager.setChips(500);
        assertEquals(PlayingActivity.class.getName(), tap(lobby, R.id.btn_gold_playnow).getComponent().getClassName());
    }

    @Test
    public void helpDialogOpensHowToPlayForEachGame() throws Exception {
        DashboardActivity lobby = lobby();
        Object[][] helps = {{R.id.spite_and_malice, "SP"}, {R.id.help_pyramid, "PS"}, {R.id.help_speed, "Speed"},
                {R.id.help_ace_solitaire, "AS"}};
        for (Object[] help : helps) {
            assertNull(tap(lobby, R.id.btn_gold_howtoplay));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            Intent intent = tap(lobby, dialog.findViewById((Integer) help[0]));
            assertEquals(HowtoplayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(help[1], intent.getStringExtra("help"));
            assertFalse(dialog.isShowing());
            assertFalse(AppRunner.open(HowtoplayActivity.class, intent).isFinishing());
        }
    }

    @Test
    public void shareRatePromoAndExitWorkAsWritten() throws Exception {
        DashboardActivity lobby = lobby();
        // Share opens the system chooser; a share counts only when the user stays away at least 7 s.
        Intent chooser = tap(lobby, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        away(lobby, 1500);
        assertEquals(0, PreferenceManager.getQuestShareToday());
        tap(lobby, R.id.btn_share);
        away(lobby, 8500);
        assertEquals(1, PreferenceManager.getQuestShareToday());
        assertEquals(1, PreferenceManager.getQuestShare());

        Intent rate = tap(lobby, R.id.btn_rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // The promo opens its store page once, then hides.
        Intent promo = tap(lobby, R.id.btnBidWhist);
        assertTrue(promo.getDataString().endsWith("bidwhistoffline"));
        assertEquals(View.GONE, lobby.findViewById(R.id.btnBidWhist).getVisibility());
        away(lobby, 0);
        assertFalse(PreferenceManager.canShowBidWhistBanner());
        assertNull(tap(lobby, R.id.btnBidWhist));

        // Offline, share and rate say so instead.
        GameServer.stop();
        assertNull(tap(lobby, R.id.btn_rateus));
        assertTrue(dialogText(), dialogText().contains("No Internet Available"));

        // Back asks before leaving; No stays, Yes clears the free-chip timer state and closes the app.
        lobby.onBackPressed();
        AppRunner.run(300);
        assertTrue(dialogText(), dialogText().contains(lobby.getString(R.string.final_exit)));
        tap(lobby, ShadowDialog.getLatestDialog().findViewById(R.id.btn_negetive));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(lobby.isFinishing());
        lobby.onBackPressed();
        AppRunner.run(300);
        PreferenceManager.setPlayingBonusCollectCount(2);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(lobby.isFinishing());
        assertNull(DashboardActivity.mainHandler);
        assertEquals(0, PreferenceManager.getPlayingBonusCollectCount());
        assertEquals(0, AppDialogs.lastTimeMillis);
    }

    @Test
    public void lobbyKeepsItsDailyState() throws Exception {
        Calendar today = Calendar.getInstance();
        DashboardActivity lobby = lobby();
        // First day: the date is kept, the daily bonus is offered and one daily 09:00 alarm is set.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), PreferenceManager.getDbDate());
        assertEquals(today.get(Calendar.DAY_OF_YEAR), PreferenceManager.getInstallDay());
        assertTrue(AppRunner.follow(lobby, DailyBonus3.class, 2000) != null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) lobby.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(mimelin.NotifyUser.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // Same day, bonus collected: nothing is reset or offered.
        PreferenceManager.setDbCollected(true);
        PreferenceManager.setQuestWonGame(2);
        lobby = lobby();
        assertFalse(started(lobby).contains(DailyBonus3.class.getName()));
        assertEquals(2, PreferenceManager.getQuestWonGame());

        // A later day resets the daily counters and offers the bonus again.
        PreferenceManager.setDbDate(today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        lobby = lobby();
        assertTrue(started(lobby).contains(DailyBonus3.class.getName()));
        assertEquals(0, PreferenceManager.getQuestWonGame());
        assertEquals(1, shadowOf((AlarmManager) lobby.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        // A clock set back before the install date, or a day already recorded, resets nothing.
        PreferenceManager.setQuestWonGame(2);
        PreferenceManager.setInstallYear(today.get(Calendar.YEAR) + 1);
        lobby = lobby();
        assertEquals(2, PreferenceManager.getQuestWonGame());
        PreferenceManager.setInstallYear(today.get(Calendar.YEAR));
        DashboardActivity.mainHandler.sendEmptyMessage(1007); // the daily bonus collected: today is recorded
        AppRunner.run(1000);
        List<HashMap<String, String>> records = new GameDataManager(lobby).loadEntries();
        assertEquals(1, records.size());
        lobby = lobby();
        assertEquals(2, PreferenceManager.getQuestWonGame());
    }

    @Test
    public void lobbyHandlesTheMessagesOtherScreensSend() throws Exception {
        DashboardActivity lobby = lobby();
        // 2067 and 1012 redraw the chips; 1012 (a claimed quest) also says what was added.
        PreferenceManager.setChips(12345);
        DashboardActivity.mainHandler.sendEmptyMessage(2067);
        AppRunner.run(100);
        assertEquals("12,345", text(lobby, R.id.txt_chips));
        PreferenceManager.setChips(13845);
        DashboardActivity.mainHandler.sendMessage(Message.obtain(null, 1012, 1, 0, "1500"));
        AppRunner.run(500);
        assertEquals("13,845", text(lobby, R.id.txt_chips));
        assertTrue(dialogText(), dialogText().contains("CLAIMED") && dialogText().contains("1,500 Chips Added"));

        // 1005: a game found too few chips.
        DashboardActivity.mainHandler.sendEmptyMessage(1005);
        AppRunner.run(100);
        assertTrue(dialogText().contains("Out Of Chips"));

        // 1010 asks for a rating; Rate Now keeps the rated state and opens the store page; then 456854 asks no more.
        DashboardActivity.mainHandler.sendEmptyMessage(1010);
        AppRunner.run(100);
        assertTrue(dialogText(), dialogText().contains("Rate Us"));
        Intent store = tap(lobby, ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(PreferenceManager.isRated());
        DashboardActivity.mainHandler.sendEmptyMessage(456854);
        AppRunner.run(500);
        assertEquals("", dialogText());

        // 108 (back from a game) offers the spin wheel when the setting allows it.
        DashboardActivity.mainHandler.sendEmptyMessage(108);
        AppRunner.run(1000);
        assertFalse(started(lobby).contains(SpinWheelActivity.class.getName()));
        PreferenceManager.setCanShowMagicSpin(true);
        DashboardActivity.mainHandler.sendEmptyMessage(108);
        AppRunner.run(1000);
        assertTrue(started(lobby).contains(SpinWheelActivity.class.getName()));

        // 2053: the daily bonus' 2x video; its reward goes back to the daily bonus screen as 2054.
        List<Integer> toBonus = new ArrayList<>();
        DailyBonus3.messageHandler = new android.os.Handler(m -> toBonus.add(m.what));
        DashboardActivity.mainHandler.sendEmptyMessage(2053);
        AppRunner.run(2000);
        if (!toBonus.contains(2054)) { // the video was still loading: the second tap plays it
            DashboardActivity.mainHandler.sendEmptyMessage(2053);
            AppRunner.run(2000);
        }
        assertTrue(toBonus.toString(), toBonus.contains(2054));
        DailyBonus3.messageHandler = null;

        // 1011 (back from the help): the tip shows on the next return for 5 s, once.
        DashboardActivity.mainHandler.sendEmptyMessage(1011);
        away(lobby, 0);
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.txttooltipanimation).getVisibility());
        AppRunner.run(5500);
        assertEquals(View.GONE, lobby.findViewById(R.id.txttooltipanimation).getVisibility());
        assertFalse(PreferenceManager.getToolTip());

        // The first free-chip tier ripens after 01:00 and the magic box opens its collect screen with 250 chips;
        // 756 (collected) marks its row and starts the next tier's 02:00.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("Collect", text(lobby, R.id.time));
        Intent collect = tap(lobby, R.id.frm_magic);
        assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(250, collect.getLongExtra("claimChip", 0));
        DashboardActivity.mainHandler.sendEmptyMessage(756);
        AppRunner.run(1100);
        assertEquals("Collected", text(lobby, R.id.timer_chips_1));
        assertEquals(1, PreferenceManager.getPlayingBonusCollectCount());
        assertEquals("01:59", text(lobby, R.id.timer_2));
        PreferenceManager.setPlayingBonusCollectCount(3);
        DashboardActivity.mainHandler.sendEmptyMessage(756);
        AppRunner.run(100);
        assertEquals(0, PreferenceManager.getPlayingBonusCollectCount());
        assertEquals("250 Chips", text(lobby, R.id.timer_chips_1));

        // A change made elsewhere (name, picture, chips) shows when the lobby comes back.
        PreferenceManager.setUsername("Robin");
        PreferenceManager.setChips(4321);
        PreferenceManager.setAvatarImage(R.drawable.f_1);
        away(lobby, 0);
        assertEquals("Robin", text(lobby, R.id.txtprofile_name));
        assertEquals("4,321", text(lobby, R.id.txt_chips));
        assertEquals(R.drawable.f_1, shadowOf(((android.widget.ImageView) lobby.findViewById(R.id.profile_image))
                .getDrawable()).getCreatedFromResId());
    }
}
