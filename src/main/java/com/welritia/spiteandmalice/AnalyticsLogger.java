package com.welritia.spiteandmalice;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Lazily created singleton that wraps FirebaseAnalytics; the first context passed in is the one
 * used.
 */
public class AnalyticsLogger {

    private FirebaseAnalytics analytics;
    private static AnalyticsLogger instance;

    /**
     * Not synchronized, so it is meant to be called from a single thread.
     */
    public static AnalyticsLogger getInstance(Context c) {
        if (instance == null) {
            instance = new AnalyticsLogger(c);
        }
        return instance;
    }

    private AnalyticsLogger(Context c) {
        initAnalytics(c);
    }

    private void initAnalytics(Context c) {
        this.analytics = FirebaseAnalytics.getInstance(c);
    }

    private boolean isAnalyticsReady() {
        return analytics != null;
    }

    /**
     * The event name is eventCategory and b holds the parameters. Nothing is logged when analytics
     * is unset.
     */
    public void logEvent(Bundle b, String eventCategory) {
        if (isAnalyticsReady()) {
            analytics.logEvent(eventCategory, b);
        }
    }

}
