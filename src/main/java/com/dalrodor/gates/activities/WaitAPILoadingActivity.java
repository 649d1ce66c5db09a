/*
 * Downloads the configuration for one country on a background task and rewrites the local database
 * tables from it before opening HomeActivity. onCreate reads the country_id extra. When a network
 * connection exists it starts GetAllApiResult; otherwise, and again after any failure, it shows a
 * layout whose button retries the same check. doInBackground fetches a JSON body and parses it
 * with Gson. When the body reports success, each non-null list goes to an insert method that
 * clears its table and writes the items one by one. onPostExecute parses the body again on the UI
 * thread and either starts HomeActivity and finishes or shows the retry layout.
 */
package com.dalrodor.gates.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.models.CategoryFromApi;
import com.dalrodor.gates.models.CollectionId;
import com.dalrodor.gates.models.CountryFromAPi;
import com.dalrodor.gates.models.CountryId;
import com.dalrodor.gates.models.GetAllDataModel;
import com.dalrodor.gates.models.LocationFromApi;
import com.dalrodor.gates.models.NonBarcodeProductFromApi;
import com.dalrodor.gates.models.PhotoCheckFromApi;
import com.dalrodor.gates.models.PhotoCountryId;
import com.dalrodor.gates.models.PriceDetailFromApi;
import com.dalrodor.gates.models.StatesFromApi;
import com.dalrodor.gates.models.UomFromApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Screen shown while the configuration loads; it keeps no data of its own, only the views the task
 * toggles and the country whose data it requests.
 */
public class WaitAPILoadingActivity extends BaseActivity {
    RelativeLayout permisiion_layout;
    Button ask_again;
    RelativeLayout ask_layout;
    private ProgressBar prbar_splash_dwl;
    TextView progressBarMessage;

