/*
 * Shows the photo checklist for the product being collected and saves the chosen entries when the
 * done item is pressed. The checklist is loaded from the database for the stored country and for
 * the barcoded or non-barcoded collection type. The discard adapter binds the rows when the
 * IS_DISCARD preference is 1 or the is_discard extra is "1"; otherwise the regular adapter does.
 * Both adapters keep mIdMap in step with the ticked rows and record unticked names in SurveyNames.
 * saveProduct reads mIdMap through getSelectedItemPostions, writes the product and its survey
 * rows, then opens the price, photo capture or summary screen.
 */
package com.dalrodor.gates.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.CollectionPhotoCheckList;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductImageType;
import com.dalrodor.gates.models.SelectedSurvey;
import com.dalrodor.gates.models.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the Play services connection callbacks only so enableLoc can pass this activity to
 * GoogleApiClient.Builder; the three callback methods do nothing. Shared state lives in the fields
 * below and in the ProductFeedManager singleton, which carries the collection type, product id and
 * edit-mode flag between screens.
 */
public class PhotoChecklistActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private ListView listView;
    private DatabaseHelper dbHelper;
    private PhotoCheckListViewAdapter adapter;
    private DiscardViewAdapter discardViewAdapter;
    /**
     * Checklist rows loaded once in onCreate. Both adapters are built on this same list, and every
     * position stored in mIdMap indexes into it, so the positions stay meaningful only while the
     * list keeps its order.
     */
    private List<CollectionPhotoCheckList> colPhotoCheckList;
    /**
     * Selected rows keyed by collection name. getSelectedItemPostions replaces it with a fresh map
     * on each call. saveProduct drops the names already stored and inserts the rest as survey
     * rows. After a successful save it refills the map from the database before handing it to the
     * manager.
     */
    private HashMap<String, CollectionPhotoCheckList> selected_checklist_map;
    /**
     * Maps a collection name to its row position in colPhotoCheckList. Outside edit mode onCreate
     * puts the rows of the regular checklist that are checked by default, shown or not; the
     * adapters fill and empty it as rows are bound and toggled. Names that repeat in the list share
     * one key and keep the last position put.
     */
    private HashMap<String, Integer> mIdMap = new HashMap<>();
    private ConstraintLayout constraintLayout;
    private PrefsWrapper mPrefWrapper;
    private LocationManager locationManager;
    private ProductFeedManager managerInstance;
    List<Integer> selected_list = new ArrayList();
    /**
     * Comma-joined row positions in ascending order, rebuilt by getSelectedItemPostions; an empty
     * string means no row is selected.
     */
    private String checked_items = "";
    /**
     * Comma-joined trimmed collection names in the same order as checked_items; saveProduct hands
     * it to the manager as the selected survey names.
     */
    private String checked_item_names = "";
    boolean isGPSEnabled = false;
    /**
     * Value of the "from" extra, or "" when absent; takeMeBackTo compares it with string resources
     * to choose where back goes.
     */
    private String from = "";
    /**
     * Value of the "added_time" extra, "0" when absent; saved as the product's dup date.
     */
    private String added_time = "";
    /**
     * Value of the "duplicate" extra, "0" when absent; saved as the product's is_selected field.
     */
    private String duplicate="";

    /**
     * Value of the "is_discard" extra, "0" when absent. Either "1" here or an IS_DISCARD
     * preference of 1 selects the discard adapter and the discard rules in saveProduct.
     */
    private String is_discard = "0";


    /**
     * Names the user has unticked, in click order. Each untick adds the name and each re-tick
     * removes one occurrence of it. In edit mode, saveProduct deletes the stored survey row of
     * every stored name found here.
     */
    private List<String> SurveyNames = new ArrayList<String>();

    // Re-checks permissions and location whenever the location providers change while the screen
    // is shown (registered in onResume, unregistered in onPause)
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume admits only the providers-changed action, so this
            // test passes for every broadcast the receiver gets.
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                Log.e("change", "change");
                // Dismissing the location snackbar first keeps a stale "turn on location" message
                // from staying up after the user changes the setting. The check that follows shows
                // a new one if location is still off.
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                checkForPermissions();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_checklist);

        Toolbar toolbar = findViewById(R.id.toolbar);
        initActionBarWithBack(getResources().getString(R.string.title_activity_photo_checklist), toolbar);
        mPrefWrapper = getUserSessionManager();
        constraintLayout = findViewById(R.id.constraintLayout);
        // constraintLayoutbase is the inherited anchor view for every showSnackError call in this
        // class, so it must be set before any permission or location snackbar can appear.
        constraintLayoutbase = constraintLayout;
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        dbHelper = getDatabaseHelper(getApplicationContext());
        listView = findViewById(R.id.check_list_view);


        // Missing extras are replaced with defaults here so that the later equals and
        // equalsIgnoreCase calls on these fields never run on null.
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }

        is_discard = getIntent().getStringExtra("is_discard");
        if (is_discard == null) {
            is_discard = "0";
        }

        added_time = getIntent().getStringExtra("added_time");
        if (added_time == null) {
            added_time = "0";
        }

        duplicate = getIntent().getStringExtra("duplicate");
        if (duplicate == null) {
            duplicate = "0";
        }


        // The manager is a shared singleton, so the collection type, product id and edit mode set
        // by earlier screens decide what this screen loads and how saveProduct behaves.
        managerInstance = ProductFeedManager.getInstance();

        // The collection type picks the query. The country comes from preferences ("" when unset),
        // and the second argument is "TRUE" for barcoded and "FALSE" for non-barcoded checklists.
        if (managerInstance.getCollectionType().equalsIgnoreCase("Barcoded")) {
            colPhotoCheckList = dbHelper.getBarcodePhotoCheckListByCountryandColMethod
                    (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""), "TRUE");
        } else {
            colPhotoCheckList = dbHelper.getNonBarcodePhotoCheckListByCountryandColMethod
                    (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""), "FALSE");

        }



        // A null result leaves the ListView without an adapter, so no rows are shown and mIdMap
        // stays empty.
        if (colPhotoCheckList != null) {

            // Discard mode is on when the stored IS_DISCARD preference is 1 or when this screen
            // was opened with is_discard "1"; saveProduct repeats the same test.
            if(PrefsWrapper.with(getApplicationContext()).getInt("IS_DISCARD",0)==1 || is_discard.equals("1")){

                discardViewAdapter = new DiscardViewAdapter(PhotoChecklistActivity.this, R.layout.photo_check_list_item, colPhotoCheckList);
                listView.setAdapter(discardViewAdapter);

            }else {
                // Assign adapter to ListView
                adapter = new PhotoCheckListViewAdapter(PhotoChecklistActivity.this, R.layout.photo_check_list_item, colPhotoCheckList);
                listView.setAdapter(adapter);
                // Outside edit mode the rows checked by default (as getView checks them) are
                // selected from the start, so rows never scrolled into view are saved too.
                if (managerInstance.getIs_edit_mode() != 1) {
                    for (int i = 0; i < colPhotoCheckList.size(); i++) {
                        CollectionPhotoCheckList entry = colPhotoCheckList.get(i);
                        // Example: required 1 with editable 0 is a locked, ticked row, and
                        // required 0 with editable 1 is ticked but can be unticked. Rows with both
                        // flags 1 or both 0 start unticked and are left out, matching the default
                        // branches in getView.
                        if ((entry.getRequired() == 1 && entry.getIs_req_editable() == 0) || (entry.getRequired() == 0 && entry.getIs_req_editable() == 1)) {
                            mIdMap.put(entry.getCollection_name(), i);
                        }
                    }
                }
            }

        }
    }

    /**
     * Rebuilds the selection from mIdMap and returns the positions as a comma-joined string.
     * Positions are sorted first, so the output follows list order whatever order the hash map
     * iterates in. Example: mIdMap {Back=1, Price=3, Front=0} gives "0,1,3", checked_item_names
     * "Front,Back,Price" and a three-entry map. An empty mIdMap gives "" and an empty map. Each
     * call resets all three results, so a second call returns the same string.
     */
    private String getSelectedItemPostions() {
        selected_checklist_map = new HashMap<>();
        checked_items = "";
        checked_item_names = "";
        List<Integer> positions = new ArrayList<>();
        // Only the positions are taken from the map; the names are read back from
        // colPhotoCheckList at those positions.
        for (Map.Entry<String, Integer> entry : mIdMap.entrySet()) {
            positions.add(entry.getValue());
        }
        Collections.sort(positions);

        for (int index = 0; index < positions.size(); index++) {
            // The last position gets no trailing comma, giving "0,1,3" rather than "0,1,3,".
            if (index == positions.size() - 1) {
                checked_items = checked_items + positions.get(index);
                checked_item_names = checked_item_names + colPhotoCheckList.get(positions.get(index)).getCollection_name().trim();
                selected_checklist_map.put(colPhotoCheckList.get(positions.get(index)).getCollection_name(), colPhotoCheckList.get(positions.get(index)));
            } else {
                checked_items = checked_items + positions.get(index) + ",";
                checked_item_names = checked_item_names + colPhotoCheckList.get(positions.get(index)).getCollection_name().trim() + ",";
                selected_checklist_map.put(colPhotoCheckList.get(positions.get(index)).getCollection_name().trim(), colPhotoCheckList.get(positions.get(index)));
            }
        }
        return checked_items;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is in the foreground. onPause must
        // unregister the same receiver, because unregistering one that is not registered throws
        // IllegalArgumentException.
        registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so provider changes are ignored while another
        // screen is on top.
        unregisterReceiver(gpsReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Regular checklist rows. Binding a row also puts it in mIdMap when it starts checked, and
     * takes it out when it starts unchecked.
     */
    public class PhotoCheckListViewAdapter extends ArrayAdapter<CollectionPhotoCheckList> {
        private int selectedPosition = -1;
        private Activity activity;
        private List<CollectionPhotoCheckList> checkListItems;

        /**
         * Keeps the activity for the inflater lookup and the same row list the activity holds.
         */
        public PhotoCheckListViewAdapter(Activity act, int textViewResourceId, List<CollectionPhotoCheckList> checkListItems) {
            super(act, textViewResourceId, checkListItems);
            activity = act;
            this.checkListItems = checkListItems;
        }

        /**
         * Binds a row in four steps. A recycled row is reset; edit mode ticks the rows the saved
         * product already has; rows still unticked get their default from the required and
         * editable flags; and only then are the listeners attached. Attaching them last means the
         * setChecked calls made while binding never reach mIdMap or SurveyNames. The steps that
         * tick a row with photos, or tick one by default, put it into mIdMap themselves.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row inflates the layout and keeps its ViewHolder as the view tag; a recycled
            // row reads the holder back from that tag.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.photo_check_list_item, parent, false);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else

            {
                holder = (ViewHolder) convertView.getTag();
                // A recycled row first drops the listener of the row it showed, so binding does not
                // change that row's selection, and starts unchecked and unlocked like a new row.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setClickable(true);
                holder.checkBox.setEnabled(true);
                holder.tx_linearlayout.setClickable(true);
                holder.tx_linearlayout.setEnabled(true);
            }

            // Edit mode with a saved product id (not "0" and not empty). For every survey stored
            // for the product, that survey's images are loaded and the row is ticked when it
            // matches. The database is read once per stored survey each time a row is bound.
            if (managerInstance.getIs_edit_mode() == 1) {
                if (!managerInstance.getProductId().equals("0") && managerInstance.getProductId().length() != 0) {

                    List<SelectedSurvey> mySelect = dbHelper.getSelectedSurveyById(managerInstance.getProductId());
                    if (mySelect != null) {

                        for (int s = 0; s < mySelect.size(); s++) {

                            List<ProductImageType> surveyImages = dbHelper.getProductImagesType(managerInstance.getProductId(), mySelect.get(s).getName());

                            if (surveyImages != null) {
                                // Only the type of the first stored image is compared with the
                                // row's collection name; a match means this row already has
                                // photos.
                                if (surveyImages.get(0).getImage_type().equals(checkListItems.get(position).getCollection_name())) {

                                    Log.e("name", checkListItems.get(position).getCollection_name() + surveyImages.size());
                                    holder.collectionName.setText(checkListItems.get(position).getCollection_name());


                                    // All three branches end the same way: the row is ticked and
                                    // locked. A checklist entry that already has photos therefore
                                    // cannot be unticked here, whatever its required and editable
                                    // flags.
                                    if (checkListItems.get(position).getRequired() == 1 && checkListItems.get(position).getIs_req_editable() == 0) {
                                        holder.tx_linearlayout.setClickable(false);
                                        holder.tx_linearlayout.setEnabled(false);
                                        holder.checkBox.setChecked(true);
                                        holder.checkBox.setClickable(false);
                                        holder.checkBox.setEnabled(false);
                                    } else if (checkListItems.get(position).getRequired() == 1 && checkListItems.get(position).getIs_req_editable() == 1) {
                                        holder.tx_linearlayout.setClickable(false);
                                        holder.tx_linearlayout.setEnabled(false);
                                        holder.checkBox.setChecked(true);
                                        holder.checkBox.setClickable(false);
                                        holder.checkBox.setEnabled(false);
                                        Log.d("checked line", "--a");
                                    } else {
                                        holder.tx_linearlayout.setClickable(false);
                                        holder.tx_linearlayout.setEnabled(false);
                                        holder.checkBox.setChecked(true);
                                        holder.checkBox.setClickable(false);
                                        holder.checkBox.setEnabled(false);
                                    }

                                    // More than one image uses the plural resource and one image
                                    // the singular. So 3 images show "3" followed by the plural
                                    // text, and 1 image shows "1" followed by the singular text.
                                    if (surveyImages.size() > 1) {
                                        holder.photCount.setVisibility(View.VISIBLE);
                                        holder.photCount.setText(surveyImages.size() + getResources().getString(R.string.photos_sml_txt));
                                    } else {
                                        holder.photCount.setVisibility(View.VISIBLE);
                                        holder.photCount.setText(surveyImages.size() + getResources().getString(R.string.photo_sml_txt));
                                    }
                                    // Rows ticked because of their photos enter mIdMap so
                                    // saveProduct counts them; the value is the row's index in
                                    // colPhotoCheckList.
                                    mIdMap.put(checkListItems.get(position).getCollection_name(), position);

                                }
                            } else if (mySelect.get(s).getName().equals(checkListItems.get(position).getCollection_name())) {

                                if (checkListItems.get(position).getRequired() == 1 && checkListItems.get(position).getIs_req_editable() == 0) {
                                    holder.tx_linearlayout.setClickable(false);
                                    holder.tx_linearlayout.setEnabled(false);
                                    holder.checkBox.setChecked(true);
                                    holder.checkBox.setClickable(false);
                                    holder.checkBox.setEnabled(false);
                                    holder.photCount.setVisibility(View.VISIBLE);
                                    holder.photCount.setText("0 " + getResources().getString(R.string.photo_compare_txt));
                                    holder.collectionName.setText(checkListItems.get(position).getCollection_name());


                                } else if (checkListItems.get(position).getRequired() == 1 && checkListItems.get(position).getIs_req_editable() == 1) {
                                    holder.tx_linearlayout.setClickable(true);
                                    holder.tx_linearlayout.setEnabled(true);
                                    holder.checkBox.setChecked(true);
                                    holder.checkBox.setClickable(true);
                                    holder.checkBox.setEnabled(true);
                                    holder.photCount.setVisibility(View.VISIBLE);
                                    holder.photCount.setText("0 " + getResources().getString(R.string.photo_compare_txt));
                                    holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                                    Log.d("checked line", "--b");
                                } else {
                                    holder.checkBox.setTag(position);
                                    holder.checkBox.setChecked(true);
                                    holder.photCount.setVisibility(View.VISIBLE);
                                    holder.photCount.setText("0 " + getResources().getString(R.string.photo_compare_txt));
                                    holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                                }

                            } else {
                                holder.checkBox.setTag(position);
                                holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                            }
                        }
                    }
                }
            }
            // The checkbox can already be checked here from the edit-mode pass above. Only rows
            // that are still unchecked get the default state below.
            if (holder.checkBox.isChecked() == false) {
                holder.checkBox.setTag(position);
                holder.photCount.setVisibility(View.GONE);
                holder.collectionName.setText(checkListItems.get(position).getCollection_name());

                // Outside edit mode the defaults below apply. In edit mode, a row that no stored
                // survey matched stays unticked and unlocked, as the reset or a fresh inflate left
                // it.
                if (managerInstance.getIs_edit_mode() != 1) {
                    if (checkListItems.get(position).getRequired() == 1 && checkListItems.get(position).getIs_req_editable() == 0) {
                        holder.tx_linearlayout.setClickable(false);
                        holder.tx_linearlayout.setEnabled(false);
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setClickable(false);
                        holder.checkBox.setEnabled(false);
                        holder.photCount.setVisibility(View.GONE);
                        mIdMap.put(checkListItems.get(position).getCollection_name(), position);


                    } else if (checkListItems.get(position).getRequired() == 0 && checkListItems.get(position).getIs_req_editable() == 1) {
                        holder.tx_linearlayout.setClickable(true);
                        holder.tx_linearlayout.setEnabled(true);
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setClickable(true);
                        holder.checkBox.setEnabled(true);
                        holder.photCount.setVisibility(View.GONE);
                        mIdMap.put(checkListItems.get(position).getCollection_name(), position);
                        Log.d("checked line", "--c");
                    } else {

                        if (mIdMap.containsKey(checkListItems.get(position).getCollection_name()))
                            mIdMap.remove(checkListItems.get(position).getCollection_name());

                    }
                }
            }


            // A final copy of the holder for the listeners below, which run after getView has
            // returned.
            final ViewHolder finalHolder = holder;
            // Keeps mIdMap and SurveyNames in step with the box. CompoundButton notifies only when
            // the state changes, so the setChecked calls inside, which repeat the new state, do
            // not fire this listener again. Both edit-mode branches make the same changes.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!finalHolder.checkBox.isChecked()) {

                        if (managerInstance.getIs_edit_mode() == 1) {
                            finalHolder.checkBox.setChecked(false);
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        } else {
                            finalHolder.checkBox.setChecked(false);
                            Log.e("summray bar", "fdfg");
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        }
                    } else {
                        mIdMap.put(checkListItems.get(position).getCollection_name(), position);
                        finalHolder.checkBox.setChecked(true);
                        Log.e("summray bar", "fdfgfdhgh");
                        SurveyNames.remove(checkListItems.get(position).getCollection_name());
                    }

                }
            });


            // Clicking the label area toggles the box. Because setChecked changes the state, the
            // box listener above runs first and records the change, and then this handler records
            // it again. An untick through the label therefore adds the name to SurveyNames twice,
            // and a re-tick through the label removes it twice. The map put and remove give the
            // same result either way.
            holder.tx_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.checkBox.isChecked()) {

                        if (managerInstance.getIs_edit_mode() == 1) {
                            finalHolder.checkBox.setChecked(false);
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        } else {
                            finalHolder.checkBox.setChecked(false);
                            Log.e("summray bar", "fdfg");
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        }
                    } else {
                        mIdMap.put(checkListItems.get(position).getCollection_name(), position);
                        finalHolder.checkBox.setChecked(true);
                        Log.e("summray bar", "fdfgfdhgh");
                        SurveyNames.remove(checkListItems.get(position).getCollection_name());
                    }

                }
            });


            return convertView;
        }


        /**
         * Holds the four child views of a row so that rebinding a recycled view skips
         * findViewById; getView stores it as the row's tag.
         */
        private class ViewHolder {

            private CheckBox checkBox;
            private TextView photCount;
            private LinearLayout tx_linearlayout;
            private TextView collectionName;

            public ViewHolder(View v) {
                checkBox = (CheckBox) v.findViewById(R.id.check);
                collectionName = (TextView) v.findViewById(R.id.name);
                photCount = (TextView) v.findViewById(R.id.photCount);
                tx_linearlayout = v.findViewById(R.id.tx_linearlayout);
            }
        }


    }

    /**
     * Rows for discard mode, using the discard list item layout. Outside edit mode, or in edit
     * mode with no stored surveys, every row is locked unticked except the one named exactly
     * "Purchase Price", which starts unticked and can be ticked. In edit mode, rows with stored
     * photos are shown ticked and locked. A recycled row is not reset first; it keeps its old
     * state until a branch below sets it.
     */
    public class DiscardViewAdapter extends ArrayAdapter<CollectionPhotoCheckList> {
        private int selectedPosition = -1;
        private Activity activity;
        private List<CollectionPhotoCheckList> checkListItems;

        /**
         * Keeps the activity for the inflater lookup and the same row list the activity holds.
         */
        public DiscardViewAdapter(Activity act, int textViewResourceId, List<CollectionPhotoCheckList> checkListItems) {
            super(act, textViewResourceId, checkListItems);
            activity = act;
            this.checkListItems = checkListItems;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.photo_discard_check_list_item, parent, false);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else

            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Outside edit mode every row is first locked unticked, and then the purchase price
            // row alone is unlocked.
            if (managerInstance.getIs_edit_mode() != 1) {

                holder.checkBox.setTag(position);
                holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                holder.photCount.setVisibility(View.GONE);

                holder.tx_linearlayout.setClickable(false);
                holder.tx_linearlayout.setEnabled(false);
                holder.checkBox.setChecked(false);
                holder.checkBox.setClickable(false);
                holder.checkBox.setEnabled(false);


                // The name is compared exactly and case-sensitively with "Purchase Price"; any
                // other spelling stays locked.
                if (checkListItems.get(position).getCollection_name().equals("Purchase Price")){
                    holder.tx_linearlayout.setClickable(true);
                    holder.tx_linearlayout.setEnabled(true);
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setClickable(true);
                    holder.checkBox.setEnabled(true);

                }else {
                    // Locked rows are taken out of mIdMap so that saveProduct does not save them.
                    if (mIdMap.containsKey(checkListItems.get(position).getCollection_name()))
                        mIdMap.remove(checkListItems.get(position).getCollection_name());
                }
            } else if (managerInstance.getIs_edit_mode() == 1 ) {

                // Edit mode uses the saved product's surveys only when at least one is stored;
                // otherwise the final else branch binds the row as outside edit mode.
                List<SelectedSurvey> mySurvey = dbHelper.getSelectedSurveyById(managerInstance.getProductId());

                if (mySurvey != null && mySurvey.size() > 0  ) {

                    if (!managerInstance.getProductId().equals("0") && managerInstance.getProductId().length() != 0) {


                        List<SelectedSurvey> mySelect = dbHelper.getSelectedSurveyById(managerInstance.getProductId());
                        if (mySelect != null) {

                            for (int s = 0; s < mySelect.size(); s++) {

                                List<ProductImageType> surveyImages = dbHelper.getProductImagesType(managerInstance.getProductId(), mySelect.get(s).getName());

                                if (surveyImages != null) {
                                    // The first stored image's type matches this row, so the row
                                    // shows its photo count and is locked ticked. It is not put
                                    // into mIdMap here; in edit mode, saveProduct takes the stored
                                    // surveys from the database instead.
                                    if (surveyImages.get(0).getImage_type().equals(checkListItems.get(position).getCollection_name())) {

                                        Log.e("name", checkListItems.get(position).getCollection_name() + surveyImages.size());
                                        holder.collectionName.setText(checkListItems.get(position).getCollection_name());


                                        holder.checkBox.setTag(position);
                                        holder.tx_linearlayout.setClickable(false);
                                        holder.tx_linearlayout.setEnabled(false);
                                        holder.checkBox.setChecked(true);
                                        holder.checkBox.setClickable(false);
                                        holder.checkBox.setEnabled(false);
                                        Log.d("checked line", "--a");

                                        // Plural text for more than one image and singular text
                                        // otherwise, as in the regular adapter.
                                        if (surveyImages.size() > 1) {
                                            holder.photCount.setVisibility(View.VISIBLE);
                                            holder.photCount.setText(surveyImages.size() + getResources().getString(R.string.photos_sml_txt));
                                        } else {
                                            holder.photCount.setVisibility(View.VISIBLE);
                                            holder.photCount.setText(surveyImages.size() + getResources().getString(R.string.photo_sml_txt));
                                        }

                                    } else {

                                        // Images exist for this survey but belong to another
                                        // entry. Every row except purchase price is locked
                                        // unticked. Purchase price is unlocked only while it is
                                        // not already ticked, which keeps a tick set for an
                                        // earlier survey in the loop.
                                        if (!checkListItems.get(position).getCollection_name().equals("Purchase Price")) {
                                            holder.checkBox.setTag(position);
                                            holder.tx_linearlayout.setClickable(false);
                                            holder.tx_linearlayout.setEnabled(false);
                                            holder.checkBox.setChecked(false);
                                            holder.checkBox.setClickable(false);
                                            holder.checkBox.setEnabled(false);
                                            holder.photCount.setVisibility(View.GONE);

                                            holder.collectionName.setText(checkListItems.get(position).getCollection_name());

                                        }

                                        if (checkListItems.get(position).getCollection_name().equals("Purchase Price") && !holder.checkBox.isChecked()) {

                                            holder.checkBox.setTag(position);
                                            holder.tx_linearlayout.setClickable(true);
                                            holder.tx_linearlayout.setEnabled(true);
                                            holder.checkBox.setChecked(false);
                                            holder.checkBox.setClickable(true);
                                            holder.checkBox.setEnabled(true);
                                            holder.photCount.setVisibility(View.GONE);

                                            holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                                        }

                                    }
                                } else if (mySelect.get(s).getName().equals(checkListItems.get(position).getCollection_name())) {


                                    holder.checkBox.setTag(position);
                                    holder.tx_linearlayout.setClickable(true);
                                    holder.tx_linearlayout.setEnabled(true);
                                    holder.checkBox.setChecked(true);
                                    holder.checkBox.setClickable(true);
                                    holder.checkBox.setEnabled(true);
                                    holder.photCount.setVisibility(View.VISIBLE);
                                    holder.photCount.setText("0 " + getResources().getString(R.string.photo_compare_txt));
                                    holder.collectionName.setText(checkListItems.get(position).getCollection_name());


                                    Log.d("checked line", "--b");


                                } else {

                                    // Neither images nor a name match for this survey, so the same
                                    // lock-or-unlock rule applies as for images of another entry.
                                    if (!checkListItems.get(position).getCollection_name().equals("Purchase Price")) {
                                        holder.checkBox.setTag(position);
                                        holder.tx_linearlayout.setClickable(false);
                                        holder.tx_linearlayout.setEnabled(false);
                                        holder.checkBox.setChecked(false);
                                        holder.checkBox.setClickable(false);
                                        holder.checkBox.setEnabled(false);
                                        holder.photCount.setVisibility(View.GONE);

                                        holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                                    }

                                    if (checkListItems.get(position).getCollection_name().equals("Purchase Price") && !holder.checkBox.isChecked()) {

                                        holder.checkBox.setTag(position);
                                        holder.tx_linearlayout.setClickable(true);
                                        holder.tx_linearlayout.setEnabled(true);
                                        holder.checkBox.setChecked(false);
                                        holder.checkBox.setClickable(true);
                                        holder.checkBox.setEnabled(true);
                                        holder.photCount.setVisibility(View.GONE);
                                        holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                                    }
                                }
                            }
                        }
                    }

                } else {

                    // No stored surveys exist for the product, so rows are bound exactly as
                    // outside edit mode.
                    holder.checkBox.setTag(position);
                    holder.collectionName.setText(checkListItems.get(position).getCollection_name());
                    holder.photCount.setVisibility(View.GONE);

                    holder.tx_linearlayout.setClickable(false);
                    holder.tx_linearlayout.setEnabled(false);
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setClickable(false);
                    holder.checkBox.setEnabled(false);


                    if (checkListItems.get(position).getCollection_name().equals("Purchase Price")) {
                        holder.tx_linearlayout.setClickable(true);
                        holder.tx_linearlayout.setEnabled(true);
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setClickable(true);
                        holder.checkBox.setEnabled(true);

                    } else {
                        if (mIdMap.containsKey(checkListItems.get(position).getCollection_name()))
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                    }
                }
            }



            final ViewHolder finalHolder = holder;
            // An OnClickListener on the box runs only on user clicks, after the box has already
            // toggled itself. So isChecked here reads the new state, binding never triggers it,
            // and the setChecked calls only repeat that state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!finalHolder.checkBox.isChecked()) {

                        if (managerInstance.getIs_edit_mode() == 1) {
                            finalHolder.checkBox.setChecked(false);
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        } else {
                            finalHolder.checkBox.setChecked(false);
                            Log.e("summray bar", "fdfg");
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        }
                    } else {
                        mIdMap.put(checkListItems.get(position).getCollection_name(), position);
                        finalHolder.checkBox.setChecked(true);
                        Log.e("summray bar", "fdfgfdhgh");
                        SurveyNames.remove(checkListItems.get(position).getCollection_name());
                    }
                }
            });

            // The label area toggles the box itself. The box has no change listener in this
            // adapter, so this handler is the only record of a label click, and each toggle
            // updates SurveyNames once.
            holder.tx_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.checkBox.isChecked()) {

                        if (managerInstance.getIs_edit_mode() == 1) {
                            finalHolder.checkBox.setChecked(false);
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        } else {
                            finalHolder.checkBox.setChecked(false);
                            Log.e("summray bar", "fdfg");
                            mIdMap.remove(checkListItems.get(position).getCollection_name());
                            SurveyNames.add(checkListItems.get(position).getCollection_name());
                        }
                    } else {
                        mIdMap.put(checkListItems.get(position).getCollection_name(), position);
                        finalHolder.checkBox.setChecked(true);
                        Log.e("summray bar", "fdfgfdhgh");
                        SurveyNames.remove(checkListItems.get(position).getCollection_name());
                    }

                }
            });


            return convertView;
        }


        private class ViewHolder {

            private CheckBox checkBox;
            private TextView photCount;
            private LinearLayout tx_linearlayout;
            private TextView collectionName;

            public ViewHolder(View v) {
                checkBox = (CheckBox) v.findViewById(R.id.check);
                collectionName = (TextView) v.findViewById(R.id.name);
                photCount = (TextView) v.findViewById(R.id.photCount);
                tx_linearlayout = v.findViewById(R.id.tx_linearlayout);
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_session, menu);
        return true;
    }

    /**
     * The done item saves the product and moves on. The home arrow goes through onBackPressed, so
     * it takes the same route as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_done:
                saveProduct();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Saves the product in one pass: snapshot the ticked rows, create or load the product, and
     * fill its fields from the manager and preferences. It then prunes and inserts the survey
     * rows, writes the product and picks the next screen. A product insert returning 0 or -1 stops
     * before navigation and leaves this screen open without a message; an exception shows a toast
     * instead.
     */
    private void saveProduct() {

        // Builds selected_checklist_map and the position and name strings from mIdMap; the call
        // inside the log repeats that work and returns the same string.
        getSelectedItemPostions();
        Log.e("selected itme", getSelectedItemPostions());

        try {
            // The session id from preferences, "0" when none is stored; only a new product is
            // given it.
            String sessionId = PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0");
            // creating a product and adding to the feeds
            Product product = new Product();
            int is_edit_mode = 0;
            // A product id of "0" or "" means a new product. A random id is made and written back
            // to the manager so that later screens and the rest of this method use it. Otherwise
            // the stored product is loaded, and is_edit_mode becomes 1 for insertProduct. This
            // local flag follows the product id, while the survey pruning and navigation below
            // follow the manager's own edit-mode flag.
            if (managerInstance.getProductId().equals("0") || managerInstance.getProductId().length() == 0) {
                product.setProduct_id(Utils.getRandomId());
                managerInstance.setProductId(product.getProduct_id());
                product.setSession_id(sessionId);
            } else {
                product = dbHelper.getProductByProductId(managerInstance.getProductId());
                product.setProduct_id(managerInstance.getProductId());
                is_edit_mode = 1;
            }


            // Barcoded products store the barcode and never count as missing a name. Non-barcoded
            // products store the name and count as missing it when it equals the "unknown" string,
            // ignoring case.
            if (managerInstance.getCollectionType().equalsIgnoreCase("Barcoded")) {
                product.setBarcode(managerInstance.getBarcode());
                product.setCategory(managerInstance.getCategory());
                product.setIs_name_missing("false");
            } else {
                product.setProduct_name(managerInstance.getProductName());
                product.setCategory(managerInstance.getCategory());
                if (managerInstance.getProductName().equalsIgnoreCase(getResources().getString(R.string.unknown))) {
                    product.setIs_name_missing("true");
                } else {
                    product.setIs_name_missing("false");
                }
            }

            // Discard products are saved with photo and price not missing; all others start with
            // both marked missing.
            if(PrefsWrapper.with(getApplicationContext()).getInt("IS_DISCARD",0)==1 || is_discard.equals("1")){
                product.setIs_photo_missing("false");
                product.setIs_price_missing("false");
            }else {
                product.setIs_photo_missing("true");
                product.setIs_price_missing("true");
            }


            product.setIs_mismatch(managerInstance.getIsMismatch());

            product.setTimezone(Utils.getCurrentTimeZone());
            // Latitude and longitude come from the inherited getters and are stored as strings.
            product.setLattitude(String.valueOf(getLatitude()));
            product.setLongitude(String.valueOf(getLongitude()));
            product.setCreated_by(mPrefWrapper.getString("email", ""));
            product.setCreated(Utils.getCurrentTimeStamp());


            // Dup flag: "0" for discard products and for non-barcoded products in India; every
            // other product copies the IS_DUP preference, 0 when unset. Example: a barcoded
            // product in India with IS_DUP 1 stores "1".
            if(PrefsWrapper.with(getApplicationContext()).getInt("IS_DISCARD",0)==1 || is_discard.equals("1")){

                product.setIs_dup("0");

            }else {
                if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals("India")) {
                    if (managerInstance.getCollectionType().equalsIgnoreCase("Barcoded")) {
                        product.setIs_dup(String.valueOf(mPrefWrapper.getInt("IS_DUP", 0)));
                    } else {
                        product.setIs_dup("0");
                    }
                } else {
                    product.setIs_dup(String.valueOf(mPrefWrapper.getInt("IS_DUP", 0)));
                }

            }


            product.setCountry_photo_taken(String.valueOf(mPrefWrapper.getString("COUNTRY", "")));
            // Like the discard checks above, the "is_discard" extra counts as well as the stored
            // preference.
            product.setIs_discard(is_discard.equals("1") ? "1" : String.valueOf(mPrefWrapper.getInt("IS_DISCARD", 0)));
            product.setIs_selected(duplicate);
            // Either branch stores the value of added_time, which is "0" when the extra was
            // missing.
            if (added_time.equals("0"))
                product.setDup_date("0");
            else
                product.setDup_date(added_time);

            product.setIs_purchase_price("0");

            // Names that end up in the product's selected survey ids. They are filled below, from
            // the database in edit mode and from the selection otherwise.
            List<String> selected_survey_names = new ArrayList<>();
            // In edit mode (the manager's flag), names already stored are removed from
            // selected_checklist_map so they are not inserted twice. Any stored name the user
            // unticked, and so found in SurveyNames, has its survey row deleted.
            if (managerInstance.getIs_edit_mode() == 1) {
                List<SelectedSurvey> storedSurveys = dbHelper.getSelectedSurveyById(managerInstance.getProductId());

                for (int i = 0; i < storedSurveys.size(); i++) {
                    if (selected_checklist_map.get(storedSurveys.get(i).getName()) != null) {
                        selected_checklist_map.remove(storedSurveys.get(i).getName());
                    }
                    if (SurveyNames.contains(storedSurveys.get(i).getName())) {
                        Boolean delete = dbHelper.deleteSelectSurvey(managerInstance.getProductId(), storedSurveys.get(i).getName());
                        Log.e("summry true", "fff" + dbHelper.deleteSelectSurvey(managerInstance.getProductId(), storedSurveys.get(i).getName()));
                        if (delete) {

                        }

                    }
                }


            }


            boolean isInserted = false;
            // Each remaining selected entry becomes a survey row, with the collection id, name,
            // minimum photo amount and order copied as strings. isInserted turns true once any
            // insert returns an id other than 0 or -1.
            for (Map.Entry<String, CollectionPhotoCheckList> col : selected_checklist_map.entrySet()) {
                CollectionPhotoCheckList clist = col.getValue();

                SelectedSurvey selectedSurveyobj = new SelectedSurvey();
                selectedSurveyobj.setProduct_id(product.getProduct_id());
                selectedSurveyobj.setCol_id(String.valueOf(clist.getCollection_id()));
                selectedSurveyobj.setName(clist.getCollection_name());
                selectedSurveyobj.setMin_value(String.valueOf(clist.getPhoto_amount_from()));
                selectedSurveyobj.setOrder(String.valueOf(clist.getOrder()));
                long id = dbHelper.insertProductSurvey(selectedSurveyobj);
                if (id != 0 && id != -1)
                    isInserted = true;
            }

            // In edit mode the names are read back from the database after the deletes and inserts
            // above, so they cover kept, new and still-stored rows. Otherwise they are the
            // selection's keys, trimmed. Example: stored {Front, Price}, with Price unticked and
            // Back ticked, gives Front and Back.
            if (managerInstance.getIs_edit_mode() == 1) {
                List<SelectedSurvey> storedSurveys = dbHelper.getSelectedSurveyById(managerInstance.getProductId());
                for (int i = 0; i < storedSurveys.size(); i++) {
                    selected_survey_names.add(storedSurveys.get(i).getName().trim());
                }
            } else {


                for (Map.Entry<String, CollectionPhotoCheckList> col : selected_checklist_map.entrySet()) {
                    selected_survey_names.add(col.getKey().trim());


                }

            }
            // MRP is cleared unless an RRP or MRP entry, in either case, is among the selected
            // names.
            if(!selected_survey_names.contains(getResources().getString(R.string.rrp_sml_txt)) && !selected_survey_names.contains(getResources().getString(R.string.mrp_sml_txt)) && !selected_survey_names.contains(getResources().getString(R.string.rrp)) && !selected_survey_names.contains(getResources().getString(R.string.mrp))){
                    product.setMrp("");
            }


            // Utils.commasSeparatedString joins the names into the product's selected survey ids
            // before the product row is written.
            product.setSelected_survey_ids(Utils.commasSeparatedString(selected_survey_names));
            // is_edit_mode from above is passed through to insertProduct; only a returned id other
            // than 0 or -1 counts as saved.
            long id = dbHelper.insertProduct(product, is_edit_mode);
            if (id != 0 && id != -1) {
                // The manager gets the names from this screen's selection, while its checklist map
                // below is rebuilt from the database.
                managerInstance.setSelected_survey_names(checked_item_names);
                managerInstance.setProductId(String.valueOf(product.getProduct_id()));

                // Pairs each stored survey with the checklist entry whose collection name matches
                // it ignoring case, keyed by the stored name. Stored names with no entry in
                // colPhotoCheckList are left out. Example: stored "front" and checklist "Front"
                // give key "front" mapped to the Front entry.
                List<SelectedSurvey> selectedSurveys = dbHelper.getSelectedSurveyById(managerInstance.getProductId());
                selected_checklist_map.clear();
                for (int i = 0; i < colPhotoCheckList.size(); i++) {

                    for(int j=0;j<selectedSurveys.size();j++){

                        if(colPhotoCheckList.get(i).getCollection_name().equalsIgnoreCase(selectedSurveys.get(j).getName())){
                            selected_checklist_map.put(selectedSurveys.get(j).getName(), colPhotoCheckList.get(i));
                        }

                    }
                }

                // From here on, the manager holds the database-backed map for the screens that
                // follow.
                managerInstance.setSelected_checklist_map(selected_checklist_map);
                if (managerInstance != null) {
                    // here we are check if we already in edit mode then after changing the photo checklist
                    // we directly go summary screen to show changes.
                    if (managerInstance.getIs_edit_mode() == 1) {
                        Intent intent = new Intent(PhotoChecklistActivity.this, SummaryActivity.class);
                        intent.putExtra("ProductId", managerInstance.getProductId());
                        intent.putExtra("from", "checklist");
                        startActivity(intent);
                        finish();
                    } else {

                        // Routing for a new product by the is_nophoto and is_noprice preferences,
                        // false when unset. Both set opens the summary, and only is_nophoto opens
                        // the price screen or the summary. Only is_noprice opens photo capture, or
                        // the summary for a discard product with nothing ticked. Neither set opens
                        // photo capture, or, for a discard product with nothing ticked, the price
                        // screen in India and the summary elsewhere.
                        if (PrefsWrapper.with(getApplicationContext()).getBoolean("is_nophoto", false) && PrefsWrapper.with(getApplicationContext()).getBoolean("is_noprice", false)) {
                            Intent intent = new Intent(PhotoChecklistActivity.this, SummaryActivity.class);
                            intent.putExtra("ProductId", product.getProduct_id());
                            intent.putExtra("from", "checklist");
                            startActivity(intent);
                            finish();
                        } else if (PrefsWrapper.with(getApplicationContext()).getBoolean("is_nophoto", false) && !PrefsWrapper.with(getApplicationContext()).getBoolean("is_noprice", false)) {

                            // In India both results of the MRP check open the price screen.
                            // Elsewhere the price screen opens only when an RRP entry is selected,
                            // and the summary opens otherwise.
                            if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equalsIgnoreCase("India")) {
                                if (selected_survey_names.contains(getResources().getString(R.string.mrp)) || selected_survey_names.contains(getResources().getString(R.string.mrp_sml_txt))) {

                                    Intent intent = new Intent(PhotoChecklistActivity.this, AddPriceActivity.class);
                                    intent.putExtra("from", "checklist");
                                    startActivity(intent);
                                    finish();

                                } else {
                                    Intent intent = new Intent(PhotoChecklistActivity.this, AddPriceActivity.class);
                                    intent.putExtra("from", "checklist");
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                if (selected_survey_names.contains(getResources().getString(R.string.rrp)) || selected_survey_names.contains(getResources().getString(R.string.rrp_sml_txt))) {

                                    Intent intent = new Intent(PhotoChecklistActivity.this, AddPriceActivity.class);
                                    intent.putExtra("from", "checklist");
                                    startActivity(intent);
                                    finish();


                                } else {
                                    Intent intent = new Intent(PhotoChecklistActivity.this, SummaryActivity.class);
                                    intent.putExtra("ProductId", managerInstance.getProductId());
                                    intent.putExtra("from", "checklist");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        } else if (!PrefsWrapper.with(getApplicationContext()).getBoolean("is_nophoto", false) && PrefsWrapper.with(getApplicationContext()).getBoolean("is_noprice", false)) {

                            if(PrefsWrapper.with(getApplicationContext()).getInt("IS_DISCARD",0)==1 || is_discard.equals("1")){
                              // getSelectedItemPostions runs again here, rebuilding the selection
                              // from mIdMap and assigning a new map to selected_checklist_map. An
                              // empty result means no row is ticked.
                              if(getSelectedItemPostions().equals("")){
                                  Intent intent = new Intent(PhotoChecklistActivity.this, SummaryActivity.class);
                                  intent.putExtra("ProductId", managerInstance.getProductId());
                                  intent.putExtra("from", "checklist");
                                  startActivity(intent);
                                  finish();
                              }else {
                                  Intent intent = new Intent(PhotoChecklistActivity.this, PhotoCaptureActivityEdit.class);
                                  intent.putExtra("from", "checklist");
                                  startActivity(intent);
                                  finish();
                              }

                            }else {
                                Intent intent = new Intent(PhotoChecklistActivity.this, PhotoCaptureActivityEdit.class);
                                intent.putExtra("from", "checklist");
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            if(PrefsWrapper.with(getApplicationContext()).getInt("IS_DISCARD",0)==1 || is_discard.equals("1")){

                                if(getSelectedItemPostions().equals("")){
                                    if(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "")
                                            .equalsIgnoreCase("India")){
                                        Intent intent = new Intent(PhotoChecklistActivity.this, AddPriceActivity.class);
                                        intent.putExtra("from", "checklist");
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        Intent intent = new Intent(PhotoChecklistActivity.this, SummaryActivity.class);
                                        intent.putExtra("ProductId", managerInstance.getProductId());
                                        intent.putExtra("from", "checklist");
                                        startActivity(intent);
                                        finish();
                                    }

                                }else {
                                    Intent intent = new Intent(PhotoChecklistActivity.this, PhotoCaptureActivityEdit.class);
                                    intent.putExtra("from", "checklist");
                                    startActivity(intent);
                                    finish();
                                }

                            }else {
                                Intent intent = new Intent(PhotoChecklistActivity.this, PhotoCaptureActivityEdit.class);
                                intent.putExtra("from", "checklist");
                                startActivity(intent);
                                finish();
                            }

                        }
                    }
                } else {
                    Intent intent = new Intent(PhotoChecklistActivity.this, SummaryActivity.class);
                    intent.putExtra("ProductId", managerInstance.getProductId());
                    intent.putExtra("from", "checklist");
                    startActivity(intent);
                    finish();
                }

            }
        } catch (Exception e) {

            // Any exception ends the save with this toast and leaves the screen open.
            e.printStackTrace();
            Toast.makeText(this, "The product could not be saved", Toast.LENGTH_SHORT).show();
        }


    }

    private void backPressed() {
        try {
            String productId = "0";
            if (managerInstance != null) {
                productId = managerInstance.getProductId();
                managerInstance.clearInstance();
            }
            Product prod = dbHelper.getProductByProductId(productId);
            if (prod != null) {
                Session session = dbHelper.getSessionById(prod.getSession_id(), PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
                if (session != null) {
                    Intent nextIntent = new Intent(this, SessionItemsActivity.class);
                    nextIntent.putExtra("current_session_id", prod.getSession_id());
                    nextIntent.putExtra("sessionStatus", session.getSession_status());
                    nextIntent.putExtra("comment", session.getCommnet());
                    startActivity(nextIntent);
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // The base handling runs first, and then takeMeBackTo finishes this screen or opens the
        // summary, depending on the "from" extra.
        super.onBackPressed();
        takeMeBackTo(from);
    }


    /**
     * Requests camera and fine-location permissions through Dexter and reacts to the report.
     * Granted location leads to a GPS check, a permanent denial offers the app's settings page,
     * and any other denial offers to ask again. The providers-changed receiver calls it, as do
     * checkGpsAndGetLocation on a 0,0 reading and onActivityResult when the location dialog is
     * cancelled.
     */
    private void checkForPermissions() {

        Dexter.withActivity(this)
                .withPermissions(

                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // permissionGrantedResponses is an inherited field, and only its first granted
                // response is inspected. When that response is fine location but not all
                // permissions are granted, the GPS check runs here, because the all-granted branch
                // below will not run.
                permissionGrantedResponses = report.getGrantedPermissionResponses();
                if (permissionGrantedResponses.size() > 0) {
                    String location_perm = permissionGrantedResponses.get(0).getPermissionName();
                    Log.e("perm", location_perm);
                    if (location_perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (!report.areAllPermissionsGranted())
                            checkGpsAndGetLocation();
                    }
                }

                if (report.areAllPermissionsGranted()) {
                    checkGpsAndGetLocation();

                } else if (report.isAnyPermissionPermanentlyDenied()) {

                    // A permanent denial cannot be asked again from the app, so the snackbar
                    // action opens this app's details page in system settings.
                    showSnackError("To continue using the app you\u2019ll need to turn on permissions", constraintLayoutbase, "TURN ON",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openSettings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                }
                            });
                } else {
                    // The permission was denied but can still be asked for, so the action simply
                    // repeats the request.
                    showSnackError("To continue using the app you\u2019ll need to turn on permissions", constraintLayoutbase, "TURN ON",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkForPermissions();
                                }
                            });

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing a rationale first.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();

    }

    /**
     * Uses the inherited GPS helper. A 0,0 reading is taken as no fix and restarts the permission
     * check. When location cannot be read at all, a snackbar offers enableLoc; it is kept in the
     * snackbar field so the providers-changed receiver can dismiss it. Exceptions are only
     * printed.
     */
    private void checkGpsAndGetLocation() {
        try {
            gps = getGPSInstance();

            if (gps.canGetLocation()) {
                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();

                if (latitude == 0 && longitude == 0) {
                    checkForPermissions();
                }
            } else {
                snackbar = showSnackError("Location is not enabled. Please turn on location in setting", constraintLayoutbase, "Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enableLoc();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Play services whether the current location settings satisfy a high-accuracy request.
     * When they can be fixed, it shows the system dialog for turning location on. connect returns
     * at once, and the settings result arrives later in the callback below.
     */
    private void enableLoc() {

        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval of 30 000 ms with a fastest rate of 5 000 ms. These values only describe the
        // request being checked, since no location updates are requested here.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // setAlwaysShow asks Play services to always show the resolution dialog for this request.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // Only the resolution case acts; success and unavailable settings leave things as
                // they are.
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(PhotoChecklistActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed with a dialog.
                        break;
                }
            }
        });

    }

    /**
     * The client is used only for the settings check in enableLoc, so connection events need no
     * handling.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 is the one passed to startResolutionForResult in enableLoc. A
        // cancelled dialog runs the permission and GPS check again, which brings the location
        // snackbar back while location is still off.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                checkForPermissions();
            }
        }
    }


    /**
     * Picks the back destination from the "from" value, ignoring case. Only the summary string
     * opens SummaryActivity for the manager's product id. Every other value, including "" when the
     * extra was missing, just finishes the screen.
     */
    private void takeMeBackTo(String from) {

        if (from.equalsIgnoreCase(getResources().getString(R.string.addnew))) {
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.scan_sml_txt))) {
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.foodLibrary))) {
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.foodLibrarysearch))) {
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.photo_compare_txt))) {
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.price_sml_txt))) {
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.summary_sml_txt))) {
            Intent intent = new Intent(PhotoChecklistActivity.this, SummaryActivity.class);
            intent.putExtra("ProductId", managerInstance.getProductId());
            intent.putExtra("from", "checklist");
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }
}
