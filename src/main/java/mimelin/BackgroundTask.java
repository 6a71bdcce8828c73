/*
 * Runs queued work that may post one of two kinds of notification, both opening SplashActivity.
 * enqueueTask hands an Intent to the JobIntentService queue, and onHandleWork reads flags and
 * dates from PreferenceManager to decide what to post. An Intent carrying a "for" extra can post a
 * quest or achievement notice; any other Intent can post the daily bonus notice. Both paths
 * compare only the day of the month. The daily path advances a stored counter each time it gets
 * past the date check, and that counter limits how often the bonus notice appears.
 */
package mimelin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.welritia.spiteandmalice.R;
import com.welritia.spiteandmalice.SplashActivity;

import java.util.Calendar;
import java.util.Objects;

public class BackgroundTask extends JobIntentService {

    /**
     * All work for this class must use the same job id, 1000 here; JobIntentService rejects a
     * different id for the same class.
     */
    public static void enqueueTask(Context context, Intent work) {
        enqueueWork(context, BackgroundTask.class, 1000, work);

    }

    /**
     * Posts nothing unless AppUtils.isAppForeground() is true and notifications are enabled. Intents with a "for"
     * extra take the quest/achievement path; others take the daily bonus path.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Both values are the same day of month (1 to 31), so in later checks the 5th of one month
        // matches the 5th of the next.
        Calendar calendar = Calendar.getInstance();
        int notifyDate = calendar.get(Calendar.DATE);
        int currentDate = calendar.get(Calendar.DATE);
        Logger.logError("Printing notify", "====" + notifyDate);
        boolean notificationEnabled = PreferenceManager.isNotificationEnabled();
        PreferenceManager.isDbCollected();
        Logger.logError("", "Notification 1 :::: >>> " + intent.getExtras());
        Logger.logError("", "noti===> a ==" + notificationEnabled);
        Logger.logError("", "noti  1===> Gameison ==" + !com.blankj.utilcode.util.AppUtils.isAppForeground());
        if (!com.blankj.utilcode.util.AppUtils.isAppForeground() || !notificationEnabled) {
            Logger.logError("", "Notification 2 :::: >>> " + intent.getExtras());
        } else {
            Logger.logError("", "Notification 3 :::: >>> " + intent.getExtras());
            if (intent.hasExtra("for")) {
                Logger.logError("", "Notification --5 ::co.currentDate:: >>> " + PreferenceManager.getOpenDate() + ": currentDate : " + currentDate);
                // When the stored open date equals today's day of month, this path only logs; a
                // notice is built only on a different day.
                if (PreferenceManager.getOpenDate() == currentDate) {
                    Logger.logError("", "Notification 5 :::: >>> " + intent.getExtras());
                    if (intent.hasExtra("for")) {
                        Logger.logError("", "Notification 6 :::: >>> " + intent.getExtras());
                    }
                } else {
                    // Throws if "for" is present but holds null. Only the quest and achievement
                    // labels go on to the equalsIgnoreCase checks below.
                    if (Objects.requireNonNull(intent.getStringExtra("for")).equalsIgnoreCase(QuestKeys.questLabel) || intent.getStringExtra("for").equalsIgnoreCase(QuestKeys.achievementLabel)) {
                        Logger.logPrint(">>>>>>> MMMM questNoti  is_game_on=" + com.blankj.utilcode.util.AppUtils.isAppForeground() + ";;get push notification-" + notificationEnabled + ";;get current date of PreferenceManager.GetDBDate() " + PreferenceManager.getDbDate() + ";;and current date = ");
                        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        String msg = "";
                        // msg becomes the body text: the achievement text or the quest text,
                        // matched without regard to case.
                        if (Objects.requireNonNull(Objects.requireNonNull(intent.getExtras()).getString("for")).equalsIgnoreCase(QuestKeys.achievementLabel)) {
                            msg = getResources().getString(R.string.achivement_noti);
                            Logger.logPrint(">>>>>>>>>>>> MMMM  questNoti  noti avyu QUEST ..........");

                        } else if (Objects.requireNonNull(intent.getExtras().getString("for")).equalsIgnoreCase(QuestKeys.questLabel)) {
                            msg = getResources().getString(R.string.quest_noti);
                            Logger.logPrint(">>>>>>>>>>>> MMMM questNoti  noti avyu ACHIVEMENT..........");
                        }

                        final Intent splashIntent = new Intent(this, SplashActivity.class);
                        // The "msg" extra carries the daily notice string for both quest and
                        // achievement notices; only the visible body differs.
                        splashIntent.putExtra("msg", getResources().getString(R.string.daily_noti));
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = null;
                        if (Objects.requireNonNull(intent.getExtras().getString("for")).equalsIgnoreCase(QuestKeys.achievementLabel)) {
                            // Distinct request codes, 4 for achievement and 5 for quest, keep the
                            // two PendingIntents apart. With flags 0 an existing matching
                            // PendingIntent is returned as is, keeping its earlier extras.
                            pendingIntent = PendingIntent.getActivity(this, 4, splashIntent, 0);

                        } else if (Objects.requireNonNull(intent.getExtras().getString("for")).equalsIgnoreCase(QuestKeys.questLabel)) {
                            pendingIntent = PendingIntent.getActivity(this, 5, splashIntent, 0);
                        } else {
                            pendingIntent = PendingIntent.getActivity(this, 0, splashIntent, 0);
                        }
                        String title = getResources().getString(R.string.app_name);
                        Notification.Builder builder = new Notification.Builder(this);
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        // Android 8.0 and up need a channel. Creating one with an id that already
                        // exists keeps the existing channel's user-changed settings, so repeating
                        // this on every notice does not reset them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String chanelId = "com.welritia.spiteandmalice";
                            CharSequence chanelName = "Daily Bonus Notification";
                            int notificationImportance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel channel = new NotificationChannel(chanelId, chanelName, notificationImportance);
                            channel.setDescription("Everyday get notification when daily bonus available.");
                            channel.enableLights(true);
                            channel.setLightColor(Color.RED);
                            channel.enableVibration(true);
                            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            channel.setShowBadge(false);
                            nm.createNotificationChannel(channel);
                            builder.setSmallIcon(R.drawable.notiicon);
                            builder.setContentTitle(title);
                            builder.setContentText(msg);
                            builder.setChannelId(chanelId);
                            builder.setContentIntent(pendingIntent);
                        } else {
                            builder.setSmallIcon(R.drawable.notiicon);
                            builder.setContentTitle(title);
                            builder.setContentText(msg);
                            builder.setContentIntent(pendingIntent);
                        }
                        final Notification notification = builder.build();
                        // Auto cancel removes the notice once tapped; sound and vibration defaults
                        // are added to the notification's own settings.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        if (Objects.requireNonNull(intent.getExtras().getString("for")).equalsIgnoreCase(QuestKeys.achievementLabel)) {
                            // Fixed ids, 1 for achievement and 2 for quest, make a new notice of
                            // the same kind replace the previous one instead of stacking.
                            nm.notify(1, notification);
                        } else if (Objects.requireNonNull(intent.getExtras().getString("for")).equalsIgnoreCase(QuestKeys.questLabel)) {
                            nm.notify(2, notification);
                        }
                    }
                }

            } else {
                Logger.logError("", "Notification 4 :::: >>> " + intent.getExtras());
                // The daily path stops when today's day of month equals the stored DB date,
                // without touching the counter.
                if (notifyDate == PreferenceManager.getDbDate()) {
                    return;
                } else {
                    // After the first few days the daily notification is only shown on the 8th and 18th count
                    if (PreferenceManager.getDailyNotiCount() > 2 && PreferenceManager.getDailyNotiCount() != 8 && PreferenceManager.getDailyNotiCount() != 18) {
                        // Counts 3 to 7, 9 to 17 and 19 upward only advance the counter. Traced
                        // from 0, counts 0, 1, 2, 8 and 18 post a notice and every other count is
                        // silent, so at most five daily notices are posted.
                        PreferenceManager.setDailyNotiCount(PreferenceManager.getDailyNotiCount() + 1);


                    } else {
                        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        final Intent splashIntent = new Intent(this, SplashActivity.class);
                        splashIntent.putExtra("msg", "Your daily bonus is ready. Claim your bonus now!");
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_UPDATE_CURRENT with request code 0 makes a repeated daily notice
                        // overwrite the extras of the earlier PendingIntent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        String title = getResources().getString(R.string.app_name);
                        Notification.Builder builder = new Notification.Builder(this);
                        int notificationId = 0;
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // This path uses its own channel id, separate from the
                            // quest/achievement channel, so each kind is listed apart in system
                            // settings.
                            String chanelId = "my_channel_01";
                            CharSequence chanelName = "my_channel";
                            int notificationImportance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel channel = new NotificationChannel(chanelId, chanelName, notificationImportance);
                            channel.setDescription("This is my channel");
                            channel.enableLights(true);
                            channel.setLightColor(Color.RED);
                            channel.enableVibration(true);
                            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            channel.setShowBadge(false);
                            nm.createNotificationChannel(channel);
                            builder.setSmallIcon(R.drawable.notiicon);
                            builder.setContentTitle(title);
                            builder.setChannelId(chanelId);
                            builder.setContentText("Your daily bonus is ready. Claim your bonus now!");
                            builder.setContentIntent(pendingIntent);
                            builder.setAutoCancel(true);
                        } else {
                            builder.setSmallIcon(R.drawable.notiicon);
                            builder.setContentTitle(title);
                            builder.setContentText("Your daily bonus is ready. Claim your bonus now!");
                            builder.setContentIntent(pendingIntent);
                            builder.setAutoCancel(true);
                        }
                        Notification notification = builder.build();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        // Id 0 makes each daily notice replace the previous one.
                        nm.notify(notificationId, notification);
                        // Incrementing after posting moves count 2 to 3, 8 to 9 and 18 to 19,
                        // where the branch above takes over.
                        PreferenceManager.setDailyNotiCount(PreferenceManager.getDailyNotiCount() + 1);

                    }
                }
            }

        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Stops the service when the user removes the app's task.
        stopSelf();
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

}
