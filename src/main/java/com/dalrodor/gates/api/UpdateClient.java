/*
 * Pulls barcode updates for the stored country with one blocking POST. It returns the first line
 * of the gzip-compressed reply as a string. The URL carries the country as a query parameter, and
 * the JSON body repeats it beside empty limit and time values. Because the call blocks on the
 * network, callers must run it off the Android main thread.
 */
package com.dalrodor.gates.api;

import android.content.Context;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.dalrodor.gates.managers.PrefsWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateClient {
    /**
     * Static and replaced on every call. It holds the body of the most recent request.
     */
    public static JSONObject jsonObject;

    public static String getNewProductsSyncron(Context ctx) throws JSONException, IOException {
        String country = PrefsWrapper.with(ctx).getString("COUNTRY", "");
        // Only spaces are escaped in the query value: "South Africa" becomes "South%20Africa".
        String bar_url = com.dalrodor.gates.commons.Utils.server("https://pull.datacollect.example") + "/datacoll/BarcodeUpdate/Pull/?country="+country.replaceAll(" ", "%20");
        String res = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(bar_url);
            jsonObject=new JSONObject();
            jsonObject.put("limit", "");
            jsonObject.put("country",country);
            jsonObject.put("time","");
            String json = jsonObject.toString();
            postRequest.setEntity(new StringEntity(json));
            // Asking for gzip matches the GZIPInputStream below, which needs the reply to actually
            // be compressed.
            postRequest.setHeader("Accept-Encoding","gzip");
            postRequest.setHeader("Content-type", "application/json");

            HttpResponse response =  FirebasePerfHttpClient.execute(httpClient, postRequest);
            InputStream inputStream = response.getEntity().getContent();
            // response body is gzip-compressed
            GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);

            InputStreamReader isr = new InputStreamReader(gzipInputStream);
            BufferedReader bf = new BufferedReader(isr);
            // Only the first line of the decompressed body is returned. An empty body gives null,
            // because readLine returns null at end of stream.
            res = bf.readLine();
            bf.close();
            httpClient.getConnectionManager().shutdown();
            Log.e("res update ", "message"+ res);

        } catch (JSONException e) {
        }

        return res;

    }

}
