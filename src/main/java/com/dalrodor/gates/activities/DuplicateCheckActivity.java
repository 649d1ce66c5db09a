/*
 * Shows a scanned barcode, warns when it was collected before, and sends the user on to the next
 * step. The creating intent supplies the barcode and a duplicate mode ("TOFF", "OFF" or "ON"), and
 * the stored "time" preference supplies the last collection time. initViews prepares the shared
 * ProductFeedManager singleton and wires the three buttons. Each button ends either in
 * startChecklistActivity, which hands the barcode, mismatch mark, added_time and duplicate mode to
 * PhotoChecklistActivity, or in saveProduct, which writes a Product row and opens SummaryActivity.
 * Preferences carry state between screens: "attempts_left" is reset to 0 by every button and back
 * path except the "no" button, "IS_DISCARD" records the "no" choice, and "is_mismatch" carries the
 * dialog's mark.
 */
package com.dalrodor.gates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.CollectionPhotoCheckList;
import com.dalrodor.gates.models.Product;

import java.util.List;

public class DuplicateCheckActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * added_time starts at "0", which means no earlier collection date. The other strings stay
     * null until onCreate fills them from the intent, preferences and resources.
     */
    String barcode, title, duplicate, time, added_time = "0";
    /**
     * Loaded from the "attempts_left" preference in initViews and read only by displayAttempts.
     */
    int attempts_done_count = 0;
    TextView attempts_left, barcode_text, dup_left;
    ImageView no_btn, yes_btn;
    PrefsWrapper mPrefWrapper;
    LinearLayout rel_btn_layout;
    Button btn_mark_as_mismatch;
    ProductFeedManager managerInstance;
    private DatabaseHelper dbHelper;
    /**
     * Filled on each "no" click with the country's barcode checklist entries. A null or empty list
     * means no entry blocks the checklist path.
     */
    private List<CollectionPhotoCheckList> colPhotoCheckList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate);
        // The intent must carry "duplicate", because initViews calls equals on it directly and a
        // missing extra throws a NullPointerException.
        barcode = getIntent().getStringExtra("barcode");
        duplicate = getIntent().getStringExtra("duplicate");
        // In "OFF" mode this value is shown as stored. In "ON" mode it is parsed as a long for
        // Utils.getDates.
        time = PrefsWrapper.with(getApplicationContext()).getString("time", "");
        title = getResources().getString(R.string.title_activity_duplicate_check);
        initActionBarWithBack(title, (Toolbar) findViewById(R.id.toolbar));
        initViews();
    }

    /**
     * init all the views & other
     * requirement
     */
    public void initViews() {
        mPrefWrapper = getUserSessionManager();
        dbHelper = getDatabaseHelper(getApplicationContext());
        managerInstance = ProductFeedManager.getInstance();
        // The manager is a shared singleton, so values set by earlier screens remain in it. Type
        // and category are overwritten here before saveProduct reads the category.
        managerInstance.setCollectionType("Barcoded");
        managerInstance.setCategory("Barcoded");

        attempts_done_count = mPrefWrapper.getInt("attempts_left", 0);
        // Cleared on entry, so IS_DISCARD is 1 for saveProduct only after a "no" click on this
        // screen.
        PrefsWrapper.with(getApplicationContext()).save("IS_DISCARD", 0);
        barcode_text = (TextView) findViewById(R.id.barcode_txt);
        attempts_left = (TextView) findViewById(R.id.attempts_left);
        dup_left = (TextView) findViewById(R.id.dup_left);
        rel_btn_layout = (LinearLayout) findViewById(R.id.rel_btn_layout);
        btn_mark_as_mismatch = (Button) findViewById(R.id.barcode_mistamatch_btn);
        no_btn = (ImageView) findViewById(R.id.no);
        yes_btn = (ImageView) findViewById(R.id.yes);

        attempts_left.setText("Collect Duplicate");
        // added_time is set only in the "OFF" branch and in the "ON" branch with IS_DUP non-zero.
        // Otherwise it stays "0", the value the checklist also uses when none is passed.
        if (!duplicate.equals("TOFF")) {
            if (duplicate.equals("OFF")) {
                added_time = time;
                dup_left.setText(getResources().getString(R.string.dup_barcode_found) + ".\n Last collected : " + time);
            } else if (duplicate.equals("ON")) {
                if (PrefsWrapper.with(getApplicationContext()).getInt("IS_DUP", 0) != 0) {
                    // Long.parseLong throws an uncaught NumberFormatException if "time" is empty
                    // (its default) or not numeric.
                    added_time = Utils.getDates(Long.parseLong(time));
                    dup_left.setText(getResources().getString(R.string.dup_barcode_found) + ". \nLast collected : " + added_time);
                }
            }
        }
        no_btn.setOnClickListener(this);
        yes_btn.setOnClickListener(this);
        btn_mark_as_mismatch.setOnClickListener(this);
        barcode_text.setText(barcode);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.no:
                // This must be saved before saveProduct runs, because saveProduct copies
                // IS_DISCARD into the product.
                PrefsWrapper.with(getApplicationContext()).save("IS_DISCARD", 1);
                colPhotoCheckList = dbHelper.getBarcodePhotoCheckListByCountry(PrefsWrapper.with(getApplicationContext())
                        .getString("COUNTRY", ""));
                boolean isCollect = true;
                // The checklist is skipped only when some non-barcoded entry is named "Purchase
                // Price". Example: entries [barcoded "Photo", non-barcoded "Purchase Price"] give
                // isCollect false and a direct save. A null or empty list, or one where every
                // "Purchase Price" entry is barcoded, keeps isCollect true.
                if (colPhotoCheckList != null && colPhotoCheckList.size() > 0) {

                    for (int i = 0; i < colPhotoCheckList.size(); i++) {
                        if (!colPhotoCheckList.get(i).isIs_barcded()) {
                            if (colPhotoCheckList.get(i).getCollection_name().equals("Purchase Price")) {
                                isCollect = false;
                                break;
                            }
                        }
                    }
                }
                if (isCollect) {
                    startChecklistActivity();
                    finish();
                } else {
                    saveProduct();
                }

                break;

            case R.id.yes:
                // Confirms collecting the duplicate, resetting the attempts counter before moving
                // on to the checklist.
                PrefsWrapper.with(this).save("attempts_left", 0);
                startChecklistActivity();
                break;

            case R.id.barcode_mistamatch_btn:
                displayPopUp();
                break;

            default:
                break;
        }
    }

    private void saveProduct() {
        try {
            int isUpdate;
            String sessionId = PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0");
            Product collBarcodeChecklistProducts = new Product();
            // A product id of "0" or "" means no product is in progress. In that case a new random
            // id is made, stored back in the manager, and the row is inserted with isUpdate 0.
            // Otherwise the existing row is loaded and updated with isUpdate 1, and a null from
            // getProductByProductId ends in the catch below.
            if (managerInstance.getProductId().equals("0") || managerInstance.getProductId().length() == 0) {
                collBarcodeChecklistProducts.setProduct_id(Utils.getRandomId());
                managerInstance.setProductId(collBarcodeChecklistProducts.getProduct_id());
                collBarcodeChecklistProducts.setSession_id(sessionId);

                isUpdate = 0;
            } else {
                isUpdate = 1;
                collBarcodeChecklistProducts = dbHelper.getProductByProductId(managerInstance.getProductId());
                collBarcodeChecklistProducts.setProduct_id(managerInstance.getProductId());

            }
            collBarcodeChecklistProducts.setBarcode(managerInstance.getBarcode());
            collBarcodeChecklistProducts.setCategory(managerInstance.getCategory());
            collBarcodeChecklistProducts.setIs_name_missing("false");
            collBarcodeChecklistProducts.setIs_photo_missing("false");
            collBarcodeChecklistProducts.setIs_price_missing("false");
            // Taken from the manager as it stands. Unlike startChecklistActivity, this path does
            // not copy the "is_mismatch" preference first.
            collBarcodeChecklistProducts.setIs_mismatch(managerInstance.getIsMismatch());
            collBarcodeChecklistProducts.setTimezone(Utils.getCurrentTimeZone());
            collBarcodeChecklistProducts.setLattitude(String.valueOf(getLatitude()));
            collBarcodeChecklistProducts.setLongitude(String.valueOf(getLongitude()));
            collBarcodeChecklistProducts.setCreated_by(mPrefWrapper.getString("email", ""));
            collBarcodeChecklistProducts.setCreated(Utils.getCurrentTimeStamp());
            collBarcodeChecklistProducts.setIs_dup("0");
            collBarcodeChecklistProducts.setCountry_photo_taken(String.valueOf(mPrefWrapper.getString("COUNTRY", "")));
            // saveProduct is reached only from the "no" button, which saved IS_DISCARD as 1, so
            // this is "1". is_selected then stores the raw duplicate mode string.
            collBarcodeChecklistProducts.setIs_discard(String.valueOf(mPrefWrapper.getInt("IS_DISCARD", 0)));
            collBarcodeChecklistProducts.setIs_selected(duplicate);
            if (added_time.equals("0")) {
                collBarcodeChecklistProducts.setDup_date("0");
            } else {
                collBarcodeChecklistProducts.setDup_date(added_time);
            }


            collBarcodeChecklistProducts.setMrp("");

            collBarcodeChecklistProducts.setSelected_survey_ids("");
            collBarcodeChecklistProducts.setIs_purchase_price("1");
            // insertProduct receives the isUpdate flag. Only a result other than 0 and -1 counts
            // as success; on failure the screen stays open with no message.
            long insertToDb = dbHelper.insertProduct(collBarcodeChecklistProducts, isUpdate);

            if (insertToDb != 0 && insertToDb != -1) {
                // Stored again so the manager matches the ProductId extra passed to
                // SummaryActivity.
                managerInstance.setProductId(collBarcodeChecklistProducts.getProduct_id());
                Intent summaryIntent = new Intent(this, SummaryActivity.class);
                summaryIntent.putExtra("ProductId", managerInstance.getProductId());
                summaryIntent.putExtra("from", "scan");
                startActivity(summaryIntent);
                finish();

            }
        } catch (Exception e) {
            // Any exception, including one from a null product, is printed and the user is told
            // that nothing was saved. The screen stays open.
            e.printStackTrace();
            Toast.makeText(this, "The product could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Check the entries and start the
     * PhotoChecklistActivity
     */
    private void startChecklistActivity() {
        // Re-fetching the singleton and resetting type and category gives the same state whether
        // this is called from a button or from the dialog.
        managerInstance = ProductFeedManager.getInstance();
        managerInstance.setCollectionType("Barcoded");
        managerInstance.setCategory("Barcoded");
        managerInstance.setBarcode(barcode);
        // The mismatch mark moves from the preference to the manager, and the preference goes back
        // to "0", so each mark is used once. The dialog's continue button must set it to "1"
        // before calling here.
        managerInstance.setIsMismatch(PrefsWrapper.with(this).getString("is_mismatch", "0"));
        PrefsWrapper.with(this).save("is_mismatch", "0");

        Intent i = new Intent(this, PhotoChecklistActivity.class);
        i.putExtra("from", "scan");
        // added_time is "0" unless initViews found an earlier collection time.
        i.putExtra("added_time", added_time);
        i.putExtra("duplicate", duplicate);
        startActivity(i);
        finish();
    }

    /**
     * display the no of attempts left
     */

    private void displayAttempts() {
        // For counts 1 to 3, shows DEFAULT_ATTEMPTS minus the count, so a count of 2 shows
        // DEFAULT_ATTEMPTS - 2 followed by the attempts_left string. A count of 0 shows the full
        // DEFAULT_ATTEMPTS, and any other count leaves the text unchanged.
        switch (attempts_done_count) {
            case 1:
                attempts_left.setText((GatesConstants.DEFAULT_ATTEMPTS - attempts_done_count)
                        + " " + getResources().getString(R.string.attempts_left));
                break;

            case 2:
                attempts_left.setText((GatesConstants.DEFAULT_ATTEMPTS - attempts_done_count)
                        + " " + getResources().getString(R.string.attempts_left));
                break;

            case 3:
                attempts_left.setText((GatesConstants.DEFAULT_ATTEMPTS - attempts_done_count)
                        + " " + getResources().getString(R.string.attempts_left));
                break;

            case 0:
                attempts_left.setText(GatesConstants.DEFAULT_ATTEMPTS + " " + getResources().getString(R.string.attempts_left));
                break;
        }
    }

    /**
     * on user press the back of the toolbar
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            backPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void backPressed() {
        // Resets the attempts counter before closing.
        PrefsWrapper.with(this).save("attempts_left", 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; backPressed then resets the attempts counter and
        // calls finish.
        super.onBackPressed();
        backPressed();
    }

    /**
     * this method is used for showing
     * a pop up when clicked on a mark
     * as mismatch button.
     */
    private void displayPopUp() {

        showDialog();

    }

    /**
     * shows an alert dialog and asks the user whether
     * he want to discard this page or not
     */
    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, since the dialog supplies its own container through setView.
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(dialogView);

        TextView cancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
        TextView continueTxt = (TextView) dialogView.findViewById(R.id.txt_continue);

        final AlertDialog alert = builder.create();
        alert.show();

        // Listener of the cancel button
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel resets the attempts counter and closes both the dialog and this screen
                // without saving anything.
                PrefsWrapper.with(DuplicateCheckActivity.this).save("attempts_left", 0);

                alert.dismiss();
                finish();
            }
        });

        // Listener of the continue button
        continueTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrefsWrapper.with(DuplicateCheckActivity.this).save("attempts_left", 0);
                // Saved before startChecklistActivity, which reads "is_mismatch" into the manager
                // and then clears the preference; reversing the order would lose the mark.
                PrefsWrapper.with(DuplicateCheckActivity.this).save("is_mismatch", "1");

                startChecklistActivity();
                alert.dismiss();
            }
        });

    }
}
