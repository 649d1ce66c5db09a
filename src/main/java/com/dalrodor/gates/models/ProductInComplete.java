/*
 * Builds product records from cursor rows, holding 24 String values read by column position from 0
 * to 23. The layout is the same one ProductComplete uses. buildAlternativesFromCursor steps
 * through every row from the first and passes each to buildFromCursor, which keeps a field's
 * default when its column is NULL. Because the constructor is private, instances come only from
 * that path. Plain getters and setters then expose each value. The static list is replaced, not
 * cleared, on every build.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProductInComplete {

    private String product_id = "";
    private String session_id = "";
    private String category = "";
    private String product_name = "";
    private String barcode = "";
    /**
     * Flags and amounts fall back to "0", so a NULL is_mismatch, purchase_price, mrp, is_sent,
     * is_discard or is_dup column still reads as "0".
     */
    private String is_mismatch = "0";
    private String selected_survey_ids = "";
    private String purchase_price = "0";
    private String mrp = "0";
    private String purchase_units = "";
    /**
     * Has no initializer, so a NULL column 10 leaves comments null, and getComments can return
     * null rather than an empty string.
     */
    private String comments;
    private String lattitude = "";
    private String longitude = "";
    private String created_by = "";
    private String created = "";
    private String per_unit = "";
    /**
     * The three *_missing flags default to the text "false", not "0" like the other flags.
     */
    private String is_price_missing = "false";
    private String is_photo_missing = "false";
    private String is_name_missing = "false";
    private String timezone  = "";
    private String is_sent  = "0";
    private String is_discard  = "0";
    private String is_dup  = "0";
    /**
     * Also has no initializer, so a NULL column 22 leaves it null.
     */
    private String country_photo_taken;

    /**
     * The list of the latest call: buildAlternativesFromCursor starts a new one each time, so
     * callers holding an earlier result keep it.
     */
    private static List<ProductInComplete> listProducts = new ArrayList<>();
    /**
     * Private, so the only instances made by this class's code come from buildFromCursor.
     */
    private ProductInComplete() {
    }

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

	/**
	 * Fills one record from the cursor's current row and does not move the cursor. For example, a
	 * row with column 3 set to "Soap" and columns 7 and 10 NULL gives product_name "Soap",
	 * purchase_price "0" and comments null. The query must return its columns in exactly this
	 * order.
	 */
	private static ProductInComplete buildFromCursor(final Cursor cursor){
		ProductInComplete product = new ProductInComplete();

        // Each column is checked with isNull first, so a NULL leaves the declared default in
        // place.
        if (!cursor.isNull(0)) {
            product.product_id = cursor.getString(0);
        }

        if (!cursor.isNull(1)) {
            product.session_id = cursor.getString(1);

        }

        if (!cursor.isNull(2)) {
            product.category = cursor.getString(2);

        }

        if (!cursor.isNull(3)) {
            product.product_name = cursor.getString(3);

        }

        if (!cursor.isNull(4)) {
            product.barcode = cursor.getString(4);

        }
        if (!cursor.isNull(5)) {
            product.is_mismatch = cursor.getString(5);

        }
        if (!cursor.isNull(6)) {
            product.selected_survey_ids = cursor.getString(6);

        }
        if (!cursor.isNull(7)) {
            product.purchase_price = cursor.getString(7);

        }
        if (!cursor.isNull(8)) {
            product.mrp = cursor.getString(8);

        }
        if (!cursor.isNull(9)) {
            product.purchase_units = cursor.getString(9);

        }
        if (!cursor.isNull(10)) {
            product.comments = cursor.getString(10);

        }
        if (!cursor.isNull(11)) {
            product.lattitude = cursor.getString(11);

        }

        if (!cursor.isNull(12)) {
            product.longitude = cursor.getString(12);

        }
        if (!cursor.isNull(13)) {
            product.created_by = cursor.getString(13);

        }

        if (!cursor.isNull(14)) {
            product.created = cursor.getString(14);

        }
        if (!cursor.isNull(15)) {
            product.per_unit = cursor.getString(15);

        }
        if (!cursor.isNull(16)) {
            product.is_price_missing = cursor.getString(16);

        }
        // Column 17 fills is_name_missing and column 18 fills is_photo_missing, the reverse of the
        // order in which these fields are declared.
        if (!cursor.isNull(17)) {
            product.is_name_missing = cursor.getString(17);

        }

        if (!cursor.isNull(18)) {
            product.is_photo_missing = cursor.getString(18);

        }
        
        if (!cursor.isNull(19)) {
            product.timezone = cursor.getString(19);

        }
        if (!cursor.isNull(20)) {
            product.is_sent = cursor.getString(20);

        }
        // Column 21 sets is_dup and column 23 sets is_discard, with country_photo_taken between
        // them at 22. The discard flag is therefore the last column the query must supply.
        if (!cursor.isNull(21)) {
            product.is_dup = cursor.getString(21);

        }
        
		if (!cursor.isNull(22)) {
            product.country_photo_taken = cursor.getString(22);

        }
        
		if (!cursor.isNull(23)) {
            product.is_discard = cursor.getString(23);

        }



        return product;
    }

    /**
     * Assigns a new static list, then adds one product per row until isAfterLast is true. An empty
     * cursor therefore gives an empty list. The cursor ends past its last row and is not closed
     * here.
     */
    public static List<ProductInComplete> buildAlternativesFromCursor(final Cursor cursor) {
        listProducts = new ArrayList<>();
        // The boolean that moveToFirst returns is ignored, so the isAfterLast check alone decides
        // whether any row is read.
        cursor.moveToFirst();
        while ( !cursor.isAfterLast()) {
            listProducts.add(buildFromCursor(cursor));
            cursor.moveToNext();
        }
        return listProducts;
    }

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
	 * Despite the "is" prefix, this returns the String flag, which defaults to "0".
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

	/**
	 * Returns the price as stored text. It is "0" when the column was NULL, and callers must parse
	 * it to get a number.
	 */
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
