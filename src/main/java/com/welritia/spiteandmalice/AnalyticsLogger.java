/*
 * Lazily created singleton that wraps FirebaseAnalytics and forwards named events to it. The
 * context from the first getInstance call builds the instance, and contexts passed on later calls
 * go unused.
 */
package com.welritia.spiteandmalice;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    private FirebaseAnalytics analytics;
    private static AnalyticsLogger instance;

    public static AnalyticsLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsLogger(context);
        }
        return instance;
    }

    private AnalyticsLogger(Context context) {
        initAnalytics(context);
    }

    private void initAnalytics(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Returns false only if FirebaseAnalytics.getInstance gave back null; logEvent uses it as its
     * guard.
     */
    private boolean isAnalyticsReady() {
        return analytics != null;
    }

    /**
     * The event name is eventCategory and params holds the parameters. Nothing is logged when
     * analytics is unset.
     */
    public void logEvent(Bundle params, String eventCategory) {
        if (isAnalyticsReady()) {
            analytics.logEvent(eventCategory, params);
        }
    }

}
