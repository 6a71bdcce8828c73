/*
 * Broadcast receiver that calls AppDialogs.getInstance when built and hands each received intent
 * to BackgroundTask.enqueueTask.
 */
package mimelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyUser extends BroadcastReceiver
{
	public NotifyUser() {
		AppDialogs.getInstance();
	}

	public void onReceive(Context context, Intent intent)
	{
		Logger.logError("NotifyUser", "onReceive: comming");
		BackgroundTask.enqueueTask(context, intent);
	}
}
