/*
 * Runs a camera barcode scanner, decides for each scan whether the barcode is a duplicate, and
 * opens DuplicateCheckActivity with that verdict. onCreateView wires the BarcodeCapture child
 * fragment to this class as its retriever. Each onResume rechecks permissions and either shows the
 * permission panel or restarts the camera, while onPause and onDestroy detach the callback.
 * onRetrieved picks a path from the DBC_MODE preference: open the screen at once, look the code up
 * in the local dump table, or post it to the server in checkBarcodeAsyncTask. The chosen path
 * writes IS_DUP and related preferences for the next screen.
 */
package com.dalrodor.gates.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.DuplicateCheckActivity;
import com.dalrodor.gates.activities.BaseActivity;
import com.dalrodor.gates.activities.HomeActivity;
import com.dalrodor.gates.api.ApiInterface;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PermissionsUtils;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.Dump;
import com.dalrodor.gates.models.Product;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

/**
 * Scanner screen. Registers itself as the BarcodeCapture callback, sends each accepted scan to
 * DuplicateCheckActivity, and shows a permission panel while camera access is missing.
 */
public class Vision2 extends BaseFragment implements BarcodeRetriever {

    /**
     * Child fragment found by id in onCreateView; every start and stop helper checks it for null
     * because the lookup runs inside a try block.
     */
    private BarcodeCapture barcodeCapture;
    private TextView barcode_value;
    private Context mContext;
    DatabaseHelper dbHelper;

    /**
     * product_notfound_layout is bound in onCreateView, so calling this before the view exists
     * throws NullPointerException.
     */
    public void resetProdtcNotFoun() {
        product_notfound_layout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private RelativeLayout parent_layout;
    private RelativeLayout permission_layout;
    private TextView permission_ttitle, ask_permission;
    TextView permission_desc;
    private RelativeLayout product_notfound_layout;
    private PrefsWrapper sessionManager;
    SQLiteDatabase db;
    public boolean itemNotfound_flag = false;
    public boolean lookup_flag = false;
    boolean storage_permission;
    public boolean stop_multiple_scan_flag = false;
    /**
     * Set true by initPermission when the camera is missing, and cleared by updateUIFromBackground
     * once camera and storage are both granted.
     */
    private boolean camre_permissions_enable_flag = false;
    boolean camera_permission;
    /**
     * While this is true, onRetrieved ignores every scan.
     */
    private boolean storage_permissions_enable_flag = false;
    /**
     * Reset to false when the view is created and set true in onStop; it selects the branch taken
     * in updateUIFromBackground.
     */
    private boolean wasStopped = false;
    /**
     * When true, the next scan is dropped and the flag is reset, so exactly one scan is swallowed.
     */
    private boolean isShownDialog = false;
    private String vBarcode = "";

    PrefsWrapper mPrefWrapper;
    private TextView headerTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_scan, container, false);
        // A failure in any lookup below is only printed and skips the rest of this block, but the
        // permission check and listener after the catch still run.
        try {
            myview = view;
            mContext = this.getContext();
            barcode_value = view.findViewById(R.id.barcode_value);
            permission_ttitle = view.findViewById(R.id.permission_titleTxt);
            ask_permission = view.findViewById(R.id.ask_permission);
            permission_layout = view.findViewById(R.id.permission_layout);
            permission_layout.setVisibility(View.GONE);


            overlay_layout = view.findViewById(R.id.overlay_layout);
            parent_layout = view.findViewById(R.id.parent_layout);


            wasStopped = false;

            product_notfound_layout = view.findViewById(R.id.product_notfound_layout);

            titleTxt = myview.findViewById(R.id.titleTxt);
            desctext = myview.findViewById(R.id.desctext);

            // The scanner is a child fragment declared in the layout, so it is looked up through
            // the child fragment manager, not the activity's manager.
            barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);

            sessionManager = getUserSessionManager();
            setHasOptionsMenu(true);
            isShownDialog = false;

            barcodeCapture.setTouchAsCallback(true);
            barcodeCapture.shouldAutoFocus(true);
            barcodeCapture.setShouldShowText(true);
            barcodeCapture.setShowDrawRect(true);
            // Registering this fragment as retriever routes scan results to onRetrieved; the
            // refresh helpers set it again because stopScanning clears it.
            barcodeCapture.setRetrieval(this);
            barcodeCapture.setSupportMultipleScan(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the panel at once when BaseActivity reports camera as the missing permission;
        // onResume repeats a fuller check and can hide it again.
        updateUIBasedonPermission();
        // The panel's button delegates the camera request to the hosting BaseActivity; once the
        // camera is granted, the next onResume hides the panel and restarts scanning.
        ask_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).checkForPermissionsCamera((BaseActivity) getActivity());
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private TextView titleTxt;
    private TextView desctext;

