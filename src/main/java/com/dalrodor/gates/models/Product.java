/*
 * Represents one product row read from a local database, keeping every value as a String, prices,
 * coordinates and flags such as "0" or "false" included. buildFromCursor copies the cursor's
 * current row into a new Product by column position, and buildAlternativesFromCursor walks the
 * whole cursor through it into a list held by a static field. A column that is SQL NULL leaves its
 * field at the initializer, so most fields are never null, while comments, country_photo_taken and
 * dup_date have no initializer and stay null. Getters and setters pass values through unchecked.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Product {
    private String product_id = "";
    private String session_id = "";
    private String category = "";
    private String product_name = "";
    private String barcode = "";
    /**
     * Flags are text and must be compared with equals; is_mismatch, is_sent, is_discard, is_dup,
     * is_selected and is_purchase_price default to "0", while the three missing flags below use
     * "false", so the two groups do not share one encoding.
     */
    private String is_mismatch = "0";
    private String selected_survey_ids = "";
    /**
     * The "0" defaults for purchase_price and mrp mean that a parse of a NULL column yields zero
     * instead of failing on an empty string.
     */
    private String purchase_price = "0";
    private String mrp = "0";
    private String purchase_units = "";
    private String comments;
    /**
     * Coordinates are kept as text exactly as stored; any number conversion is left to the caller.
     */
    private String lattitude = "";
    private String longitude = "";
    private String timezone = "";
    private String is_sent = "0";
    private String created_by = "";
    private String created = "";
    private String per_unit = "";
    private String is_price_missing = "false";
    private String is_photo_missing = "false";
    private String is_name_missing = "false";
    private String is_discard = "0";
    private String is_dup = "0";
    private String country_photo_taken;
    private String is_selected = "0";
    private String dup_date;
    private String is_purchase_price = "0";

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

    public String getIs_dup() {
        return is_dup;
    }

    public void setIs_dup(String is_dup) {
        this.is_dup = is_dup;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getDup_date() {
        return dup_date;
    }

    public void setDup_date(String dup_date) {
        this.dup_date = dup_date;
    }

    public String getIs_purchase_price() {
        return is_purchase_price;
    }

    public void setIs_purchase_price(String is_purchase_price) {
        this.is_purchase_price = is_purchase_price;
    }

    /**
     * The list of the latest call to buildAlternativesFromCursor; each call starts a new one.
     */
    private static List<Product> listProducts = new ArrayList<>();



    /**
     * Reads the row the cursor points at now and does not move it, so the caller must position the
     * cursor first. Columns are read by fixed index from 0 to 26, so the query must return at
     * least 27 columns in exactly this order. A NULL column keeps the field's default; for
     * example, a NULL at index 8 leaves mrp as "0".
     */
    public static Product buildFromCursor(Cursor cursor) {
        Product p = new Product();

        // Each read sits behind isNull, because getString on a NULL column would replace the
        // non-null default with null.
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


        // Index 13 is created_by, while timezone comes later at 19, so the column order follows
        // the query and not the order in which the fields are declared.
        if (!cursor.isNull(13)) {
            p.created_by = cursor.getString(13);
        }

        if (!cursor.isNull(14)) {
            p.created = cursor.getString(14);
        }

        if (!cursor.isNull(15)) {
            p.per_unit = cursor.getString(15);
        }

        // Indexes 16, 17 and 18 fill the price, name and photo flags in that order, which differs
        // from the field order; swapping those query columns would swap the flags with no error.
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


        // Indexes 21 to 26 are read on every call as well, so each query used with this method
        // must include these six columns after is_sent.
        if (!cursor.isNull(21)) {
            p.is_dup = cursor.getString(21);
        }

        if (!cursor.isNull(22)) {
            p.country_photo_taken = cursor.getString(22);
        }

        if (!cursor.isNull(23)) {
            p.is_discard = cursor.getString(23);
        }

        if (!cursor.isNull(24)) {
            p.is_selected = cursor.getString(24);
        }

        // dup_date has no default, so a NULL here leaves it null rather than an empty string.
        if (!cursor.isNull(25)) {
            p.dup_date = cursor.getString(25);
        }

        if (!cursor.isNull(26)) {
            p.is_purchase_price = cursor.getString(26);
        }

        // The product is fully detached from the cursor, since each value has been copied into a
        // field before the cursor moves on.
        return p;
    }

    /**
     * Builds a new list from every row, starting at the first. On an empty cursor moveToFirst
     * fails, isAfterLast is already true, and an empty list comes back. A list returned earlier
     * keeps its products through later calls. The cursor is left after the last row and is not
     * closed here.
     */
    public static List<Product> buildAlternativesFromCursor(Cursor c) {
        listProducts = new ArrayList<>();
        // moveToFirst rewinds, so a cursor that was already read partway is still read from row 0.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            listProducts.add(buildFromCursor(c));
            // The loop ends only once moveToNext steps past the last row and isAfterLast turns
            // true; without this call it would never end.
            c.moveToNext();
        }
        return listProducts;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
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

    public String getPer_unit() {
        return per_unit;
    }

    public void setPer_unit(String per_unit) {
        this.per_unit = per_unit;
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
     * Returns the stored text, for example "0", and not a boolean, so compare it with equals.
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
