/*
 * Plain stand-in for com.google.firebase.analytics.FirebaseAnalytics, which can't be had here
 * (the served Firebase versions need far newer AndroidX). getInstance returns an instance that
 * records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
