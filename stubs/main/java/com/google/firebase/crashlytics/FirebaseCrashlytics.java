/*
 * Plain stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics, which can't be had here
 * (the served Firebase versions need far newer AndroidX). Recorded exceptions are written to the
 * log with android.util.Log instead of being sent anywhere; the collection switch is ignored.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recordException", throwable);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
