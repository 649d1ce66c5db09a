package com.dalrodor.gates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.SummaryChecklistAdapter;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.Discard;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.SelectedSurvey;
import com.dalrodor.gates.models.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Summary of one saved product (extra "ProductId"): its details and the photo count of each
 * selected checklist entry, with buttons to edit it. The edit screens come back here with a new
 * SummaryActivity, so this one finishes when it opens them. Done and back return to the session
 * list when "from" is "sessionItem", and otherwise finish the product and return to Scan.
 */
public class SummaryActivity extends BaseActivity implements View.OnClickListener {

    private DatabaseHelper dbHelper;
    private PrefsWrapper prefs;
    private Product product;
    private String productId;
    private String from;
    private String tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        initActionBarWithBack(getString(R.string.title_activity_summary), (Toolbar) findViewById(R.id.toolbar));

        productId = getIntent().getStringExtra("ProductId");
        from = getIntent().getStringExtra("from");
        tab = getIntent().getStringExtra("tab");
        dbHelper = getDatabaseHelper(getApplicationContext());
        prefs = PrefsWrapper.with(getApplicationContext());
        product = dbHelper.getProductByProductId(productId);

        List<String> names = new ArrayList<>();
        HashMap<String, String> counts = new HashMap<>();
        for (SelectedSurvey survey : dbHelper.getSelectedSurveyById(productId)) {
            names.add(survey.getName());
            counts.put(survey.getName(), String.valueOf(dbHelper.getProductImagesCountById(productId, survey.getName())));
        }

        String country = prefs.getString(GatesConstants.COUNTRY, "");
        ((TextView) findViewById(R.id.summary_name)).setText(product.getProduct_name().length() != 0 ? product.getProduct_name() : product.getBarcode());
        ((TextView) findViewById(R.id.summary_category)).setText(getString(R.string.summary_label_value, getString(R.string.summary_category), product.getCategory()));
        ((TextView) findViewById(R.id.summary_barcode)).setText(getString(R.string.summary_label_value, getString(R.string.barcode), product.getBarcode()));
        ((TextView) findViewById(R.id.summary_price)).setText(getString(R.string.summary_label_value, getString(R.string.price), product.getPurchase_price()));
        ((TextView) findViewById(R.id.summary_mrp)).setText(getString(R.string.summary_label_value,
                getString(country.equals(getString(R.string.india)) ? R.string.mrp : R.string.rrp), product.getMrp()));
        ((TextView) findViewById(R.id.summary_comment)).setText(getString(R.string.summary_label_value, getString(R.string.comment),
                product.getComments() == null ? "" : product.getComments()));

        RecyclerView list = findViewById(R.id.summary_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SummaryChecklistAdapter(names, counts));