    /**
     * Set in onCreate before any task is started, so the insert methods called from doInBackground
     * on the background thread can use it.
     */
    DatabaseHelper dbHelper;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Country requested from the server, read from the launching intent; a missing extra leaves it
     * null, which string concatenation turns into the text null in the URL.
     */
    String country_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_for_api);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        prbar_splash_dwl = findViewById(R.id.prbar_splash_dwl);
        ask_again = (Button) findViewById(R.id.ask_again);
        progressBarMessage = findViewById(R.id.progressBarMessage);
        ask_layout = findViewById(R.id.ask_layout);


        // The progress views stay hidden until onPreExecute of a started task shows them, so the
        // no-connection path shows only the retry layout and its toast.
        prbar_splash_dwl.setVisibility(View.GONE);
        progressBarMessage.setVisibility(View.GONE);
        dbHelper = DatabaseHelper.getDatabaseHelper(this);

        country_id = getIntent().getStringExtra("country_id");

        // The connection is checked before any task starts; without one nothing is requested and
        // the retry layout is shown instead.
        if (Utils.haveNetworkConnection(getApplicationContext())) {
            ask_layout.setVisibility(View.GONE);
            new GetAllApiResult().execute();
        } else {
            ask_layout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Retry repeats the same check as onCreate; hiding ask_layout before starting the task
        // keeps the button hidden while that download runs.
        ask_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.haveNetworkConnection(getApplicationContext())) {
                    ask_layout.setVisibility(View.GONE);
                    new GetAllApiResult().execute();
                } else {
                    ask_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(WaitAPILoadingActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    private void updateUI() {
        permisiion_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Makes the layout's toolbar the action bar with the app name as title; home display ends
     * enabled because the later setDisplayShowHomeEnabled(true) overrides the earlier false, while
     * the up arrow and home button stay off.
     */
    private void initActionBar() {
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBar);
        actionBar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces the unit table: all rows are deleted first, then each item is copied field by field
     * into a new object and inserted, so an empty list leaves the table empty. Called from
     * doInBackground, off the UI thread.
     */
    public void insertUomType(List<UomFromApi> uomFromApiList) {
        dbHelper.deleteUomData();
        for (int i = 0; i < uomFromApiList.size(); i++) {
            UomFromApi uomFromApi = new UomFromApi();
            uomFromApi.setId(uomFromApiList.get(i).getId());
            uomFromApi.setCndGroup(uomFromApiList.get(i).getCndGroup());
            uomFromApi.setName(uomFromApiList.get(i).getName());
            uomFromApi.setShortName(uomFromApiList.get(i).getShortName());
            uomFromApi.setDefaultVal(uomFromApiList.get(i).getDefaultVal());
            uomFromApi.setPriority(uomFromApiList.get(i).getPriority());

            dbHelper.insertUomType(uomFromApi);
        }

    }

    /**
     * Same delete-then-insert pattern for non-barcode products; nine fields are copied per item,
     * including the category and unit references.
     */
    public void insertNonBarcodeProduct(List<NonBarcodeProductFromApi> nonBarcodeProductFromApiList) {
        dbHelper.deleteNonBarcodeData();
        for (int i = 0; i < nonBarcodeProductFromApiList.size(); i++) {
            Log.e("value 1dsfdsfd ", "" + nonBarcodeProductFromApiList.size());
            NonBarcodeProductFromApi nonBarcodeProductFromApi = new NonBarcodeProductFromApi();
            nonBarcodeProductFromApi.setId(nonBarcodeProductFromApiList.get(i).getId());
            nonBarcodeProductFromApi.setCountryName(nonBarcodeProductFromApiList.get(i).getCountryName());
            nonBarcodeProductFromApi.setName(nonBarcodeProductFromApiList.get(i).getName());
            nonBarcodeProductFromApi.setLanguage(nonBarcodeProductFromApiList.get(i).getLanguage());
            nonBarcodeProductFromApi.setDefaultUomType(nonBarcodeProductFromApiList.get(i).getDefaultUomType());
            nonBarcodeProductFromApi.setFeature(nonBarcodeProductFromApiList.get(i).getFeature());
            nonBarcodeProductFromApi.setCatName(nonBarcodeProductFromApiList.get(i).getCatName());
            nonBarcodeProductFromApi.setCategoryId(nonBarcodeProductFromApiList.get(i).getCategoryId());
            nonBarcodeProductFromApi.setUomId(nonBarcodeProductFromApiList.get(i).getUomId());
            dbHelper.insertNonBarcode(nonBarcodeProductFromApi);
        }

    }

    /**
     * Clears and refills the non-barcode category table with the id, name and created value of
     * each item.
     */
    public void insertNonBarcodeCategory(List<CategoryFromApi> categoryFromApiList) {
        dbHelper.deleteNonBarcodeCatData();
        for (int i = 0; i < categoryFromApiList.size(); i++) {

            CategoryFromApi categoryFromApi = new CategoryFromApi();
            categoryFromApi.setId(categoryFromApiList.get(i).getId());
            categoryFromApi.setName(categoryFromApiList.get(i).getName());
            categoryFromApi.setCreated(categoryFromApiList.get(i).getCreated());
            dbHelper.insertNonBarcodeCategories(categoryFromApi);
        }

    }

    /**
     * Clears and refills the states table; each state keeps its short name, timezone and show flag
     * as received.
     */
    public void insertStates(List<StatesFromApi> statesFromApiList) {
        dbHelper.deleteStatesData();
        for (int i = 0; i < statesFromApiList.size(); i++) {
            StatesFromApi statesFromApi = new StatesFromApi();
            statesFromApi.setId(statesFromApiList.get(i).getId());
            statesFromApi.setName(statesFromApiList.get(i).getName());
            statesFromApi.setShortName(statesFromApiList.get(i).getShortName());
            statesFromApi.setTimezone(statesFromApiList.get(i).getTimezone());
            statesFromApi.setIsShowDD(statesFromApiList.get(i).getIsShowDD());

            dbHelper.insertStates(statesFromApi);
        }

    }

    /**
     * Clears and refills the location table with id and name only. doInBackground also clears this
     * table when the answer has no location list, unlike the other tables, which keep their old
     * rows in that case.
     */
    public void insertLocation(List<LocationFromApi> locationFromApiList) {
        dbHelper.deleteLocationData();
        for (int i = 0; i < locationFromApiList.size(); i++) {
            LocationFromApi locationFromApi = new LocationFromApi();
            locationFromApi.setId(locationFromApiList.get(i).getId());
            locationFromApi.setName(locationFromApiList.get(i).getName());

            dbHelper.insertLocation(locationFromApi);
        }

    }

    /**
     * Takes a single country, not a list: the table is cleared and one row is written for the
     * country received.
     */
    public void insertCountry(CountryFromAPi country) {
        dbHelper.deleteCountryData();
        CountryFromAPi countryFromApi = new CountryFromAPi();
        countryFromApi.setId(country.getId());
        countryFromApi.setName(country.getName());
        countryFromApi.setCurrencyLongName(country.getCurrencyLongName());
        countryFromApi.setCurrencyShortName(country.getCurrencyShortName());
        countryFromApi.setSymbol(country.getSymbol());
        countryFromApi.setShortName(country.getShortName());
        dbHelper.insertCountry(countryFromApi);

    }

    /**
     * Clears and refills the price detail table. Of the nested country and collection objects only
     * the name is kept, each put into a fresh CountryId or CollectionId, so every item must carry
     * both objects.
     */
    public void insertPriceDetails(List<PriceDetailFromApi> priceDetailFromApiList) {
        dbHelper.deletePriceData();
        for (int i = 0; i < priceDetailFromApiList.size(); i++) {
            PriceDetailFromApi priceDetailFromApi = new PriceDetailFromApi();
            CountryId countryId = new CountryId();
            CollectionId collectionId = new CollectionId();
            priceDetailFromApi.setId(priceDetailFromApiList.get(i).getId());
            countryId.setName(priceDetailFromApiList.get(i).getCountryId().getName());
            priceDetailFromApi.setCountryId(countryId);
            collectionId.setName(priceDetailFromApiList.get(i).getCollectionId().getName());
            priceDetailFromApi.setCollectionId(collectionId);
            priceDetailFromApi.setName(priceDetailFromApiList.get(i).getName());
            priceDetailFromApi.setIsReq(priceDetailFromApiList.get(i).getIsReq());
            priceDetailFromApi.setPriority(priceDetailFromApiList.get(i).getPriority());
            dbHelper.insertPriceDetails(priceDetailFromApi);
        }

    }

    /**
     * Clears and refills the photo check table. The country reference is copied with id and name,
     * but the collection is reduced to a text flag passed alongside the row.
     */
    public void insertPhotoCheckList(List<PhotoCheckFromApi> photoCheckFromApiList) {
        dbHelper.deletePhotoCheckData();
        for (int i = 0; i < photoCheckFromApiList.size(); i++) {
            PhotoCheckFromApi photoCheckFromApi = new PhotoCheckFromApi();
            PhotoCountryId photoCountryId = new PhotoCountryId();
            photoCheckFromApi.setId(photoCheckFromApiList.get(i).getId());
            photoCheckFromApi.setName(photoCheckFromApiList.get(i).getName());
            photoCountryId.setId(photoCheckFromApiList.get(i).getCountryId().getId());
            photoCountryId.setName(photoCheckFromApiList.get(i).getCountryId().getName());
            photoCheckFromApi.setCountryId(photoCountryId);

            // The flag is TRUE only when the collection name is exactly Barcoded, compared
            // case-sensitively; any other name, such as barcoded, gives FALSE. The collection must
            // be present, since its name is read directly.
            String isBarcoded = "FALSE";
            if (photoCheckFromApiList.get(i).getCollectionId().getName().equals("Barcoded")) {
                isBarcoded = "TRUE";
            }
            photoCheckFromApi.setMinVal(photoCheckFromApiList.get(i).getMinVal());
            photoCheckFromApi.setMaxVal(photoCheckFromApiList.get(i).getMaxVal());
            // The required and editable values come from the checkedAndDisabled and
            // checkedAndEnabled fields of the answer, not from fields of the same name.
            photoCheckFromApi.setIsReq(photoCheckFromApiList.get(i).getCheckedAndDisabled());
            photoCheckFromApi.setPriority(photoCheckFromApiList.get(i).getPriority());
            photoCheckFromApi.setIsReqEditable(photoCheckFromApiList.get(i).getCheckedAndEnabled());

            dbHelper.insertPhotoCheck(photoCheckFromApi, isBarcoded);
        }

    }

    /**
     * Downloads and stores the configuration on a background thread, then decides on the UI thread
     * whether to move on. Its string result is the raw response body, or null when the connection
     * or read failed.
     */
    public class GetAllApiResult extends AsyncTask<String, String, String> {
        /**
         * Both limits are in milliseconds, so connecting and each read may wait up to 15 seconds
         * before a timeout, an IOException, ends the download.
         */
        public static final int CONNECTION_TIMEOUT = 15000;
        public static final int READ_TIMEOUT = 15000;
        public static final String REQUEST_METHOD = "GET";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prbar_splash_dwl.setVisibility(View.VISIBLE);
                progressBarMessage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // For country_id 5 the address is whatever Utils.server returns, followed by
            // /api/config?country_id=5.
            String stringUrl = Utils.server("https://config-api.example") + "/api/config?country_id=" + country_id;
            String result;
            HttpURLConnection connection = null;

            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                // The connection is wrapped by Firebase Performance so its timing is recorded; it
                // is still used as a plain HttpURLConnection.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(myUrl.openConnection());

                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                //Connect to our url
                connection.connect();
                //Create a new InputStreamReader
                InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                String inputLine = "";
                // Lines are appended without their line breaks, which leaves JSON intact because
                // raw line breaks can only occur as whitespace between tokens.
                while ((inputLine = reader.readLine()) != null) {
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
                try {
                    // Storing happens here, before onPostExecute runs: each list that is present
                    // replaces its table, and a list missing from the answer leaves its table as
                    // it was, except for locations.
                    GetAllDataModel getAllDataModel = new Gson().fromJson(result, GetAllDataModel.class);
                    // Nothing is written unless the body parses and reports success. A syntax
                    // error is only printed here and result keeps the body, so onPostExecute hits
                    // the same error and shows the retry layout.
                    if (getAllDataModel != null && getAllDataModel.isSuccess()) {
                        if (getAllDataModel.getResult().getUom() != null) {

                            insertUomType(getAllDataModel.getResult().getUom());
                        }
                        if (getAllDataModel.getResult().getNonBarcode() != null) {
                            insertNonBarcodeProduct(getAllDataModel.getResult().getNonBarcode());
                        }
                        if (getAllDataModel.getResult().getCategory() != null) {
                            insertNonBarcodeCategory(getAllDataModel.getResult().getCategory());
                        }
                        if (getAllDataModel.getResult().getState() != null) {
                            insertStates(getAllDataModel.getResult().getState());
                        }
                        if (getAllDataModel.getResult().getLocation() != null) {
                            insertLocation(getAllDataModel.getResult().getLocation());
                        } else {
                            dbHelper.deleteLocationData();
                        }
                        if (getAllDataModel.getResult().getCountry() != null) {
                            insertCountry(getAllDataModel.getResult().getCountry());
                        }
                        if (getAllDataModel.getResult().getPriceDetail() != null) {
                            insertPriceDetails(getAllDataModel.getResult().getPriceDetail());
                        }
                        if (getAllDataModel.getResult().getPhotoCheck() != null) {
                            insertPhotoCheckList(getAllDataModel.getResult().getPhotoCheck());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // A failed connection or read, including a timeout, gives a null result.
                // onPostExecute then receives null, which Gson parses to null, so the retry layout
                // appears.
                e.printStackTrace();
                result = null;
            } finally {
                // The connection is released however the download ended.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("check", String.valueOf(result));
            try {
                // The body is parsed a second time only to read the success flag. A malformed body
                // throws JsonSyntaxException and is caught below, where Try again is shown too.
                GetAllDataModel getAllDataModel = new Gson().fromJson(result, GetAllDataModel.class);
                prbar_splash_dwl.setVisibility(View.GONE);
                // When the download failed or the answer reports no success, the progress message
                // is hidden too and the retry layout is shown, so the user can try again. On
                // success, this screen finishes so that Back from HomeActivity does not return to
                // it.
                if (getAllDataModel != null && getAllDataModel.isSuccess()) {

                    Intent intent = new Intent(WaitAPILoadingActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    progressBarMessage.setVisibility(View.GONE);
                    ask_layout.setVisibility(View.VISIBLE);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                prbar_splash_dwl.setVisibility(View.GONE);
                progressBarMessage.setVisibility(View.GONE);
                ask_layout.setVisibility(View.VISIBLE);
            }

        }

    }

}
