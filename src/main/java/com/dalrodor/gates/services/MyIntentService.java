/*
 * Runs a one-shot background sync that pulls barcode and time entries from the server, replaces
 * the locally stored dump with them, and reports status through a notification. onCreate drives
 * everything: it gets the database helper, registers a connectivity receiver, posts the start
 * notification, then launches Mytask. Mytask runs performUpdateTask off the main thread; that
 * method fetches through UpdateClient, rewrites the dump table through DatabaseHelper, and ends
 * with updateNotification. The static builder and notification manager are shared by all the
 * notification methods. Clients in the same process can bind through LocalBinder and read
 * getProductsCount.
 */
package com.dalrodor.gates.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrodor.gates.R;
import com.dalrodor.gates.api.UpdateClient;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.models.Dump;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntentService extends Service {
    private static final int limit_count = 10000;


    public static final String TAG = "MYINTENTSERVICE";
    /**
     * Several action strings here have identical text, so sendResult, sendMessage and
     * sendCountNetworkFailure all broadcast one action, and receivers can tell them apart only by
     * which extra key is present.
     */
    public static final String lodaData =
            "com.rvainfo.datacollector.services.REQUEST_PROCESSED";
    /**
     * LoadData and LoadDataSuccessful are equal strings, so either name reads the same extra.
     */
    public static final String LoadData =
            "com.rvainfo.datacollector.services.LoadData";
    public static final String LoadDataSuccessful =
            "com.rvainfo.datacollector.services.LoadData";
    private DatabaseHelper dbHelper;
    public static final String lodaDatasuccessfull =
            "com.rvainfo.datacollector.services.REQUEST_PROCESSED";

    public static final String result_count =
            "com.rvainfo.datacollector.services.REQUEST_PROCESSED";
    public static final String COUNT =
            "com.rvainfo.datacollector.services.COUNT";

    public static final String update =
            "com.rvainfo.datacollector.services.REQUEST_PROCESSED";
    public static final String Update =
            "com.rvainfo.datacollector.services.Update";


    public static final String COPA_COUNT1 =
            "com.rvainfo.datacollector.services.COPA_COUNT1";
    public static final String COPA_RESULT_3 =
            "com.rvainfo.datacollector.services.REQUEST_PROCESSED";
    /**
     * onCreate sets all five fields to the same LocalBroadcastManager, so these broadcasts stay
     * inside the app's process.
     */
    LocalBroadcastManager broadcaster, broadcaster_successfull, broadcaster_count, broadcaster_update, broadcaster_count_nf;

    /**
     * Holds the index of the last entry written by performUpdateTask, not a total: after three
     * entries it is 2, and an empty array leaves it at 0. It is written on the background thread
     * and read through getProductsCount.
     */
    public int count = 0;
    RemoteViews notificationView;

    Context context;
    int totalCount;

    /**
     * Called on every CONNECTIVITY_ACTION or Wi-Fi STATE_CHANGE broadcast while registered, that
     * is, between onCreate and onDestroy.
     */
    BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.isConnected(context);
        }
    };

    /**
     * Any exception from performUpdateTask is printed and swallowed, so the task always finishes
     * with an empty string and nothing happens after it.
     */
    public class Mytask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                performUpdateTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    protected void initNetworkStateReciever() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkStateReceiver, filter);
    }

    @Override
    public void onCreate() {
        dbHelper = DatabaseHelper.getDatabaseHelper(getApplicationContext());
        broadcaster = broadcaster_successfull = broadcaster_count = broadcaster_update = broadcaster_count_nf = LocalBroadcastManager.getInstance(this);
        initNetworkStateReciever();
        // The builder must exist before the task starts, because performUpdateTask ends in
        // updateNotification, which uses mBuilder and mNotificationManager.
        initNotificationBuilder();
        try {
            new MyIntentService.Mytask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendCountNetworkFailure(String response) {
        Intent intent = new Intent(COPA_RESULT_3);
        // The count extra is attached only when totalCount is nonzero; otherwise the broadcast
        // carries the action alone.
        if (totalCount!=0) {
            intent.putExtra(COPA_COUNT1, response);
        }
        try {
            broadcaster_count_nf.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(networkStateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean stopService(Intent name) {

        return super.stopService(name);
    }

    public void sendResult(String message) {
        Intent intent = new Intent(lodaData);
        // A null message sends the action without the LoadData extra.
        if (message != null) {
            intent.putExtra(LoadData, message);
        }
        try {
            broadcaster.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String message) {
        // Uses the same action text as sendResult, so receivers tell the two apart only by the
        // Update extra key.
        Intent intent = new Intent(update);
        if (message != null) {
            intent.putExtra(Update, message);
        }
        try {
            broadcaster.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int NOTIFICATION_ID = 1;
    private static NotificationManager mNotificationManager;

    /**
     * Static, so one builder is shared by every instance of this service.
     */
    static NotificationCompat.Builder mBuilder;

    /**
     * Posts the message, restyles the builder (custom RemoteViews on Lollipop and later, plain
     * title and text before that), then posts again. Each post first cancels all of this app's
     * notifications, so only NOTIFICATION_ID remains.
     */
    public void updateNotification(String message) {

        mBuilder.setContentText(message);
        mNotificationManager.cancelAll();
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        // stopSelf asks the system to stop the started service; a client that is still bound keeps
        // it alive.
        stopSelf();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setColor(getResources().getColor(R.color.white));
            // getComplexNotificationView reposts the builder before the returned view is applied
            // here, so the custom view appears only with the notify below.
            mBuilder = mBuilder.setContent(getComplexNotificationView(message));

        } else {
            mBuilder = mBuilder.setContentTitle("FoodSwitch Data Collector")
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher);
        }
        mNotificationManager.cancelAll();
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        stopSelf();

    }


    private void initNotificationBuilder() {
        mBuilder = new NotificationCompat.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setColor(getResources().getColor(R.color.white));
            // getComplexNotificationView assigns mNotificationManager itself before using it. This
            // matters here, because on a first instance the static field may not be set yet.
            mBuilder = mBuilder.setContent(getComplexNotificationView("Update started in background"))
                    .setProgress(0, 0, false);
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentText("Update started in background ")
                    .setProgress(0, 0, false);
        }
        mBuilder.setContentTitle("FoodSwitch Data Collector");
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        stopSelf();
    }


    /**
     * Builds the custom layout with the app icon and the given text and keeps it in
     * notificationView. As a side step, it reposts the builder in its current state.
     */
    public RemoteViews getComplexNotificationView(String text) {
        notificationView = new RemoteViews(getPackageName(),
                R.layout.custom_noti_new);
        notificationView.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
        notificationView.setTextViewText(R.id.tv_title1, text);
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        return notificationView;
    }

    private void performUpdateTask() {

        // Stays null if the fetch throws; parsing null then throws, and the outer catch ends the
        // method without changing the table or the notification.
        String response = null;
        try {
            response = UpdateClient.getNewProductsSyncron(getApplicationContext());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(response);
                // data.pull is read before success, so a missing key throws even when the response
                // reports failure.
                JSONObject jData = jObject.getJSONObject("data");
                JSONArray jarray = jData.getJSONArray("pull");
                Log.d("length ","message"+response);
                boolean success = jObject.getBoolean("success");
                // When success is false the stored dump is left untouched, but updateNotification
                // still runs.
                if (success) {
                    // Replace the stored dump with the freshly pulled entries
                    dbHelper.deletedumpData();
                    // The old data is deleted first, so an exception partway through leaves only
                    // the entries inserted before it.
                    for (int i = 0; i < jarray.length(); i++) {
                        count = i;
                        String barcode= jarray.getJSONObject(i).getString("barcode");
                        String time = jarray.getJSONObject(i).getString("time");
                        Dump dump=new Dump();
                        dump.setBarcode(barcode);
                        dump.setTime(time);
                        dbHelper.insertorUpdateDump(dump);
                    }
                }
                updateNotification("Updated Successfully");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getProductsCount(){return count;}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // With START_NOT_STICKY the system does not recreate the service after killing it; the
        // work starts from onCreate, not here.
        return START_NOT_STICKY;
    }

    /**
     * Gives clients in the same process this instance directly from the IBinder returned by
     * onBind.
     */
    public class LocalBinder extends Binder {
        public MyIntentService getService() {
            return MyIntentService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
}
