/*
 * Plain stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection, which can't be
 * had here (the served Firebase versions need far newer AndroidX, and firebase-config is not
 * served). instrument returns the connection it is given, unwrapped.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
