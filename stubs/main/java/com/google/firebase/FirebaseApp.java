/*
 * Plain stand-in for com.google.firebase.FirebaseApp, which can't be had here (the served Firebase
 * versions need far newer AndroidX). initializeApp does nothing and returns a new instance.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
