/*
 * Represents one product row from a local database as Strings, like Product but with 24 columns
 * and without is_selected, dup_date or is_purchase_price. The constructor and buildFromCursor are
 * private, so code outside the class gets instances only from buildAlternativesFromCursor, which
 * turns each cursor row into one object and gathers them in a list held by a static field. A SQL
 * NULL leaves a field at its initializer, and every field but country_photo_taken has a non-null
 * one; comments defaults to "" here, unlike in Product. Setters stay public, so callers can still
 * change a built instance.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProductAll {
    private String product_id = "";
    private String session_id = "";
    private String category = "";
    private String product_name = "";
    private String barcode = "";
    private String is_mismatch = "0";
    private String selected_survey_ids = "";
    private String purchase_price = "0";
    private String mrp = "0";
    private String purchase_units = "";
    private String comments = "";
    private String lattitude = "";
    private String longitude = "";
    private String created_by = "";
    private String created = "";
    private String per_unit = "";
    private String timezone = "";
    private String is_sent = "0";

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    /**
     * These fields are declared between the accessors, but the cursor index, not the declaration
     * order, decides which column fills each one.
     */
    private String is_price_missing = "false";
    private String is_photo_missing = "false";
    private String is_name_missing = "false";
    private String is_discard = "0";

    public String getIs_discard() {
        return is_discard;
    }

    public void setIs_discard(String is_discard) {
        this.is_discard = is_discard;
    }

    public String getCountry_photo_taken() {
        return country_photo_taken;
    }

    public void setCountry_photo_taken(String country_photo_taken) {
        this.country_photo_taken = country_photo_taken;
    }

    private String country_photo_taken;

    public String getIs_dup() {
        return is_dup;
    }

    public void setIs_dup(String is_dup) {
        this.is_dup = is_dup;
    }

    private String is_dup = "0";


    /**
     * The list of the latest call to buildAlternativesFromCursor; each call starts a new one.
     */
    private static List<ProductAll> listProducts = new ArrayList<>();

    /**
     * Keeps creation inside the class, where buildFromCursor is the one caller; a new field gets
     * its default only from its own initializer.
     */
    private ProductAll(){}


    /**
     * Reads indexes 0 to 23 of the current row without moving the cursor, so the query must give
     * these columns in this order. For example, index 7 is purchase_price, and a NULL there leaves
     * "0".
     */
    private static ProductAll buildFromCursor(Cursor cursor) {
        ProductAll p = new ProductAll();

        // The isNull check keeps the default, because getString on a NULL column would store null
        // instead.
        if (!cursor.isNull(0)) {
            p.product_id = cursor.getString(0);
        }

        if (!cursor.isNull(1)) {
            p.session_id = cursor.getString(1);
        }

        if (!cursor.isNull(2)) {
            p.category = cursor.getString(2);
        }

        if (!cursor.isNull(3)) {
            p.product_name = cursor.getString(3);
        }

        if (!cursor.isNull(4)) {
            p.barcode = cursor.getString(4);
        }

        if (!cursor.isNull(5)) {
            p.is_mismatch = cursor.getString(5);
        }

        if (!cursor.isNull(6)) {
            p.selected_survey_ids = cursor.getString(6);
        }

        if (!cursor.isNull(7)) {
            p.purchase_price = cursor.getString(7);
        }

        if (!cursor.isNull(8)) {
            p.mrp = cursor.getString(8);
        }

        if (!cursor.isNull(9)) {
            p.purchase_units = cursor.getString(9);
        }

        if (!cursor.isNull(10)) {
            p.comments = cursor.getString(10);
        }

        if (!cursor.isNull(11)) {
            p.lattitude = cursor.getString(11);
        }

        if (!cursor.isNull(12)) {
            p.longitude = cursor.getString(12);
        }


        // From here the indexes follow the query rather than the fields: 13 is created_by, 14 and
        // 15 are created and per_unit, 16 to 18 are the price, name and photo flags, and 19 and 20
        // are timezone and is_sent.
        if (!cursor.isNull(13)) {
            p.created_by = cursor.getString(13);
        }

        if (!cursor.isNull(14)) {
            p.created = cursor.getString(14);
        }

        if (!cursor.isNull(15)) {
            p.per_unit = cursor.getString(15);
        }

        if (!cursor.isNull(16)) {
            p.is_price_missing = cursor.getString(16);
        }

        if (!cursor.isNull(17)) {
            p.is_name_missing = cursor.getString(17);
        }

        if (!cursor.isNull(18)) {
            p.is_photo_missing = cursor.getString(18);
        }

        if (!cursor.isNull(19)) {
            p.timezone = cursor.getString(19);
        }

        if (!cursor.isNull(20)) {
            p.is_sent = cursor.getString(20);
        }


        // Index 21 is is_dup, 22 is country_photo_taken and 23 is is_discard, the last one read;
        // any further columns in the query are ignored.
        if (!cursor.isNull(21)) {
            p.is_dup = cursor.getString(21);
        }

        if (!cursor.isNull(22)) {
            p.country_photo_taken = cursor.getString(22);
        }

        if (!cursor.isNull(23)) {
            p.is_discard = cursor.getString(23);
        }

        return p;
    }

    public String getPer_unit() {
        return per_unit;
    }

    public void setPer_unit(String per_unit) {
        this.per_unit = per_unit;
    }

    /**
     * Walks all rows from the first into a new list, and an empty cursor gives an empty list.
     * Earlier results keep their products. The cursor ends after the last row and stays open.
     */
    public static List<ProductAll> buildAlternativesFromCursor(Cursor c) {
        listProducts = new ArrayList<>();
        // Rewinds to the first row, so a cursor that was already partly read is still read in
        // full.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Each row gets its own object, so a later change to one element does not affect
            // another.
            listProducts.add(buildFromCursor(c));
            // Advancing here is what lets isAfterLast become true after the last row; without it
            // the loop would not end.
            c.moveToNext();
        }
        return listProducts;
    }

    public String getIs_price_missing() {
        return is_price_missing;
    }

    public void setIs_price_missing(String is_price_missing) {
        this.is_price_missing = is_price_missing;
    }

    public String getIs_photo_missing() {
        return is_photo_missing;
    }

    public void setIs_photo_missing(String is_photo_missing) {
        this.is_photo_missing = is_photo_missing;
    }

    public String getIs_name_missing() {
        return is_name_missing;
    }

    public void setIs_name_missing(String is_name_missing) {
        this.is_name_missing = is_name_missing;
    }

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
     * Returns the stored text, such as "0", rather than a boolean; compare it with equals.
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


}
