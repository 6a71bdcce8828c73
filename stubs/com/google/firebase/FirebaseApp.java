// Stand-in for FirebaseApp: initializeApp(Context) records nothing; it only keeps the application
// context, which FirebaseRemoteConfig reads its defaults with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static Context appContext;

    public static void initializeApp(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
