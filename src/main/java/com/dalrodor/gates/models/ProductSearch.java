/*
 * Holds one product row read from a local database query and turns a whole query result into a
 * list of such rows. buildAlternativesFromCursor rewinds the cursor and calls buildFromCursor once
 * per row. buildFromCursor copies columns 0 to 23 by position into the matching fields. A column
 * that is SQL NULL leaves the field's initial value in place. The constructor is private, so
 * instances come only from these builders, and the public setters can change them afterwards.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProductSearch {
    /**
     * Every call to buildAlternativesFromCursor starts a new list here, so a list returned earlier
     * keeps its products.
     */
    private static List<ProductSearch> listProducts = new ArrayList<>();
    public String getIs_discard() {
        return is_discard;
    }

    public void setIs_discard(String is_discard) {
        this.is_discard = is_discard;
    }
    /**
     * Flags are kept as text, not booleans; "0" remains when column 23 is NULL.
     */
    private String is_discard = "0";
    public String getIs_dup() {
        return is_dup;
    }

    public void setIs_dup(String is_dup) {
        this.is_dup = is_dup;
    }
    /**
     * Filled from column 21; stays "0" when that column is NULL.
     */
    private String is_dup = "0";
    /**
     * Most string fields start as "" rather than null, so getters return "" for a NULL column.
     */
    private String product_id = "";

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    private String timezone = "";
    private String session_id = "";

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    /**
     * Filled from column 20; "0" is what callers see for a row whose column is NULL.
     */
    private String is_sent = "0";
    private String category = "";
    private String product_name = "";
    private String barcode = "";


    /**
     * Filled from column 5. It is read back through isIs_mismatch, which returns this text, not a
     * boolean.
     */
    private String is_mismatch = "0";


    private String  selected_survey_ids = "";
    /**
     * Prices stay as the text the column held. Nothing in this class parses them, so "0" here is a
     * string.
     */
    private String purchase_price = "0";
    private String mrp = "0";
    private String purchase_units = "";
    private String comments = "";
    private String lattitude = "";
    private String longitude = "";
    private String created_by ="";
    private String created ="";
    private String per_unit = "";

    public String getCountry_photo_taken() {
        return country_photo_taken;
    }

    public void setCountry_photo_taken(String country_photo_taken) {
        this.country_photo_taken = country_photo_taken;
    }

    /**
     * This field has no initializer, unlike its neighbours. A NULL column 22 therefore leaves it
     * null rather than "".
     */
    private String country_photo_taken;

    public String getPer_unit() {
        return per_unit;
    }

    public void setPer_unit(String per_unit) {
        this.per_unit = per_unit;
    }

    public String getIs_price_missing() {
        return is_price_missing;
    }

    public void setIs_price_missing(String is_price_missing) {
        this.is_price_missing = is_price_missing;
    }

    /**
     * The three missing-flags start as "false", while is_sent, is_dup, is_discard and is_mismatch
     * start as "0". Each is overwritten with whatever text columns 16 to 18 hold.
     */
    private String is_price_missing = "false";

    public String getIs_photo_missing() {
        return is_photo_missing;
    }

    public void setIs_photo_missing(String is_photo_missing) {
        this.is_photo_missing = is_photo_missing;
    }

    private String is_photo_missing = "false";

    public String getIs_name_missing() {
        return is_name_missing;
    }

    public void setIs_name_missing(String is_name_missing) {
        this.is_name_missing = is_name_missing;
    }

    private String is_name_missing = "false";

    public String getSelected_survey_ids() {
        return selected_survey_ids;
    }

    public void setSelected_survey_ids(String selected_survey_ids) {
        this.selected_survey_ids = selected_survey_ids;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Returns the stored text, such as the default "0", and not a boolean.
     */
    public String isIs_mismatch() {
        return is_mismatch;
    }

    public void setIs_mismatch(String is_mismatch) {
        this.is_mismatch = is_mismatch;
    }


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }


    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }


    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPurchase_units() {
        return purchase_units;
    }

    public void setPurchase_units(String purchase_units) {
        this.purchase_units = purchase_units;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Private, so only buildFromCursor can create instances.
     */
    private ProductSearch() {
    }


    /**
     * Reads the row the cursor currently points at and does not move the cursor. Every column is
     * fetched with getString by fixed index. The query's select list must therefore run
     * product_id, session_id, category, and so on, in this exact order. Otherwise values land in
     * the wrong fields without any error.
     */
    private static ProductSearch buildFromCursor (Cursor cursor){
        ProductSearch productSearch = new ProductSearch();

        // Each isNull guard keeps the field's initial value. For example, a NULL in column 7
        // leaves purchase_price as "0" instead of setting it to null.
        if( !cursor.isNull (0) )
            productSearch.product_id = cursor.getString (0);
        if( !cursor.isNull (1) )
            productSearch.session_id = cursor.getString (1);
        if( !cursor.isNull (2) )
            productSearch.category = cursor.getString (2);
        if( !cursor.isNull (3) )
            productSearch.product_name = cursor.getString (3);
        if( !cursor.isNull (4) )
            productSearch.barcode = cursor.getString (4);
        if( !cursor.isNull (5) )
            productSearch.is_mismatch = cursor.getString (5);
        if( !cursor.isNull (6) )
            productSearch.selected_survey_ids = cursor.getString (6);
        if( !cursor.isNull (7) )
            productSearch.purchase_price = cursor.getString (7);
        if( !cursor.isNull (8) )
            productSearch.mrp = cursor.getString (8);
        if( !cursor.isNull (9) )
            productSearch.purchase_units = cursor.getString (9);
        if( !cursor.isNull (10) )
            productSearch.comments = cursor.getString(10);
        if( !cursor.isNull (11) )
            productSearch.lattitude = cursor.getString (11);
        if( !cursor.isNull (12) )
            productSearch.longitude = cursor.getString (12);
        if( !cursor.isNull (13) )
            productSearch.created_by = cursor.getString (13);
        if( !cursor.isNull (14) )
            productSearch.created = cursor.getString (14);
        if( !cursor.isNull (15))
            productSearch.per_unit = cursor.getString(15);
        if( !cursor.isNull (16))
            productSearch.is_price_missing = cursor.getString(16);
        if( !cursor.isNull (17))
            productSearch.is_name_missing = cursor.getString(17);
        if( !cursor.isNull (18))
            productSearch.is_photo_missing = cursor.getString(18);
        // Columns 19 to 23 come after the three missing-flags, so the query must select timezone,
        // is_sent, is_dup, country_photo_taken and is_discard last.
        if(!cursor.isNull(19))
            productSearch.timezone =  cursor.getString(19);

        if(!cursor.isNull(20))
            productSearch.is_sent =  cursor.getString(20);
        if(!cursor.isNull(21))
            productSearch.is_dup =  cursor.getString(21);
        if(!cursor.isNull(22))
            productSearch.country_photo_taken =  cursor.getString(22);
        if(!cursor.isNull(23))
            productSearch.is_discard =  cursor.getString(23);
        return  productSearch;
    }

    /**
     * Rewinds to the first row and reads every row into a new list. The cursor is left open
     * and positioned past the last row; closing it stays with the caller.
     */
    public static List<ProductSearch> buildAlternativesFromCursor(Cursor cursor)
    {

        listProducts = new ArrayList<>();
        // On a cursor with no rows, isAfterLast is true at once, and an empty list is returned.
        cursor.moveToFirst();
        while( !cursor.isAfterLast() )
        {

            // buildFromCursor reads only the current position, so this loop alone decides which
            // rows are included.
            ProductSearch product = ProductSearch.buildFromCursor( cursor );
            listProducts.add( product );
            // Without this step, isAfterLast never becomes true and the loop would not end.
            cursor.moveToNext();
        }

        return listProducts;
    }


}
