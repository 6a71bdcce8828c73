// Stand-in for FirebaseCrashlytics: records nothing. c(boolean) is the shortened name the code
// calls for setCrashlyticsCollectionEnabled.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void c(boolean enabled) {
    }
}
