// Stand-in for FirebaseApp, called under its shortened name c_2: m(Context) is initializeApp.
// It records nothing; it only keeps the application context, which FirebaseRemoteConfig reads its
// defaults with.
package com.google.firebase;

import android.content.Context;

public class c_2 {

    private static Context appContext;

    public static void m(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
