/*
 * Plain stand-in for com.google.firebase.perf.network.FirebasePerfHttpClient, which can't be had
 * here (the served Firebase versions need far newer AndroidX, and firebase-config is not served).
 * execute runs the request on the given client without measuring it.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
