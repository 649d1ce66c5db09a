/*
 * Sends a session's discarded barcodes to the server in one JSON POST on a background thread. The
 * constructor captures the session ID and the stored country. doInBackground loads the discards
 * for that session from the database and builds a body with the user's email, country, session ID
 * and an array of barcode entries. It then posts the body and logs the "msg" field of the reply.
 * The Integer handed to onPostExecute is 0 on every path.
 */
package com.dalrodor.gates.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.Discard;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiscardAsynTask extends AsyncTask<Discard, Void, Integer> {

    String session_id, barcode, country, email,country_code_s;
    Context context;
    DatabaseHelper dbHelper;
    JSONObject jsonObject;
    int is_req;
    public DiscardAsynTask(Context ctx,String sesnId) {
        // Read once when the task is built. Each entry's country_code uses this value, while the
        // top-level country is read again when the task runs.
        country_code_s = PrefsWrapper.with(ctx).getString("COUNTRY", "");
        context=ctx;
        session_id=sesnId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Discard... params) {
        int responseValue = 0;
        try {

            List<Discard> discard_List=new ArrayList<Discard>();
            dbHelper= DatabaseHelper.getDatabaseHelper(context);
           // The list comes from getDiscardbyissent for this session. An empty list still sends a
           // request, with an empty discard array.
           discard_List=dbHelper.getDiscardbyissent(session_id);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(com.dalrodor.gates.commons.Utils.server("https://api.datacollect.example") + "/api/BarcodeRequest");
            jsonObject = new JSONObject();

            JSONArray jsonArray=new JSONArray();
            jsonObject.put("email", PrefsWrapper.with(context).getString("email", ""));
            jsonObject.put("country", PrefsWrapper.with(context).getString("COUNTRY",""));
            jsonObject.put("session_id",session_id);



            for(int i=0;i<discard_List.size();i++) {

                JSONObject discard_object=new JSONObject();
                barcode = discard_List.get(i).getBarcode();
                country = discard_List.get(i).getCountry();
                is_req=discard_List.get(i).getIs_req();
                discard_object.put("barcode", barcode);
                // The code comes from the preference captured in the constructor, lowercased, so
                // "IN" is sent as "in".
                discard_object.put("country_code", country_code_s.toLowerCase());

                // is_req is sent as a JSON number, exactly as stored on the discard.
                discard_object.put("is_req", is_req);
                jsonArray.put(discard_object);
            }

            jsonObject.put("discard", jsonArray);

            String json = jsonObject.toString();
            // The body is encoded as UTF-8 so non-ASCII values survive. The headers declare JSON
            // for both the request and the expected reply.
            postRequest.setEntity(new StringEntity(json, "utf-8"));
            postRequest.setHeader("Accept", "application/json");
            postRequest.setHeader("Content-type", "application/json");

            // Runs the request on the given client through the performance-monitoring wrapper and
            // blocks until the reply arrives.
            HttpResponse response =  FirebasePerfHttpClient.execute(httpClient, postRequest);
            InputStream inputStream = response.getEntity().getContent();
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader bf = new BufferedReader(isr);
            // Only the first line of the reply is read, so the server must send its JSON object on
            // one line. A multi-line reply fails to parse and ends in the catch with 0.
            String res = bf.readLine();
            bf.close();
            // The connection manager is shut down only after the body has been read, since reading
            // needs the open connection.
            httpClient.getConnectionManager().shutdown();
            JSONObject responseJson = new JSONObject(res);           // converting string to json object
            if (inputStream != null) {
                // A reply without a "msg" key makes getString throw JSONException, which the
                // general catch turns into 0.
                Log.e("result dis", responseJson.getString("msg"));
            }


        }
        catch (RuntimeException e) {
            // Runtime exceptions and other exceptions both print a stack trace and return 0.
            e.printStackTrace();
            return responseValue;

        } catch (Exception e) {
            e.printStackTrace();
            return responseValue;
        }
        return responseValue;

    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