    View myView;


    private View myview;

    static ApiInterface service;

    private int permission_request_code;
    /**
     * Request code 101 is the only case handled in checkNativePermissions and
     * onRequestPermissionsResult.
     */
    private final int MY_CAMERA_PERMISSION_CODE = 101;

    AlertDialog alertDialog;

    /**
     * Only ever shows the panel and never hides it; with the camera granted it does nothing.
     */
    private void refreshUpdateUi() {
        try {
            if (!PermissionsUtils.cameraPermissionCheck(getActivity())) {
                permission_layout.setVisibility(View.VISIBLE);
                permission_ttitle.setText(R.string.camera_permission_description);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each MyReceiver broadcast. With the camera granted it hides the not-found panel and
     * rebuilds the camera source immediately, without the 500 ms delay of setRefreshCamera.
     */
    private void refresh() {
        try {
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                product_notfound_layout.setVisibility(View.GONE);
                setRefreshCameraFromHost();
            } else {
                refreshUpdateUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String message;

    /**
     * Overload with no arguments, separate from Fragment.requestPermissions(String[], int) called
     * in checkNativePermissions; it asks only when the camera is not yet granted.
     */
    private void requestPermissions() {
        try {
            if (!PermissionsUtils.cameraPermissionCheck(getActivity())) {
                checkNativePermissions(MY_CAMERA_PERMISSION_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A host that is not a HomeActivity, or a null action bar, throws inside the try and is only
     * printed.
     */
    public void initActionBar() {
        try {
            ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.title_scan_barcode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 means granted and 2 means a denial recorded by setCameraPermissionStatus. With
     * status 2 the user is sent to this app's system settings page to grant the camera by hand;
     * with 0 or 1 the runtime request is made instead, and that does nothing if already granted.
     */
    private void checkPermisssion() {
        try {
            if (PermissionsUtils.cameraPermissionCheck(getActivity())) {
                getUserSessionManager().setPermissionStatus("camerapermissionstatus", 1);
            }
            if (getUserSessionManager().getPermissionStatus("camerapermissionstatus") == 2) {
                // The "package:" URI makes the settings screen open on this app's own details
                // page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The settings screen is started in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            } else {
                requestPermissions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a granted camera in the session store. When the camera is missing it arms
     * camre_permissions_enable_flag, so a later updateUIFromBackground can start the camera after
     * the grant.
     */
    private void initPermission() {
        try {
            if (PermissionsUtils.cameraPermissionCheck(getActivity())) {
                getUserSessionManager().setPermissionStatus("camerapermissionstatus", 1);
            }

            if (PermissionsUtils.cameraPermissionCheck(getActivity())) {
                camre_permissions_enable_flag = false;
                permission_layout.setVisibility(View.GONE);
            } else {
                updateUIBasedonPermission();
                camre_permissions_enable_flag = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares the string from BaseActivity with R.string.camera. Only that exact result shows the
     * panel; other results, including the both value, leave the panel as it is.
     */
    private void updateUIBasedonPermission() {
        try {
            if (((BaseActivity) getActivity()).checkPermissionOnResume(getActivity()).equals(getResources().getString(R.string.camera))) {
                permission_layout.setVisibility(View.VISIBLE);
                permission_ttitle.setText(R.string.camera_permission_description);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The work is posted to the UI thread because it updates views, reads preferences and starts
     * activities.
     */
    @Override
    public void onRetrieved(final Barcode scanbarcode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("scan", "scan");
                    Log.e("scan", "scan inside flag");

                    if (!storage_permissions_enable_flag) {
                        // Only plain space characters are removed, so " 12 34 " becomes "1234";
                        // tabs and other whitespace stay.
                        String qckFeedBarcode = scanbarcode.rawValue;
                        qckFeedBarcode = qckFeedBarcode.replaceAll(" ", "");
                        String barcode = qckFeedBarcode;
                        // The shared feed is cleared before the new barcode is set, so the next
                        // screen sees only this scan's state.
                        ProductFeedManager.getInstance().clearInstance();
                        ProductFeedManager.getInstance().setBarcode(barcode);
                        PrefsWrapper.with(getActivity()).save("collection_type_selected", "Barcoded");
                        Log.d("Scan Barcode", barcode);
                        // A scan is dropped when the fragment has lost its activity or
                        // isShownDialog is set; clearing the flag lets the following scan through.
                        if (barcode == null || getActivity() == null || isShownDialog) {
                            isShownDialog = false;
                        } else {
                            barcode_value.setText(barcode);
                            // Scans are acted on only while HomeActivity reports tab index 1; on
                            // any other tab only the text field is updated.
                            if (((HomeActivity) getActivity()).getNowTab() == 1) {
                                if (barcode != null) {
                                    if (barcode.trim().length() != 0) {
                                        sessionManager.getSoundOnOff();
                                        Log.d("Scan Barcode", barcode);
                                        // DBC_MODE defaults to "TOFF". TOFF opens the screen with
                                        // IS_DUP 0, OFF checks the local dump table, and ON checks
                                        // online. Any other value does nothing and the scanner
                                        // keeps running.
                                        String dbcMode = PrefsWrapper.with(getActivity()).getString("DBC_MODE", "TOFF");
                                        if (dbcMode.equals("TOFF")) {
                                            PrefsWrapper.with(getActivity()).save("IS_DUP", 0);
                                            startActivity(barcode, "TOFF");
                                        } else if (dbcMode.equals("OFF")) {
                                            List<Dump> dumpedProducts = new ArrayList<>();
                                            dbHelper = getDBHelpher();
                                            // Any stored row for this barcode counts as a
                                            // duplicate. With two rows, the time of the first row
                                            // is saved and the screen opens with "OFF".
                                            dumpedProducts = dbHelper.getDumpMethods(barcode);
                                            if (dumpedProducts.size() == 0) {
                                                startActivity(barcode, "TOFF");
                                                PrefsWrapper.with(getActivity()).save("IS_DUP", 0);
                                            } else if (dumpedProducts.size() > 0) {
                                                String dumpedTime = dumpedProducts.get(0).getTime();
                                                PrefsWrapper.with(getActivity()).save("IS_DUP", 1);
                                                PrefsWrapper.with(getActivity()).save("time", dumpedTime);
                                                startActivity(barcode, "OFF");
                                            }
                                        } else if (dbcMode.equals("ON")) {
                                            // The online check saves IS_DUP, then opens the check screen.
                                            new checkBarcodeAsyncTask(barcode, getActivity()).execute();
                                        }
                                    }
                                } else {
                                    Log.d("Scan Barcode", "null");
                                }
                            }
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Private overload that stops scanning before launching, so no further callbacks reach
     * onRetrieved while the check screen opens. The duplicate extra is "TOFF", "OFF" or "ON" and
     * tells the screen which path produced it.
     */
    private void startActivity(String barcode, String duplicate) {

        stopScanning();

        Intent intent = new Intent(getActivity(), DuplicateCheckActivity.class);
        intent.putExtra("barcode",barcode);
        intent.putExtra("duplicate",duplicate);
        getActivity().startActivity(intent);

    }

    /**
     * Reattaches this fragment and starts the existing camera source without recreating it; used
     * after a failed online check so the user can scan again.
     */
    public void setOnResultListener() {
        if (barcodeCapture != null) {
            try {
                barcodeCapture.setRetrieval(this);
                barcodeCapture.setSupportMultipleScan(false);
                barcodeCapture.startCameraSource();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates and starts the camera source back to back; refresh uses it when a broadcast arrives.
     */
    private void setRefreshCameraFromHost() {
        if (barcodeCapture != null) {
            try {
                barcodeCapture.setRetrieval(this);
                barcodeCapture.setSupportMultipleScan(false);
                barcodeCapture.startCreateCameraSource();
                barcodeCapture.startCameraSource();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the source now and starts it after 500 ms; used from onResume, permission results
     * and updateUIFromBackground.
     */
    private void setRefreshCamera() {
        if (barcodeCapture != null) {
            try {
                barcodeCapture.setRetrieval(this);
                barcodeCapture.setSupportMultipleScan(false);
                barcodeCapture.startCreateCameraSource();
                // Start the camera source after a short delay so the source has been created
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when onPause came within the delay; the next onResume starts it.
                        if (isResumed())
                            barcodeCapture.startCameraSource();
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as stopScanning, but public so other classes can pause scanning.
     */
    public void removeOnResultListener() {
        if (barcodeCapture != null) {
            try {
                barcodeCapture.setRetrieval(null);
                barcodeCapture.setSupportMultipleScan(false);
                barcodeCapture.stopCameraRetrival();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clearing the retriever means stray results after this point no longer reach onRetrieved.
     */
    private void stopScanning() {
        if (barcodeCapture != null) {
            try {
                barcodeCapture.setRetrieval(null);
                barcodeCapture.setSupportMultipleScan(false);
                barcodeCapture.stopCameraRetrival();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onRetrievedMultiple(final Barcode closetToClick, final List<BarcodeGraphic> barcodeGraphics) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With selected code A and graphics B and C, the text reads "Code selected : A"
                // followed by "1. B" and "2. C"; the string stays local to this runnable.
                String message = "Code selected : " + closetToClick.displayValue + "\n\nother codes in frame include : \n";
                for (int index= 0;index <barcodeGraphics.size();index++)
                {
                    Barcode barcode = barcodeGraphics.get(index).getBarcode();
                    message += (index+1) + ". " + barcode.displayValue + "\n";
                }
            }
        });
    }

    @Override
    public void onRetrievedFailed(String reason) {
        // The reason string is not shown; the user sees only the generic not-found text.
        Toast.makeText(getActivity(), getResources().getString(R.string.barcode_not_found), Toast.LENGTH_LONG).show();
    }

    /**
     * wasStopped becomes true in onStop, so the first branch handles a return from background. The
     * second branch only acts on a pending grant set by initPermission.
     */
    private void updateUIFromBackground() {
        try {
            if (wasStopped) {
                if (PermissionsUtils.cameraPermissionCheck(getActivity())) {
                    setRefreshCamera();
                    permission_layout.setVisibility(View.GONE);
                } else {
                    permission_layout.setVisibility(View.VISIBLE);
                    if (!PermissionsUtils.cameraPermissionCheck(getActivity())) {
                        permission_ttitle.setText(R.string.camera_permission_description);
                    } else if (!PermissionsUtils.storagePermissionCheck(getActivity())) {
                        permission_ttitle.setText(R.string.storage_permission_description);
                    }
                }
            } else {
                // After no stop, the camera is started only if initPermission armed the flag and
                // both camera and storage are now granted.
                if (camre_permissions_enable_flag) {
                    if (PermissionsUtils.cameraPermissionCheck(getActivity())) {
                        if (PermissionsUtils.storagePermissionCheck(getActivity())) {
                            camre_permissions_enable_flag = false;
                            setRefreshCamera();
                            permission_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every resume, including a return from DuplicateCheckActivity or the permission dialog,
     * rechecks access and restarts the camera; this is how scanning resumes after startActivity
     * stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermissionSetView();
    }

    /**
     * Maps the BaseActivity result: "both" and "camera" show the panel, while "location" or any
     * other value hides it and restarts the camera. A missing location permission therefore does
     * not block scanning.
     */
    private void checkPermissionSetView() {
        String result = ((BaseActivity) getActivity()).checkPermissionOnResume(getActivity());
        Log.e("session", result);
        if (result.equals(getResources().getString(R.string.both))) {
            permission_layout.setVisibility(View.VISIBLE);
            permission_ttitle.setText("Please allow access to your Camera to create a session.");
        } else if (result.equals(getResources().getString(R.string.camera))) {
            permission_layout.setVisibility(View.VISIBLE);
            permission_ttitle.setText("Please allow access to your Camera to create a session.");
        } else if (result.equals(getResources().getString(R.string.location))) {
            permission_layout.setVisibility(View.GONE);
            setRefreshCamera();
        } else {
            permission_layout.setVisibility(View.GONE);
            setRefreshCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the callback so scans made while the fragment is not in front are not handled.
        stopScanning();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the fragment left the foreground, for updateUIFromBackground.
        wasStopped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScanning();
    }

    /**
     * Online duplicate check for one barcode. The Product params are not read. The result is
     * is_dup from the server, or -1 on any failure, and onPostExecute acts on it. Fields written
     * in doInBackground are read in onPostExecute on the UI thread.
     */
    public class checkBarcodeAsyncTask extends AsyncTask<Product, Void, Integer> {

        Context context;
        ProgressDialog pDialog;
        String barcode;
        /**
         * Stays 0 unless a successful response sets it.
         */
        int is_dup = 0;
        String req_id, date_last_modified;
        int is_req;

        public checkBarcodeAsyncTask(String barcode, Context context) {
            this.context = context;
            this.barcode = barcode;
        }

        @Override
        protected void onPreExecute() {
            try {
                pDialog = new ProgressDialog(context);
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.setTitle("Please wait while online checking");
                pDialog.setMessage("Checking...");
                pDialog.show();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            if (!Utils.isConnected(context)) {
                Utils.showNetworkError(context);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Product... params) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpost = new HttpPost(Utils.server("https://api.barcode-service.example") + "/api/BarcodeRequest");
                JSONObject inputjson = new JSONObject();
                inputjson.put("email", PrefsWrapper.with(getActivity()).getString("email", ""));
                inputjson.put("country", PrefsWrapper.with(getActivity()).getString("COUNTRY", ""));
                inputjson.put("session_id", PrefsWrapper.with(getActivity()).getString("current_session_id", ""));
                // The same stored country is sent again in lower case, so "GB" is sent as "gb".
                inputjson.put("country_code", PrefsWrapper.with(getActivity()).getString("COUNTRY", "").toLowerCase());
                inputjson.put("barcode", barcode);
                String json = inputjson.toString();
                Log.e("response", json);
                StringEntity entity = new StringEntity(json, "utf-8");
                httpost.setEntity(entity);
                // Set HTTP headers
                httpost.setHeader("Accept", "application/json");
                httpost.setHeader("Content-type", "application/json");
                HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpost);
                InputStream is = response.getEntity().getContent();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                // Only the first line of the body is read, so JSON split over several lines fails
                // to parse and the task returns -1 through the checked-exception path.
                String realResponse = br.readLine();
                br.close();
                httpClient.getConnectionManager().shutdown();
                JSONObject responseJson = new JSONObject(realResponse);
                boolean success = responseJson.getBoolean("success");
                // success false returns -1 without reading data; a missing data key throws and
                // also returns -1.
                if (success) {
                    JSONObject jsonObject = responseJson.getJSONObject("data");
                    is_dup = jsonObject.getInt("is_dup");
                    req_id = jsonObject.getString("req_id");
                    is_req = jsonObject.getInt("is_req");
                    date_last_modified = jsonObject.getString("date_last_modified");
                    Log.e("response result if", req_id);
                } else {
                    return -1;
                }
                return is_dup;
            } catch (RuntimeException e) {
                return -1;
            } catch (Exception e) {
                // Checked failures such as I/O or JSON parsing are reported to Crashlytics before
                // returning -1.
                FirebaseCrashlytics.getInstance().recordException(e);
                if (pDialog != null)
                    pDialog.dismiss();
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                startActivity(barcode, "ON");
                PrefsWrapper.with(getActivity()).save("IS_DUP", 1);
                PrefsWrapper.with(getActivity()).save("time", date_last_modified);
                PrefsWrapper.with(getActivity()).save("req_id", req_id);
                PrefsWrapper.with(getActivity()).save("is_req", is_req);

            } else if (result == 0) {

                startActivity(barcode, "ON");
                PrefsWrapper.with(getActivity()).save("IS_DUP", result.intValue());

            } else {
                Utils.showAlertOk(context, "Alert", "An error has occurred. Try scanning again.");
                // Reattaches this fragment and starts the camera source so another scan can be
                // tried.
                setOnResultListener();

            }
            if (pDialog != null)
                pDialog.dismiss();

        }

    }


    /**
     * Only request code 101 is handled; other codes do nothing. Fragment.requestPermissions sends
     * the answer to this fragment's onRequestPermissionsResult.
     */
    private void checkNativePermissions(int requestCode) {
        try {
            switch (requestCode) {
                case MY_CAMERA_PERMISSION_CODE:
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one of three statuses. 0: a rationale should be shown, so asking again is possible.
     * 1: granted, so the panel is hidden and the camera restarted. 2: denied with no rationale,
     * which checkPermisssion turns into opening the settings page.
     */
    private void setCameraPermissionStatus(String permission) {
        try {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                PrefsWrapper.with(getActivity()).save("camerapermissionstatus", 0);
                updateUIBasedonPermission();
            } else if (ActivityCompat.checkSelfPermission(getActivity(), permission)
                    == PackageManager.PERMISSION_GRANTED) {
                PrefsWrapper.with(getActivity()).save("camerapermissionstatus", 1);
                permission_layout.setVisibility(View.GONE);
                setRefreshCamera();
            } else {
                PrefsWrapper.with(getActivity()).save("camerapermissionstatus", 2);
                if (permission_request_code == MY_CAMERA_PERMISSION_CODE) {
                    updateUIBasedonPermission();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_CAMERA_PERMISSION_CODE:
                try {
                    // Set before the call because setCameraPermissionStatus reads it in its status
                    // 2 branch.
                    permission_request_code = MY_CAMERA_PERMISSION_CODE;
                    setCameraPermissionStatus(permissions[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private RelativeLayout overlay_layout;

    /**
     * Each broadcast it receives reruns refresh, which restarts the camera or shows the permission
     * text.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    MyReceiver r;
}
