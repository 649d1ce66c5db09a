/*
 * Collects a name and optional category for a product without a barcode, either for a new entry or
 * to edit one whose id sits in shared preferences. onCreate loads the current country's categories
 * into a spinner headed by an "optional" label. It also wires listeners that keep the keyboard,
 * the field error and the "unknown name" checkbox in step with the name field. The done action
 * validates first. In edit mode it then updates the stored product and opens its summary;
 * otherwise it puts the name and category into the ProductFeedManager singleton and opens the
 * photo checklist. Back returns to the food library for the category this screen was opened with.
 */
package com.dalrodor.gates.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.NonBarcodeCategory;
import com.dalrodor.gates.models.Product;

import java.util.List;

public class AddNewProduct extends BaseActivity {

    private TextInputEditText product_name;
    private CheckBox dont_know_name;
    private Spinner categorySpinner;
    private List<NonBarcodeCategory> nonBarcodeCategories;
    private DatabaseHelper dbHelper;
    private CoordinatorLayout constraintLayout;
    private TextInputLayout product_nameInputLayout;
    /**
     * Category name received from the food library, kept only so onBackPressed can reopen that
     * library on the same category.
     */
    private String categoryName;
    /**
     * Held so the spinner touch listener, an anonymous class, can pass this activity to
     * dismissKeyboard.
     */
    private AppCompatActivity appCompatActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_product);

        appCompatActivity = this;

        initActionBarWithBack(getString(R.string.add_new_prod), (Toolbar) findViewById(R.id.toolbar));

        categoryName = getIntent().getStringExtra("categoryName");
        dbHelper = getDatabaseHelper(getApplicationContext());

        product_name = (TextInputEditText) findViewById(R.id.product_name);
        dont_know_name = (CheckBox) findViewById(R.id.no_product_name);
        categorySpinner = (Spinner) findViewById(R.id.category_list);
        constraintLayout = (CoordinatorLayout) findViewById(R.id.constraintLayout);
        product_nameInputLayout = (TextInputLayout) findViewById(R.id.product_nameInputLayout);

        // Categories are filtered by the country saved in preferences under "COUNTRY".
        nonBarcodeCategories = dbHelper.getNonBarcodeCategoriesByCountry(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));

        if (nonBarcodeCategories != null && nonBarcodeCategories.size() != 0) {

            // One slot longer than the category list because index 0 holds the "optional" label
            // and category i sits at i + 1. For example, three categories give four labels, and
            // spinner position 2 shows category index 1.
            String[] strings = new String[nonBarcodeCategories.size() + 1];
            strings[0] = getResources().getString(R.string.optinal);
            for (int i = 0; i < nonBarcodeCategories.size(); i++) {
                strings[i + 1] = nonBarcodeCategories.get(i).getCategory_name();
            }
            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(AddNewProduct.this,
                    R.layout.spinner_item_states, strings);
            categoryAdapter.setDropDownViewResource(R.layout.spinner_item);
            categorySpinner.setAdapter(categoryAdapter);
        } else {
            // A country without categories gets the "optional" label alone, so the spinner always
            // has an adapter and a selection.
            categorySpinner.setAdapter(new ArrayAdapter<String>(AddNewProduct.this,
                    R.layout.spinner_item_states, new String[]{getResources().getString(R.string.optinal)}));
        }

        // Edit mode preselects the stored category by matching its name against the labels built
        // above. A name not among them leaves the "optional" label selected.
        if (PrefsWrapper.with(getApplicationContext()).getString("editcategory", "").equals("1")) {

            if (!PrefsWrapper.with(getApplicationContext()).getString("categoryname", "").equals("")) {
                String category_name = PrefsWrapper.with(getApplicationContext()).getString("categoryname", "");
                ArrayAdapter myAdap = (ArrayAdapter) categorySpinner.getAdapter();
                int spinnerPosition = myAdap.getPosition(category_name);
                categorySpinner.setSelection(spinnerPosition);
            }
        }

        // Returning false lets the spinner still handle the touch and open its list after the
        // keyboard is hidden.
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissKeyboard(appCompatActivity);
                return false;
            }
        });

        product_name.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any "enter product name" error set by checkValidation is cleared as soon as the
                // text changes.
                product_nameInputLayout.setError(null);
            }
        });

        dont_know_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box replaces the name with the fixed "unknown" label, greys it and
                // locks the field. Unticking empties and unlocks it, so the user must type a name
                // again.
                if (isChecked) {
                    product_name.setText(R.string.unknown);
                    product_name.setTextColor(getResources().getColor(R.color.text_color_location));
                    product_name.setEnabled(false);
                } else {
                    product_name.setText("");
                    product_name.setEnabled(true);
                    product_name.setTextColor(getResources().getColor(R.color.heading_black));
                }
            }
        });
    }

    @Override
    public void initActionBarWithBack(String heading, Toolbar toolbar) {
        try {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(heading);
            // The up indicator is swapped for a close icon. Any exception, such as the support
            // action bar not being available, is printed and otherwise ignored.
            actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icon_close));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_session, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Home goes through onBackPressed so both exits lead to the food library the same
                // way.
                onBackPressed();

                return true;

            case R.id.action_done:

                // The keyboard is hidden before validation so an error shown on the field is not
                // covered.
                dismissKeyboard(AddNewProduct.this);

                try {

                    if (!checkValidation()) {


                        String category_name;
                        // Position 0 is the "optional" label, not a category, so choosing it
                        // stores an empty category.
                        if (categorySpinner.getSelectedItemPosition() == 0) {
                            category_name = "";
                        } else {
                            category_name = categorySpinner.getSelectedItem().toString();
                        }

                        // Edit mode applies the new name and category to the product whose id is
                        // stored under "editProductId".
                        if (PrefsWrapper.with(getApplicationContext()).getString("editcategory", "").equals("1")) {
                            String id = PrefsWrapper.with(getApplicationContext()).getString("editProductId", "");
                            dbHelper = getDatabaseHelper(getApplicationContext());
                            if (dbHelper.updateProductUnknownName(id, product_name.getText().toString(), category_name)) {

                                // The four edit preferences are cleared only after a successful
                                // update, so the next visit opens in add mode. After a failed
                                // update they stay set and nothing else happens.
                                PrefsWrapper.with(getApplicationContext()).save("editProductId", "");
                                PrefsWrapper.with(getApplicationContext()).save("editcategory", "");
                                PrefsWrapper.with(getApplicationContext()).save("editUnknown", "");
                                PrefsWrapper.with(getApplicationContext()).save("categoryname", "");
                                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                                intent.putExtra("ProductId", id);
                                intent.putExtra("from", "price");
                                startActivity(intent);
                            }
                        } else {

                            // For a new product nothing is written here. The name, category and
                            // "Non Barcoded" type travel to the photo checklist through the shared
                            // ProductFeedManager instance rather than as extras.
                            ProductFeedManager manager = ProductFeedManager.getInstance();
                            manager.setCollectionType("Non Barcoded");
                            manager.setProductName(product_name.getText().toString());
                            manager.setCategory(categorySpinner.getSelectedItemPosition() == 0 ? "" : categorySpinner.getSelectedItem().toString());

                            Intent intent = new Intent(this, PhotoChecklistActivity.class);
                            intent.putExtra("from", "addnew");
                            startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void saveProduct() {

        if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {

            String category_name;
            if (categorySpinner.getSelectedItemPosition() == 0) {
                category_name = "";
            } else {
                category_name = categorySpinner.getSelectedItem().toString();
            }

            Product product = new Product();
            product.setProduct_id(Utils.getRandomId());
            product.setSession_id(PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0"));

            ProductFeedManager manager = ProductFeedManager.getInstance();
            manager.setCollectionType("Non Barcoded");
            manager.setProductName(product_name.getText().toString());
            product.setProduct_name(product_name.getText().toString());
            product.setCategory(category_name);
            product.setBarcode("");
            product.setIs_mismatch("0");
            product.setSelected_survey_ids("");
            product.setLattitude(String.valueOf(getLatitude()));
            product.setLongitude(String.valueOf(getLongitude()));
            product.setCreated_by(PrefsWrapper.with(getApplicationContext()).getString("email", ""));
            product.setCreated(Utils.getCurrentTimeStamp());
            product.setTimezone(Utils.getCurrentTimeZone());

            long insertedId = dbHelper.insertProduct(product, 0);

            if (insertedId != 0 && insertedId != -1) {
                PrefsWrapper.with(getApplicationContext()).save("current_product_id", String.valueOf(product.getProduct_id()));

                Intent intent = new Intent(this, PhotoChecklistActivity.class);
                intent.putExtra("from", "addnew");
                startActivity(intent);

            }

        } else {
            Snackbar.make(constraintLayout, getResources().getString(R.string.open_session_not_created), Snackbar.LENGTH_SHORT).show();
        }

    }

    // Returns true when the entered product data is not valid.
    private boolean checkValidation() {

        // Both checks read the state at the moment done is tapped, and either one can flag an
        // error.
        boolean isError = false;

        boolean isChecked = dont_know_name.isChecked();
        String name = product_name.getText().toString();
        categorySpinner.getSelectedItem().toString();

        product_nameInputLayout.setError(null);

        // If the box is ticked but the field was emptied, the "unknown" label is put back. This
        // tap still counts as an error, so the next tap of done goes through.
        if (isChecked && name.length() == 0) {
            isError = true;
            product_name.setText(R.string.unknown);
        }

        // An empty name with the box unticked shows an error on the input layout; the TextWatcher
        // removes it once the user types.
        if (!isChecked && name.length() == 0) {
            isError = true;
            product_nameInputLayout.setError(getString(R.string.enter_product_name));
        }

        return isError;
    }

    private void dismissKeyboard(Activity activity) {

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // The window token comes from the focused view, so with nothing focused there is no
        // keyboard to hide and the method returns.
        if (view == null) {
            return;
        }

        inputMethodManager.
                hideSoftInputFromWindow(activity.
                        getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen. The food library is then started explicitly with the
        // original category name, so it opens on that category and does not depend on what was
        // below this screen.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), FoodLibraryActivity.class);
        intent.putExtra("categoryName", categoryName);
        startActivity(intent);
        this.finish();
    }
}
