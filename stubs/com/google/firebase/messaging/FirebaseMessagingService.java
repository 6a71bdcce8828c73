// Stand-in for FirebaseMessagingService: the app's push service's base class. Nothing arrives by
// itself; a message is handed in by calling onMessageReceived. r(String) is the shortened name
// the code overrides for onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void r(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
