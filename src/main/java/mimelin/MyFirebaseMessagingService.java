/*
 * Receives push messages and token refreshes. Each data message is turned into a JSON object and
 * shown as a notification. A message whose action is give_chips also adds its positive Chips
 * amount to the stored balance, copies the balance into the AppDialogs singleton and pings
 * whichever dashboard, profile or game handler exists. Tapping the notification starts
 * NotificationActionService, which removes the notification by the id carried in its intent and
 * opens the splash screen when no dashboard handler is set.
 */
package mimelin;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.welritia.spiteandmalice.DashboardActivity;
import com.welritia.spiteandmalice.PlayingActivity;
import com.welritia.spiteandmalice.ProfileActivity;
import com.welritia.spiteandmalice.R;
import com.welritia.spiteandmalice.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The payload from getData() is parsed as a JSON object, so a message without it is ignored
        // entirely.
        if (remoteMessage != null && remoteMessage.getData() != null) {

            Log.e("FireBaseMessaging", "onMessageReceived: " + remoteMessage.getData());
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                showNotification(this,jsonObject);
                // The notification is shown before this check, so a give_chips message is shown
                // too; optString gives an empty string when action is absent, so equals never sees
                // null.
                if(jsonObject.optString("action").equals("give_chips"))
                {
                    // optLong yields 0 for a missing or non-numeric value, which the positive test
                    // below skips; with 10000 stored and Chips 500, the new balance is 10500.
                    long chips=jsonObject.optLong("Chips",0);
                    if(chips>0)
                    {
                        PreferenceManager.setChips(PreferenceManager.getChips()+chips);
                        // The balance is read back after writing, so the singleton matches storage
                        // exactly.
                        AppDialogs.getInstance().chipBalance = PreferenceManager.getChips();

                        if(DashboardActivity.mainHandler!=null)
                        {
                            // The same empty message goes to each handler that is currently
                            // non-null; none of them is required.
                            DashboardActivity.mainHandler.sendEmptyMessage(2067);
                        }
                        if(ProfileActivity.handler!=null)
                        {
                            ProfileActivity.handler.sendEmptyMessage(2067);
                        }
                        if(PlayingActivity.gameHandler!=null)
                        {
                            PlayingActivity.gameHandler.sendEmptyMessage(2067);
                        }
                    }
                }

            } catch (Exception ex) {
                // A parse or handling failure is logged and dropped; the message is not retried.
                Log.w("FireBaseMessaging", "onMessageReceived: ", ex);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("FireBaseMessaging", "onNewToken: " + token);
        // Stored so that getFcmToken returns the latest token.
        PreferenceManager.setFcmToken(token);
    }

    public void showNotification(Context context,JSONObject jsonObject) {

        // Absent title or message fields become empty strings rather than null.
        String title = jsonObject.optString("title");
        String message = jsonObject.optString("message");

        // Play default notification sound
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        // The channel id here must equal the one created below, or Android 8.0 and later will not
        // post the notification.
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context,"com.welritia.spiteandmalice");
        notificationBuilder.setSmallIcon(R.drawable.notiicon);
        notificationBuilder.setColor(Color.WHITE);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSound);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.welritia.spiteandmalice", "Spite and Malice", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Seconds since the epoch, kept within int range by the modulo: 5,500 ms gives id 5. Two
        // notifications posted in the same second share an id, so the later one replaces the
        // earlier.
        int notificationId = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        Intent stopIntent = new Intent(context, NotificationActionService.class);
        stopIntent.putExtra("id", notificationId);
        // The notification id is also the request code, so each notification keeps its own
        // PendingIntent and the id it carries.
        PendingIntent stopPendingIntent = PendingIntent.getService(context, notificationId, stopIntent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setContentIntent(stopPendingIntent);

        // Sets an ID for the notification, so it can be updated.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Runs on a worker thread when the user taps a posted notification.
     */
    public static class NotificationActionService extends IntentService {
        public NotificationActionService() {
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // A missing id extra falls back to 0.
            androidx.core.app.NotificationManagerCompat.from(this).cancel(intent.getIntExtra("id", 0));
            if (DashboardActivity.mainHandler == null) {
                Intent i = new Intent(this, SplashActivity.class);
                // NEW_TASK is needed because the service is not an activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }
}
