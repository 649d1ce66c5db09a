/*
 * Checks the server for pending product records, tells the user roughly how long the update will
 * take, and shows progress while a bound MyIntentService works through them, closing the screen
 * when the work ends or fails. onCreate shows a blocking spinner and runs Mytask, whose background
 * step calls performUpdateTask to fetch and parse the records and then binds the service. Its
 * onPostExecute swaps the spinner for the time estimate and calls startProgressBar, which polls
 * the service from a worker thread and posts updates through handler. The four receivers
 * registered in onStart all listen on one action string, so every broadcast from sendCount or
 * sendMessage reaches each of them. The UI thread, the polling thread and the background task
 * share the thread, handler, mService, mBound and progressStatus fields, and setting thread or
 * handler to null is what stops polling.
 */
package com.dalrodor.gates.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrodor.gates.R;
import com.dalrodor.gates.api.UpdateClient;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.services.MyIntentService;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity {


    /**
     * Set by performUpdateTask on the background thread and read in onPostExecute; null there
     * means no time estimate was built.
     */
    String updateMsg;
    /**
     * pDialog holds the spinner from showDialog, and pDialog_time the dialog from showDialogTime
     * or showDialogNoTimeout. Each call replaces the reference, so only the latest dialog can be
     * dismissed through the field.
     */
    public ProgressDialog pDialog,pDialog_time;
    ProgressBar progressBar;
    /**
     * Record total from the server response. It is both the progress bar maximum and the
     * completion threshold, and 0 means polling is not started.
     */
    private int progressStatus = 0;
    /**
     * Created when the activity is constructed, so it posts to the main thread; the polling loop
     * stops once this field is null.
     */
    private Handler handler=new Handler();
    /**
     * The current polling thread; a loop keeps running only while it is the thread stored here.
     */
    Thread thread;
    boolean hasEnded=false;
    int count;
    MyIntentService mService;
     /**
      * Set by mConnection and cleared after unbinding, so unbindService is called only while a
      * binding is held.
      */
     boolean mBound = false;
    BroadcastReceiver receiver_s;
    /**
     * Used as an extra key, not as an action; receiver_s reads it from incoming intents.
     */
    public static final String LoadData = "com.rvainfo.datacollector.services.LoadData";

    BroadcastReceiver receiver_count_update;
    public static final String Update = "com.rvainfo.datacollector.services.Update";

    BroadcastReceiver receiver_count,receiver_netwrk_failure;
    public static final String COUNT = "com.rvainfo.datacollector.services.COUNT";


    /**
     * These three action constants hold the same string, so a broadcast from sendCount or
     * sendMessage is delivered to all four receivers, and each one reads only the extras it knows.
     */
    public static final String result_count = "com.rvainfo.datacollector.services.REQUEST_PROCESSED";
    public static final String update = "com.rvainfo.datacollector.services.REQUEST_PROCESSED";
    public static final String lodaData = "com.rvainfo.datacollector.services.REQUEST_PROCESSED";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at the same LocalBroadcastManager; sendCount uses broadcaster_count
        // and sendMessage uses broadcaster.
        broadcaster = broadcaster_count = LocalBroadcastManager.getInstance(this);
        setContentView(R.layout.update_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        ab.setTitle("Check For Updates");

        progressBar = (ProgressBar) findViewById(R.id.timer_bar);
        progressBar.getProgressDrawable().setColorFilter(
                ContextCompat.getColor(getApplicationContext(),R.color.color_blue), android.graphics.PorterDuff.Mode.SRC_IN);
        // The bar stays hidden until the first posted poll update makes it visible.
        progressBar.setVisibility(View.GONE);

        receiver_s = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    String modeData = intent.getStringExtra(LoadData);
                    if (modeData != null) {
                        if (modeData.equals("Current mode:Load data")) {


                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        };

        receiver_count_update = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    String modeData = intent.getStringExtra(Update);
                    if (modeData != null) {
                        if (modeData.equals("update")) {
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }

        };

        receiver_count = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    count = intent.getIntExtra(COUNT, 0);
                    boolean isSend = intent.getBooleanExtra("showDialog", false);
                    String msg = intent.getStringExtra("msg");
                    // With showDialog true, the current spinner is replaced by a new one carrying
                    // msg; with false it is only dismissed. performUpdateTask sends true along
                    // with the record total.
                    if (isSend) {
                        if (pDialog != null)
                            pDialog.dismiss();
                        showDialog(msg);
                    } else {
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

        };

        receiver_netwrk_failure = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Registered on the shared action, so any broadcast from this screen also runs
                    // a connectivity check and closes the screen when Utils.isConnected reports
                    // false.
                    if (Utils.isConnected(context) == false) {
                        try {
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // This local String shadows the int count field inside this method.
                    String count = intent.getStringExtra("com.rvainfo.datacollector.services.COPA_COUNT1");
                    if (count != null) {
                        if (count.equals("Network Fail")) {
                            finish();
                        }
                    }
                } catch (Exception ex) {

                }

            }

        };


        // The spinner cannot be cancelled by the user; it stays up until receiver_count or
        // onPostExecute dismisses it.
        showDialog("Please wait, calculating DB update time...");
        // An AsyncTask instance runs only once, so each check needs a new Mytask.
        Mytask task = new Mytask();
        task.execute();

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Receivers are added here and removed in onStop, so broadcasts sent while the screen
            // is stopped do not reach them.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver((receiver_s),
                    new IntentFilter(lodaData)
            );
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver((receiver_count_update),
                    new IntentFilter(update)
            );

            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver((receiver_count),
                    new IntentFilter(result_count)
            );
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver((receiver_netwrk_failure),
                    new IntentFilter(result_count)
            );
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void showDialog(String msg){
        try {
            // Each call creates a new dialog and overwrites pDialog without dismissing the
            // previous one, which is why receiver_count dismisses pDialog before calling this.
            pDialog = new ProgressDialog(UpdateActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back presses and outside touches do not close it; only a dismiss call in code does.
            pDialog.setCancelable(false);
            pDialog.setTitle("");
            pDialog.setMessage(msg);
            pDialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void showDialogTime(String msg){
        try {
            pDialog_time = new ProgressDialog(UpdateActivity.this);
            pDialog_time.setIndeterminate(false);
            pDialog_time.setMax(100);
            pDialog_time.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog_time.setCancelable(false);
            pDialog_time.setTitle("");
            pDialog_time.setMessage(msg);
            pDialog_time.show();

            // Auto-dismisses after 3 seconds. showDialogNoTimeout below has no timeout and stays
            // until dismissed elsewhere.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read when this fires, so it dismisses whichever dialog
                    // pDialog_time refers to after 3 seconds, even one opened later by
                    // showDialogNoTimeout.
                    pDialog_time.dismiss();

                }
            }, 3000);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void showDialogNoTimeout(String msg){
        try {
            pDialog_time = new ProgressDialog(UpdateActivity.this);
            pDialog_time.setIndeterminate(false);
                   pDialog_time.setCancelable(false);
            pDialog_time.setTitle("");
            pDialog_time.setMessage(msg);
            pDialog_time.show();

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Keeps the UpdateClient call and JSON parsing in doInBackground, off the UI thread, then
     * updates dialogs and starts polling in onPostExecute on the UI thread.
     */
    public class Mytask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(Void... params) {
            JSONArray productArray=null;
            try {
                // Any exception leaves productArray null, and a null result makes onPostExecute
                // finish the screen.
                productArray = performUpdateTask();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (productArray != null) {


                try {
                    // The service is bound only when records came back, and BIND_AUTO_CREATE
                    // creates it if needed. mConnection sets mService only once the connection
                    // arrives, which can be after polling has begun, so the polling loop checks
                    // mService for null.
                    Intent intent = new Intent(UpdateActivity.this, MyIntentService.class);
                    getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // onPostExecute only tests the returned string against null; its content is not
                // used.
                return productArray.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result covers both a failed fetch or parse and a zero record total, and each
            // of these closes the screen.
            if(result!=null) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }

                if (updateMsg != null) {
                    showDialogTime(updateMsg);
                }else {
                    showDialogNoTimeout("Some error occured please try again later");
                    if (pDialog != null) {
                        pDialog_time.dismiss();
                    }
                    finish();
                }
                if (progressStatus != 0) {
                    // onPostExecute runs on the UI thread, so this Handler posts there and
                    // replaces any handler cleared earlier.
                    handler = new Handler();
                    startProgressBar();
                }
            }else{
                finish();
            }
        }

    }

    /**
     * Fetches the pending records, stores their total in progressStatus, broadcasts that total and
     * builds updateMsg from it. Returns the pull array, or null on a zero total or on any I/O or
     * JSON failure.
     */
    private JSONArray performUpdateTask() {

        String productsJson = "";
        String sizeRange="";
        JSONArray productJson_array = null;

        try {

            productsJson = UpdateClient.getNewProductsSyncron(getApplicationContext());
            Log.v("length ",  "message +respounse"+productsJson);


            try {
                // Expects an object whose data member holds an int totalCount and a pull array. A
                // missing key throws JSONException, caught below, and the method returns null.
                JSONObject productJsonObject = new JSONObject(productsJson);
                JSONObject response = productJsonObject.getJSONObject("data");
                int totalRecords = response.getInt ("totalCount");
                productJson_array = response.getJSONArray("pull");
                progressStatus=totalRecords;

                // A zero total returns null, so Mytask does not bind the service and onPostExecute
                // finishes the screen; the message and broadcast here still go out first.
                if(totalRecords==0){
                    try {
                        updateMsg = "You have an update, it will take approx few minutes." + "Updates started in background.";
                        sendMessage("update");
                        productJson_array=null;
                        return null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // Broadcasts the total with showDialog true, which makes receiver_count
                    // replace the calculating spinner with one showing the msg passed here.
                    sendCount(totalRecords, true, "");

                    // Record totals map to a range of minutes: 5000 is above 1000 and at most
                    // 12000, giving 3 to 4. Exactly 144000 fails the last strict bound and falls
                    // to 12 to 14.
                    if (totalRecords <= 1000) {
                        sizeRange = "1 to 2";
                    } else if (totalRecords > 1000 & totalRecords <= 12000) {
                        sizeRange = "3 to 4";
                    } else if (totalRecords > 12000 & totalRecords <= 24000) {
                        sizeRange = "4 to 6";
                    } else if (totalRecords > 24000 & totalRecords <= 48000) {
                        sizeRange = "6 to 8";
                    } else if (totalRecords > 48000 & totalRecords <= 96000) {
                        sizeRange = "8 to 10";
                    } else if (totalRecords > 96000 & totalRecords < 144000) {
                        sizeRange = "10 to 12";
                    } else {
                        sizeRange = "12 to 14";
                    }
                }
                try {
                    // The # placeholder takes the band text, so 500 records produce a message of
                    // approx 1 to 2 minutes.
                    updateMsg = ("You have an update, it will take approx # minutes." + "Updates started in background.").replace("#", sizeRange);
                }catch (Exception e){
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return productJson_array;
    }

    /**
     * COUNT is left out when recordCount is 0, and the receiver then reads its default of 0.
     */
    public void sendCount(int recordCount, Boolean showDialog, String msg) {
        Intent intent = new Intent(result_count);
        if (recordCount != 0) {
            intent.putExtra(COUNT, recordCount);
        }
        intent.putExtra("showDialog", showDialog);
        intent.putExtra("msg", msg);
        // LocalBroadcastManager delivers to receivers on the main thread, so this can be called
        // from doInBackground while receiver_count still works with dialogs there.
        broadcaster_count.sendBroadcast(intent);
    }
    LocalBroadcastManager broadcaster;


    /**
     * Puts response under the Update extra key and broadcasts on the shared action; a null
     * response sends the action with no extra.
     */
    public void sendMessage(String response) {
        Intent intent = new Intent(update);
        if(response != null){
            intent.putExtra(Update, response);
        }
        try {
            broadcaster.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    LocalBroadcastManager broadcaster_count;


    @Override
    public void onStop(){
        // If one unregister call throws, the remaining ones are skipped, but super.onStop still
        // runs.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver_s);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver_count_update);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver_count);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver_netwrk_failure);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onStop();
    }

    // Polls the bound service's product count and mirrors it on the progress bar
    public void startProgressBar(){


        // The bar spans 0 to the record total, so the service's processed count can be set as
        // progress directly.
        progressBar.setMax(progressStatus);
        progressBar.setProgress(0);
        // A one-element array lets the polling thread and the posted UI runnables share the latest
        // count, since captured locals must be effectively final.
        final int[] new_status = {0};
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop runs until updateSuccessfullNoti drops the handler, or until another
                // polling thread takes its place.
                while (handler != null && thread == Thread.currentThread()) {
                    if(mService!=null) {
                        // getProductsCount is called on the polling thread. Until mService is set,
                        // the last value, 0 at first, is reused.
                        new_status[0] = mService.getProductsCount();
                    }
                    Log.e("progress---","Start");

                    try {
                        // updateSuccessfullNoti sets handler to null, which also ends the loop.
                        if (handler != null) {
                            // Progress is set through handler, which posts to the main thread,
                            // because views must be changed there.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("progress---", String.valueOf(new_status[0]));
                                    progressBar.setProgress(new_status[0]);
                                    if (hasEnded) {
                                    } else {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                    Log.d("progress---",String.valueOf(new_status[0]));
                                    // Completion fires when the count reaches one less than the
                                    // total. With 500 records, it fires at 499, or at any higher
                                    // count the service has passed on to between two polls.
                                    if(new_status[0]>=progressStatus-1) {
                                        updateSuccessfullNoti();
                                    }
                                }
                            });
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // Polls about 25 times a second; an interrupt is only logged and the loop
                        // goes on.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }


                }
            }
        });

        thread.start();

    }

    /**
     * Stops polling by clearing thread and handler. After 50 ms it hides and resets the bar,
     * unbinds the service if bound, dismisses both dialogs and finishes the screen.
     */
    private void updateSuccessfullNoti() {
        if(thread != null){
            thread=null;
        }
        if(handler != null){
            handler=null;
        }
        hasEnded=false;
        // Only ever called from a runnable posted to handler, so this new Handler is also created
        // on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                }
                if(mConnection != null) {
                    // Unbinding lets the service end, so the next update binds a new one that pulls again.
                    if (mBound) {
                        getApplicationContext().unbindService(mConnection);
                    }
                    // Cleared right after unbinding, so onDestroy does not unbind a second time.
                    mBound = false;
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    if (pDialog_time != null) {
                        pDialog_time.dismiss();
                    }
                    finish();
                }
            }
        },50);


    }

    @Override
    public void onResume(){
        super.onResume();
        try {
            // Acts only while a polling thread is still running. After 50 ms, it starts another
            // polling thread if there is a record total, which ends the running one.
            if(thread != null && thread.isAlive()) {
                // With no total, clearing thread and handler ends the running loop instead of
                // restarting it.
                if (progressStatus == 0) {
                    thread = null;
                }
                if (handler != null && progressStatus == 0) {
                    handler = null;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(progressBar!=null) {
                            if (progressStatus != 0) {
                                startProgressBar();
                            }
                            if(hasEnded){
                                progressBar.setVisibility(View.GONE);
                                hasEnded=true;
                            }
                        }
                    }
                },50);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Kept in a field because bindService and unbindService must be given the same connection
     * object for the binding to be released.
     */
    public ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to MyIntentService, cast the IBinder and get the service instance
            MyIntentService.LocalBinder binder = (MyIntentService.LocalBinder) service;
            // The service instance stored here is read by the polling thread in startProgressBar.
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBound = false;
        }
    };

    @Override
    public void onBackPressed(){
        // Back does nothing, so the screen closes only through the finish calls in the receivers,
        // Mytask and updateSuccessfullNoti.
        return;
    }

    /**
     * Ends polling and releases the service binding when the screen goes without completing.
     */
    @Override
    protected void onDestroy() {
        // Clearing thread fails the loop's identity check, so a running poller stops on its next
        // pass.
        thread = null;
        if (mBound) {
            getApplicationContext().unbindService(mConnection);
            mBound = false;
        }
        super.onDestroy();
    }



}
