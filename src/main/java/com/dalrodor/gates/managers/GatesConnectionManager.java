/*
 * Reports whether the device has a connected active network. It asks ConnectivityManager through
 * the application context, so no caller context is needed.
 */
package com.dalrodor.gates.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalrodor.gates.application.GatesApplication;

/**
 * Answers whether a network is up, asking ConnectivityManager through the application context.
 */
public class GatesConnectionManager {

    private static GatesConnectionManager instance;

    /**
     * The method is synchronized so that concurrent first calls cannot create two instances. The
     * object holds no state of its own.
     */
    public static synchronized GatesConnectionManager getInstance() {
        if (instance == null) {
            instance = new GatesConnectionManager();
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) GatesApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null, and that counts as
        // disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
