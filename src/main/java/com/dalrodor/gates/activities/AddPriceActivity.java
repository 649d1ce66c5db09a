/*
 * Collects the price details for the product that ProductFeedManager currently points to: a
 * purchase price, a per-unit quantity with its unit of measure, and an MRP or RRP. It writes them
 * to the database and then opens the summary screen. onCreate fills the fields from intent extras.
 * The saved COUNTRY preference and the selected survey names decide which views are shown, which
 * labels they carry and which input filters they get. The done action runs checkValidation and
 * then savePrices. savePrices updates the prices first; updateProduct then recomputes the
 * product's price-missing flag, and SummaryActivity starts only when both database writes report
 * success. Back navigation sets edit mode to 1 and chooses the next screen from the "from" extra.
 */
package com.dalrodor.gates.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.AddPrice;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.SelectedSurvey;
import com.dalrodor.gates.models.UOMType;

import java.util.HashMap;
import java.util.List;

public class AddPriceActivity extends BaseActivity {

    /**
     * Container "line1" for the per/unit row. perValueVisible shows it only for the "Non Barcoded"
     * collection type, and its visibility decides whether checkValidation checks the per field at
     * all.
     */
    private LinearLayout linearLayout;
    private Spinner uom_list;
    private TextInputEditText purchase_price;
    private TextInputLayout mErrorPer;
    /**
     * Display name of the unit last chosen in the spinner, saved as purchase_units. It stays null
     * until the selection listener runs, in which case savePrices stores "".
     */
    private String displayName;
    private DatabaseHelper dbHelper;
    private ProductFeedManager productFeedManager;
    private TextView textview_mrp, per;
    private TextInputEditText mrp_price;
    private LinearLayout purchase_price_view;
    private TextView price_pur_label, price_mrp_label;
    /**
     * Screen to return to, taken from the "from" extra. Defaults to "" so takeMeBackTo never
     * compares against null; an unmatched value only finishes this screen.
     */
    private String from = "";
    /**
     * Row holding the MRP/RRP input. perValueVisible and the survey-name check later in onCreate
     * both set its visibility, and the later check runs last.
     */
    private LinearLayout mrpPrice_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_price);

        // The default "" is kept when the intent carries no "from" extra.
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The manager must be fetched before perValueVisible and the spinner listener, because
        // both read the collection type and the edit mode from it.
        productFeedManager = ProductFeedManager.getInstance();
        initActionBarWithBack(getResources().getString(R.string.title_activity_add_price), toolbar);
        uom_list = findViewById(R.id.uom_list);
        purchase_price = findViewById(R.id.purchase_price);
        purchase_price_view = findViewById(R.id.purchase_price_view);
        price_pur_label = findViewById(R.id.price_pur_label);
        price_mrp_label = findViewById(R.id.price_mrp_label);
        purchase_price.setHintTextColor(getResources().getColor(R.color.text_grey_color));
        // Any of these four extras may be null. Each one is applied further down only when it is
        // present.
        final String PurValue = getIntent().getStringExtra("purchase_value");
        final String MrpValue = getIntent().getStringExtra("mrp_value");
        final String per_Value = getIntent().getStringExtra("per");
        final String purchase_units = getIntent().getStringExtra("purchase_units");

        per = findViewById(R.id.per);
        mrp_price = findViewById(R.id.mrp_price);
        textview_mrp = findViewById(R.id.textview_mrp);
        linearLayout = findViewById(R.id.line1);
        mrpPrice_view = findViewById(R.id.mrpPrice_view);

        // The helper is kept in a field because checkValidation, savePrices and updateProduct use
        // it after onCreate returns.
        dbHelper = getDatabaseHelper(getApplicationContext());

        // Every edit is checked against the text the field would hold after it: the new input
        // in place of the replaced range. At most 5 digits are allowed before the point and 2
        // after it. Rejected input returns "", which drops just that keystroke. Example: "12345"
        // + "6" is refused, and "1.23" + "4" is refused because "234" has 3 decimals.
        per.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    final int beforeDecimal = 5;
                    final int afterDecimal = 2;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                               int dstart, int dend) {
                        String temp = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());

                        // A lone point in an empty field is replaced by "0.", so typing "." shows
                        // "0." and the value never starts with a bare point.
                        if (temp.equals(".")) {
                            return "0.";
                        } else if (temp.toString().indexOf(".") == -1) {
                            // no decimal point placed yet
                            if (temp.length() > beforeDecimal) {
                                return "";
                            }
                        } else {
                            // Once a point is present, temp is cut down to the digits after the
                            // point, and only their count is checked against afterDecimal.
                            temp = temp.substring(temp.indexOf(".") + 1);
                            if (temp.length() > afterDecimal) {
                                return "";
                            }
                        }

                        // What passes the length checks still goes through DigitsKeyListener,
                        // created unsigned and with decimals allowed, which accepts only digits
                        // and a single point.
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                }
        });

        // Australian MRPs get the same 5-digit, 2-decimal filter as the per field. Other countries
        // switch the field to TYPE_CLASS_NUMBER, which offers whole numbers only.
        if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.australia))) {
            mrp_price.setFilters(new InputFilter[]{
                    new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                        final int beforeDecimal = 5;
                        final int afterDecimal = 2;

                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                   int dstart, int dend) {
                            String temp = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());

                            if (temp.equals(".")) {
                                return "0.";
                            } else if (temp.toString().indexOf(".") == -1) {
                                // no decimal point placed yet
                                if (temp.length() > beforeDecimal) {
                                    return "";
                                }
                            } else {
                                temp = temp.substring(temp.indexOf(".") + 1);
                                if (temp.length() > afterDecimal) {
                                    return "";
                                }
                            }

                            return super.filter(source, start, end, dest, dstart, dend);
                        }
                    }
            });
        } else {
            mrp_price.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        // perValueVisible needs linearLayout, textview_mrp and mrpPrice_view, so it must run after
        // they are looked up above.
        mErrorPer = findViewById(R.id.perInputLayout);
        final List<UOMType> uomTypeList = dbHelper.getUomType();
        perValueVisible("Non Barcoded");

        // With no unit list, the spinner gets no adapter or listener. Names are lowercased for
        // display, while matching below uses getUom_dislay_name.
        if (uomTypeList != null) {
            String[] uoms = new String[uomTypeList.size()];
            for (int i = 0; i < uomTypeList.size(); i++) {
                uoms[i] = uomTypeList.get(i).getUom_name().toLowerCase();
            }
            ArrayAdapter<String> uomAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_uom, uoms);
            uomAdapter.setDropDownViewResource(R.layout.spinner_item);

            uom_list.setAdapter(uomAdapter);
            // The spinner starts on the fourth unit in database order, unless the purchase_units
            // block below selects another one.
            uom_list.setSelection(3);
            uom_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    Log.e("default value ", "default" + uomTypeList.get(position).getUom_default_value());

                    // For a new entry, every selection overwrites per with the unit's default
                    // value. In edit mode the default is written only when the incoming purchase
                    // value is "", when per currently shows "0", or when the "per" extra was "0".
                    // For example, an edit with per extra "0" and a unit default of 1 shows 1.
                    if (productFeedManager.getIs_edit_mode() != 1) {

                        per.setText("" + uomTypeList.get(position).getUom_default_value());
                        Log.e("purchase value 1", purchase_price.getText().toString().trim());

                    } else {
                        Log.e("purchase value", purchase_price.getText().toString().trim());
                        if (PurValue.equals("")) {
                            per.setText("" + uomTypeList.get(position).getUom_default_value());
                        } else {
                            if (per.getText().toString().equalsIgnoreCase("0")) {
                                per.setText("" + uomTypeList.get(position).getUom_default_value());
                            }
                            if (per_Value != null && per_Value.equalsIgnoreCase("0")) {
                                per.setText(String.valueOf(uomTypeList.get(position).getUom_default_value()));
                            }
                        }
                    }
                    // Updated on every selection, whichever branch ran, so savePrices always
                    // stores the unit last picked.
                    displayName = uomTypeList.get(position).getUom_dislay_name();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        }

        // Cleans the incoming purchase value before showing it. ".00" is dropped, then the
        // currency signs, then anything but digits and points. For example, "₹1,250.00" becomes
        // "₹1,250", then "1,250", then "1250".
        if (PurValue != null) {
            String Purvalue = PurValue.replace(".00", "").replace("₹", "").replace("$", "");
            Purvalue = Purvalue.replaceAll("[^\\d.]", "");
            purchase_price.setText(Purvalue);
        }
        // Australia keeps the decimals and only strips the currency signs, re-applying the
        // 2-decimal filter. Elsewhere ".00" is also removed to suit the whole-number field, so
        // "$12.00" becomes "12".
        if (MrpValue != null) {
            if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.australia))) {
                mrp_price.setText(MrpValue.replace("₹", "").replace("$", ""));
                mrp_price.setFilters(new InputFilter[]{
                        new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                            final int beforeDecimal = 5;
                            final int afterDecimal = 2;

                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                       int dstart, int dend) {
                                String temp = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());

                                if (temp.equals(".")) {
                                    return "0.";
                                } else if (temp.toString().indexOf(".") == -1) {
                                    // no decimal point placed yet
                                    if (temp.length() > beforeDecimal) {
                                        return "";
                                    }
                                } else {
                                    temp = temp.substring(temp.indexOf(".") + 1);
                                    if (temp.length() > afterDecimal) {
                                        return "";
                                    }
                                }

                                return super.filter(source, start, end, dest, dstart, dend);
                            }
                        }
                });
            } else {
                mrp_price.setText(MrpValue.replace(".00", "").replace("₹", "").replace("$", ""));
            }
        }
        // Finds the unit whose display name equals purchase_units, ignoring case. If the loop ends
        // without a match, i equals the list size and the first unit is selected instead. For
        // example, "KG" matches "kg".
        if (purchase_units != null) {
            int i = 0;
            for (i = 0; i < uomTypeList.size(); i++) {
                if (uomTypeList.get(i).getUom_dislay_name().equalsIgnoreCase(purchase_units)) {
                    break;
                }
            }
            if (i < uomTypeList.size()) {
                uom_list.setSelection(i);
            } else {
                uom_list.setSelection(0);
            }
        }

        // Australia never collects a purchase price, so the field is hidden. The focus block below
        // therefore goes to the MRP field.
        if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.australia))) {
            purchase_price_view.setVisibility(View.GONE);
            findViewById(R.id.textview_purchase_price).setVisibility(View.GONE);
        }

        // Restores a saved per value. The spinner listener may overwrite it when it fires for the
        // current selection.
        if (per_Value != null) {
            per.setText(per_Value);
        }

        // Survey names are lowercased and stripped of spaces before splitting, so "Purchase Price,
        // MRP" becomes "purchaseprice,mrp". This matches the mrp_sml_txt and rrp_sml_txt
        // resources.
        List<String> surveyNames = Utils.convertCommaStringToList(productFeedManager.getSelected_survey_names().toLowerCase().replace(" ", ""));

        // India shows the price row when an MRP survey is selected; every other country needs an
        // RRP survey. This overrides the visibility perValueVisible set earlier.
        if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.india))) {

            if (surveyNames.contains(getResources().getString(R.string.mrp_sml_txt))) {
                mrpPrice_view.setVisibility(View.VISIBLE);
            } else {
                mrpPrice_view.setVisibility(View.GONE);
            }
        } else {
            if (surveyNames.contains(getResources().getString(R.string.rrp_sml_txt))) {
                mrpPrice_view.setVisibility(View.VISIBLE);

            } else {
                mrpPrice_view.setVisibility(View.GONE);

            }
        }

        // Labels follow the country. India shows rupees and "MRP", every other country shows
        // dollars and "RRP".
        if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.india))) {
            price_pur_label.setText(getResources().getString(R.string.price) + " (₹)");
            textview_mrp.setText(getResources().getString(R.string.mrp));
            price_mrp_label.setText(getResources().getString(R.string.price) + " (₹)");
        } else {
            price_pur_label.setText(getResources().getString(R.string.price) + " ($)");
            textview_mrp.setText(getResources().getString(R.string.rrp));
            price_mrp_label.setText(getResources().getString(R.string.price) + " ($)");
        }



        // The placeholder hint is cleared while the field has focus and restored in grey when
        // focus leaves.
        purchase_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    purchase_price.setHint("");
                    purchase_price.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    purchase_price.setHint(getResources().getString(R.string._999_99));
                    purchase_price.setHintTextColor(getResources().getColor(R.color.text_grey_color));
                }
            }
        });

        // Only for a new entry (edit mode 0), focus goes to the first visible price field. The
        // keyboard is requested 100 ms later, because a showSoftInput call made during onCreate
        // can be ignored before the window has focus. Any exception is printed, not rethrown.
        if (productFeedManager.getIs_edit_mode() == 0) {
            if (purchase_price_view.getVisibility() == View.VISIBLE) {
                purchase_price.requestFocus();
                purchase_price.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(purchase_price, InputMethodManager.SHOW_IMPLICIT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 100);
            } else {
                mrp_price.requestFocus();
                mrp_price.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mrp_price, InputMethodManager.SHOW_IMPLICIT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 100);
            }
        }
        // Same hint handling as the purchase price field, applied to the MRP field.
        mrp_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mrp_price.setHint("");
                    mrp_price.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    mrp_price.setHint(getResources().getString(R.string._999_99));
                    mrp_price.setHintTextColor(getResources().getColor(R.color.text_grey_color));
                }
            }
        });

    }

    /**
     * Compares the manager's collection type with type, ignoring case. A match shows the per row
     * and hides the MRP label and row; any other type hides only the per row.
     */
    private void perValueVisible(String type) {
        if (productFeedManager.getCollectionType().equalsIgnoreCase(type)) {
            linearLayout.setVisibility(View.VISIBLE);
            textview_mrp.setVisibility(View.GONE);
            mrpPrice_view.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Visibility is set once for each survey of the current product, so the last survey in the
     * list decides the final state. An empty list leaves the view as it was. Exceptions are
     * printed and swallowed.
     */
    public void checkMrp() {
        try {
            List<SelectedSurvey> surveys = dbHelper.getSelectedSurveyById(productFeedManager.getProductId());
            for (int i = 0; i < surveys.size(); i++) {
                if (surveys.get(i).getName().equalsIgnoreCase(getResources().getString(R.string.mrp))) {
                    mrpPrice_view.setVisibility(View.VISIBLE);
                } else {
                    mrpPrice_view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when there is an error. Per is checked only when the per row is visible and
     * Utils.chkString accepts the trimmed purchase price. A rejected per text or the exact text
     * "0" sets the error on mErrorPer. Every other path returns false.
     */
    private boolean checkValidation() {
        boolean error = false;
        if (linearLayout.getVisibility() == View.VISIBLE) {
            if (Utils.chkString(purchase_price.getText().toString().trim())) {

                if (!Utils.chkString(per.getText().toString().trim())) {
                    mErrorPer.setError(getResources().getString(R.string.per_unit_value_is_required));
                    error = true;
                }
                if (per.getText().toString().trim().equalsIgnoreCase("0")) {
                    mErrorPer.setError(getResources().getString(R.string.per_unit_value_is_required));
                    return true;
                } else {
                    return error;
                }
            }
        }

        return false;
    }


    /**
     * Inflates menu_new_session, which provides the action_done item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_session, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The toolbar's up arrow takes the same route as the system back button, including the
        // navigation in takeMeBackTo.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_done) {
            // A true result leaves the user on this screen with the error shown, and nothing is
            // saved.
            if (!checkValidation()) {
                savePrices();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the column map for updateProduct with four keys: purchase, purchase_units, mrp and
     * per_unit. An exception at any step is printed, and the screen stays open.
     */
    private void savePrices() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A typed purchase price is stored only for India. Any other country, or empty text,
            // stores "0", which matches the hidden purchase field in Australia.
            if (Utils.chkString(purchase_price.getText().toString().trim())) {
                if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.india))) {
                    if (purchase_price.getText().toString().trim().equalsIgnoreCase("0")) {
                        map.put("purchase", "0");
                    } else {
                        map.put("purchase", purchase_price.getText().toString().trim());
                    }
                } else {
                    map.put("purchase", "0");
                }


            } else {
                map.put("purchase", "0");
            }
            // A null or blank unit name is stored as "" rather than left out, so the
            // purchase_units key is always present.
            if (displayName != null) {
                if (Utils.chkString(displayName.trim())) {
                    map.put("purchase_units", displayName);
                } else {
                    map.put("purchase_units", "");
                }
            } else {
                map.put("purchase_units", "");
            }

            // An empty MRP is stored as "" rather than "0". updateProduct treats these two values
            // differently when it sets the missing-price flag.
            if (!mrp_price.getText().toString().trim().equals("")) {
                map.put("mrp", mrp_price.getText().toString().trim());
                Log.e("rrp", " rrp" + mrp_price.getText().toString().trim());
            } else {
                map.put("mrp", "");
                Log.e("rrp", " rrp e" + mrp_price.getText().toString().trim());
            }


            // A rejected or empty per value falls back to "0".
            if (Utils.chkString(per.getText().toString().trim())) {
                map.put("per_unit", per.getText().toString().trim());

            } else {
                map.put("per_unit", "0");

            }

            // The price update must succeed before updateProduct runs, because updateProduct
            // reloads the product and reads the prices just written. Only after both succeed is
            // per_unit saved to preferences and the summary opened with "from" set to "price".
            if (dbHelper.updateProductPrice(productFeedManager.getProductId(), map)) {
                if (updateProduct()) {
                    PrefsWrapper.with(getApplicationContext()).save("per_unit", map.get("per_unit"));
                    Intent intent = new Intent(AddPriceActivity.this, SummaryActivity.class);
                    intent.putExtra("ProductId", productFeedManager.getProductId());
                    intent.putExtra("from", "price");
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the stored product and sets its price-missing flag from the country and the price
     * rules for its type. Returns the database update result, or false when no product is found.
     */
    private Boolean updateProduct() {
        Product product = dbHelper.getProductByProductId(productFeedManager.getProductId());
        int purchase_required = 0;
        int mrp_required = 0;
        int rrp_required = 0;
        if (product != null) {
            // A product counts as "Non Barcoded" only when its barcode is empty and its name is
            // not. Every other case, including both being empty, counts as "Barcoded".
            String type = (product.getBarcode().length() == 0 && product.getProduct_name().length() != 0) ? "Non Barcoded" : "Barcoded";
            List<AddPrice> photoPrice = dbHelper.getPhotoPrice(PrefsWrapper.with(getApplicationContext())
                    .getString("COUNTRY", ""), type);
            // Reads the required flags for the purchase price and MRP entries by resource name.
            // When names repeat, the later entry wins, and flags stay 0 when no config is found.
            if (photoPrice != null && photoPrice.size() != 0) {
                for (int i = 0; i < photoPrice.size(); i++) {
                    if (photoPrice.get(i).getName().equals(getResources().getString(R.string.purchase_price))) {
                        purchase_required = photoPrice.get(i).getRequired();
                    }
                    if (photoPrice.get(i).getName().equals(getResources().getString(R.string.mrp))) {
                        mrp_required = photoPrice.get(i).getRequired();
                    }
                    if (photoPrice.get(i).getName().equals(getResources().getString(R.string.rrp))) {
                        rrp_required = photoPrice.get(i).getRequired();
                    }
                }
            }

            // value becomes "true" only in India, when the purchase price is required and the
            // stored purchase is exactly "0". For example, required = 1 with purchase "0" gives
            // "true", while purchase "45" keeps "false".
            String value = "false";
            if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.india))) {
                if (purchase_required == 1) {
                    if (product.getPurchase_price().equals("0")) {
                        value = "true";
                    }
                }
            }
            // In India a non-barcoded product takes value, and a barcoded one takes value when its
            // MRP is given, "true" when the MRP is empty or "0" and required. Outside India value is
            // always "false", so the flag is "true" only when the stored MRP is exactly "0". This
            // line tests the literal "India" ignoring case, while value above compares with the
            // resource string.
            product.setIs_price_missing(
                    (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equalsIgnoreCase("India")) ?
                            ((product.getBarcode().length() == 0) ? value : (((!product.getMrp().equals("0")) &&
                                    (product.getMrp().length() != 0)) ?
                                    value : (mrp_required == 1) ? "true" : value)) : ((!product.getMrp().equals("0")) ? value : "true"));


            // The flag reaches the database only through this call, and its boolean result becomes
            // savePrices' condition for opening the summary.
            return dbHelper.updateProduct(product);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The superclass handling runs first, then backPressed starts the next screen chosen from
        // the "from" extra.
        super.onBackPressed();
        backPressed();
    }


    private void backPressed() {
        takeMeBackTo(from);
    }

    /**
     * Edit mode is set to 1 on every path, so the next screen opens in edit mode. Each new screen
     * receives "from" = "price".
     */
    private void takeMeBackTo(String from) {
        if (productFeedManager != null) {
            productFeedManager.setIs_edit_mode(1);
        }
        // A photo comparison screen returns to PhotoCaptureActivityEdit, and the checklist returns
        // to PhotoChecklistActivity.
        if (from.equalsIgnoreCase(getResources().getString(R.string.photo_compare_txt))) {
            Intent intent = new Intent(AddPriceActivity.this, PhotoCaptureActivityEdit.class);
            intent.putExtra("from", "price");
            startActivity(intent);
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.checklist))) {
            Intent intent = new Intent(AddPriceActivity.this, PhotoChecklistActivity.class);
            intent.putExtra("from", "price");
            startActivity(intent);
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.summaryEdit))) {
            Intent intent = new Intent(AddPriceActivity.this, SummaryActivity.class);
            intent.putExtra("ProductId", productFeedManager.getProductId());
            intent.putExtra("from", "price");
            startActivity(intent);
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.summaryBack))) {
            if (PrefsWrapper.with(getApplicationContext()).getInt("IS_DISCARD", 0) == 1) {
                Intent intent = new Intent(AddPriceActivity.this, PhotoChecklistActivity.class);
                intent.putExtra("from", "price");
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(AddPriceActivity.this, PhotoCaptureActivityEdit.class);
                intent.putExtra("from", "price");
                startActivity(intent);
                finish();
            }
        } else {
            // An empty or unmatched "from" only closes this screen.
            finish();
        }
    }
}
