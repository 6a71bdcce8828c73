package mimelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.messaging.RemoteMessage;
import com.welritia.spiteandmalice.AppRunner;
import com.welritia.spiteandmalice.DashboardActivity;
import com.welritia.spiteandmalice.R;
import com.welritia.spiteandmalice.SettingActivity;
import com.welritia.spiteandmalice.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BackgroundJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void dailyAlarmPostsTheBonusOrQuestNotificationUnderItsConditions() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        // The lobby schedules the daily alarm; its saved intent is what fire() replays below.
        Intent alarm = shadowOf(shadowOf((AlarmManager) lobby.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        // Day of the month. Tests below pick another day, 2 when today is the 1st, so the date
        // always differs.
        int today = Calendar.getInstance().get(Calendar.DATE);

        // The lobby was opened today: the bonus is already known, nothing is posted.
        fire(alarm);
        assertEquals(0, notifications.size());

        // A later day: the daily-bonus notification (id 0), counted.
        PreferenceManager.setDbDate(today == 1 ? 2 : 1);
        fire(alarm);
        assertEquals("Your daily bonus is ready. Claim your bonus now!", text(notifications.getNotification(0)));
        assertEquals(1, PreferenceManager.getDailyNotiCount());

        // After the first three, only counts 8 and 18 post.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Count 3 becomes 4, which is not a posting count, so nothing is posted.
        PreferenceManager.setDailyNotiCount(3);
        fire(alarm);
        assertEquals(0, notifications.size());
        assertEquals(4, PreferenceManager.getDailyNotiCount());

        // Settings covers the lobby: notifications switched off there post nothing, switched on post again.
        AppRunner.click(lobby, R.id.Setting_frame);
        SettingActivity settings = AppRunner.follow(lobby, SettingActivity.class, 2000);
        AppRunner.stop(lobby);
        // 8 is a posting count, so only the switch decides whether a notification appears.
        PreferenceManager.setDailyNotiCount(8);
        settings.findViewById(R.id.chknotification).performClick();
        fire(alarm);
        assertEquals(0, notifications.size());
        settings.findViewById(R.id.chknotification).performClick();
        fire(alarm);
        assertEquals(1, notifications.size());

        // With the app in the background (Home pressed), nothing is posted.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Set back to 8 so that the count cannot be why nothing is posted.
        PreferenceManager.setDailyNotiCount(8);
        AppRunner.stop(settings);
        fire(alarm);
        assertEquals(0, notifications.size());
        // Brings the app back to the foreground, so the quest checks below are not blocked.
        AppRunner.restart(settings);

        // A quest alarm ("for" = Quest) posts id 2, an achievement alarm id 1, unless the app was opened today.
        Intent quest = new Intent(alarm).putExtra("for", QuestKeys.questLabel);
        // An open date of today suppresses the quest notification; any other day lets it post.
        PreferenceManager.setOpenDate(today);
        fire(quest);
        assertNull(notifications.getNotification(2));
        PreferenceManager.setOpenDate(today == 1 ? 2 : 1);
        fire(quest);
        assertEquals(app.getString(R.string.quest_noti), text(notifications.getNotification(2)));
        fire(new Intent(alarm).putExtra("for", QuestKeys.achievementLabel));
        assertEquals(app.getString(R.string.achivement_noti), text(notifications.getNotification(1)));
    }

    @Test
    public void pushMessageNotifiesCreditsChipsAndItsTapCancelsIt() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        long chips = PreferenceManager.getChips();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(message("give_chips", "5000"));
        // Lets the main-looper work that updates the lobby's chip text run.
        AppRunner.run(300);
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Gift", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Chips for you", text(posted));
        assertEquals(chips + 5000, PreferenceManager.getChips());
        assertEquals(AppDialogs.formatNumber(chips + 5000),
                ((TextView) lobby.findViewById(R.id.txt_chips)).getText().toString());

        // No positive Chips, or another action: notified, nothing credited.
        service.onMessageReceived(message("give_chips", "-50"));
        service.onMessageReceived(message("news", "5000"));
        assertEquals(chips + 5000, PreferenceManager.getChips());

        // Tapping the notification starts NotificationActionService, which cancels it; the lobby is open.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // Drains the activities the lobby started itself, so the next check sees only what the tap
        // starts.
        while (shadowOf(lobby.getApplication()).getNextStartedActivity() != null) {
            // drop the screens the lobby opened by itself
        }
        handleTap(tap);
        // The notification id travels in the tap intent as "id".
        assertNull(notifications.getNotification(tap.getIntExtra("id", 0)));
        assertNull(shadowOf(lobby.getApplication()).getNextStartedActivity());

        // With the lobby gone, the tap restarts the app from the splash screen.
        lobby.finish();
        handleTap(tap);
        Intent restart = shadowOf(lobby.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void backInTheForegroundTheAppOpenAdShowsUnlessAdsAreRemovedAndAStaleAdIsReloaded() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        AppOpenManager manager = PreferenceManager.getAppOpenManager();
        // One ON_STOP/ON_START pair with no ad loaded yet only loads an ad.
        foreground(); // the first return finds no ad yet and loads one
        Object shown = field(manager, "appOpenAd");
        assertNotNull(shown);
        assertEquals("Will show ad.", foreground(lobby));
        // Showing the ad uses it up, so the manager now holds a different ad object.
        assertNotSame(shown, field(manager, "appOpenAd"));

        // An ad loaded more than four hours ago is not shown but replaced; the next return shows the new one.
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // 5 h = 18,000,000 ms back, past the four-hour limit.
        loadTime.setLong(manager, System.currentTimeMillis() - 5 * 3600_000L);
        assertEquals("Can not show ad.", foreground(lobby));
        // The reload resets loadTime to now, within the last minute.
        assertTrue(System.currentTimeMillis() - loadTime.getLong(manager) < 60_000);
        assertEquals("Will show ad.", foreground(lobby));

        // Ads removed, or the draw says no: the manager does not try at all.
        PreferenceManager.setAdEnabled(true);
        assertNull(foreground(lobby));
        PreferenceManager.setAdEnabled(false);
        PreferenceManager.setBackgroundForegroundAd(0);
        assertNull(foreground(lobby));
    }

    /** The alarm reaches NotifyUser, which queues job 1000; the job's work then runs as JobIntentService would. */
    private void fire(Intent intent) {
        new NotifyUser().onReceive(app, intent);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Checks that job 1000 is queued for BackgroundTask. Its work then runs here, on this
        // thread, with the same intent.
        assertEquals(BackgroundTask.class.getName(), jobs.getPendingJob(1000).getService().getClassName());
        Robolectric.setupService(BackgroundTask.class).onHandleWork(intent);
    }

    private void handleTap(Intent tap) {
        // onHandleIntent is called directly after create(), so it runs on the test thread.
        Robolectric.buildService(MyFirebaseMessagingService.NotificationActionService.class, tap).create().get()
                .onHandleIntent(tap);
    }

    private static RemoteMessage message(String action, String chips) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Gift");
        data.put("message", "Chips for you");
        data.put("action", action);
        data.put("Chips", chips);
        // The keys match those the messaging service reads: title, message, action and Chips.
        return new RemoteMessage(data);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The process goes to the background and comes back, as ProcessLifecycleOwner reports it. */
    private static void foreground() {
        // The cast holds because ProcessLifecycleOwner exposes a LifecycleRegistry. ON_STOP then
        // ON_START is one trip to the background and back.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Lets the observers' posted work, such as an ad load, finish.
        AppRunner.run(300);
    }

    /**
     * Returns what this app's AppOpenManager decided on coming back ("Will show ad." / "Can not show ad."),
     * or null when it did not try. Managers of earlier test applications may still observe the process,
     * so the decision is the one logged right after the onStart that names the current screen.
     */
    private static String foreground(DashboardActivity screen) {
        // Cleared so that only the log lines of this return are searched.
        ShadowLog.clear();
        foreground();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = 0; i < logs.size(); i++) {
            // Matches on the screen's toString, so a manager of another test application reporting
            // another screen is skipped.
            if (logs.get(i).msg.equals("onStart " + screen)) {
                for (int k = i + 1; k < logs.size(); k++) {
                    // "show ad." ends both "Will show ad." and "Can not show ad.".
                    if ("AppOpenManager".equals(logs.get(k).tag) && logs.get(k).msg.endsWith("show ad.")) {
                        return logs.get(k).msg;
                    }
                }
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