        findViewById(R.id.btn_comment).setOnClickListener(this);
        findViewById(R.id.btn_price).setOnClickListener(this);
        findViewById(R.id.btn_photos).setOnClickListener(this);
        findViewById(R.id.btn_checklist).setOnClickListener(this);
        findViewById(R.id.btn_rename).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.btn_photos).setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        // AddNewProduct saves the "unknown" label as the name when the collector did not know it.
        findViewById(R.id.btn_rename).setVisibility(product.getProduct_name().equals(getString(R.string.unknown)) ? View.VISIBLE : View.GONE);

        // The edit screens read the product from the feed manager, in edit mode.
        ProductFeedManager manager = ProductFeedManager.getInstance();
        manager.setProductId(productId);
        manager.setBarcode(product.getBarcode());
        manager.setProductName(product.getProduct_name());
        manager.setCategory(product.getCategory());
        manager.setIsMismatch(product.isIs_mismatch());
        manager.setCollectionType(product.getBarcode().length() == 0 ? GatesConstants.COLLECTION_TYPE_NON_BARCODE : GatesConstants.COLLECTION_TYPE_BARCODE);
        manager.setSelected_survey_names(Utils.commasSeparatedString(names));
        manager.setIs_edit_mode(1);

        storeDiscard();
    }

    /**
     * A product discarded at the duplicate check (IS_DISCARD 1) is logged once per barcode and
     * session, from what the scan saved. IS_DISCARD itself stays 1 until the product is left,
     * because the checklist and price screens opened from here still read it.
     */
    private void storeDiscard() {
        if (prefs.getInt(GatesConstants.IS_DISCARD, 0) != 1 || !product.getIs_discard().equals("1")) {
            return;
        }
        String sessionId = prefs.getString(GatesConstants.CURRENT_SESSION_ID, "0");
        for (Discard stored : dbHelper.getDiscardbyissent(sessionId)) {
            if (product.getBarcode().equals(stored.getBarcode())) {
                return;
            }
        }
        Discard discard = new Discard();
        discard.setBarcode(product.getBarcode());
        discard.setCountry(prefs.getString(GatesConstants.COUNTRY, ""));
        discard.setDate(prefs.getString(GatesConstants.TIME, ""));
        discard.setIs_sent(false);
        discard.setReq_id(prefs.getString(GatesConstants.REQ_ID, ""));
        discard.setIs_req(prefs.getInt(GatesConstants.IS_REQ, 0));
        discard.setDate_add(Utils.getCurrentDateTime());
        discard.setSession_id(sessionId);
        discard.setSession_status(String.valueOf(GatesConstants.SESSION_STATUS_OPEN));
        dbHelper.insertorUpdateDisCard(discard);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_comment:
                intent = new Intent(this, AddCommentActivity.class);
                intent.putExtra("comments", product.getComments());
                intent.putExtra("from", "comment");
                break;
            case R.id.btn_price:
                // AddPriceActivity needs purchase_value non-null in edit mode.
                intent = new Intent(this, AddPriceActivity.class);
                intent.putExtra("from", getString(R.string.summaryEdit));
                intent.putExtra("purchase_value", product.getPurchase_price());
                intent.putExtra("mrp_value", product.getMrp());
                intent.putExtra("per", product.getPer_unit());
                intent.putExtra("purchase_units", product.getPurchase_units());
                break;
            case R.id.btn_photos:
                intent = new Intent(this, PhotoCaptureActivityEdit.class);
                intent.putExtra("from", getString(R.string.summary_sml_txt));
                break;
            case R.id.btn_checklist:
                intent = new Intent(this, PhotoChecklistActivity.class);
                intent.putExtra("from", getString(R.string.summary_sml_txt));
                intent.putExtra("is_discard", product.getIs_discard());
                break;
            case R.id.btn_rename:
                // The food library and AddNewProduct rename editProductId while editcategory is
                // "1"; HomeActivity opens the food library tab when editUnknown is set.
                prefs.save("editcategory", "1");
                prefs.save("editProductId", productId);
                prefs.save("categoryname", product.getCategory());
                prefs.save("editUnknown", getString(R.string.finish));
                ProductFeedManager.clearInstance();
                intent = homeIntent();
                break;
            default:
                leave();
                return;
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /**
     * Ends work on this product. From a session item it reopens that session's list on the same
     * tab; otherwise HomeActivity goes to Scan because summaryFinish is set.
     */
    private void leave() {
        prefs.save(GatesConstants.IS_DISCARD, 0);
        ProductFeedManager.clearInstance();
        Intent intent;
        if ("sessionItem".equals(from)) {
            intent = new Intent(this, SessionItemsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("current_session_id", product.getSession_id());
            Session session = dbHelper.getSessionById(product.getSession_id(), prefs.getString(GatesConstants.COUNTRY, ""));
            if (session != null) {
                intent.putExtra("sessionStatus", session.getSession_status());
                intent.putExtra("comment", session.getCommnet());
            }
            intent.putExtra("tab", tab);
        } else {
            prefs.save("summaryFinish", getString(R.string.finish));
            intent = homeIntent();
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns to the running HomeActivity, whose onResume reads the prefs set above. A new Home
     * would clear editcategory when the old one is destroyed.
     */
    private Intent homeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
