/*
 * Maps cursor rows into records with seven String fields, read by position from 0 to 6. A NULL
 * column leaves its field null. buildAlternativesFromCursor walks the cursor from its first row
 * through buildFromCursor. The list it returns is also kept in a static field, which
 * getListImageTypes reads and setListImageTypes replaces.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProductImageType {

 
    private String imagId;
    private  String product_id;
    private  String barcode;
    private  String image_type;
    private  String image;
    private  String created_by;
    private  String created;

    /**
     * Every buildAlternativesFromCursor call starts and returns a new list, so earlier results
     * keep their rows.
     */
    private static List<ProductImageType> listImageTypes = new ArrayList<>();

    /**
     * Reads the current row only, without moving the cursor. Column 2 fills image_type and column
     * 3 fills barcode, the reverse of their declaration order. Columns 0, 1, 4, 5 and 6 go to
     * imagId, product_id, image, created_by and created.
     */
    private static ProductImageType buildFromCursor(final Cursor cursor){
    	ProductImageType productImageType = new ProductImageType();

        if (!cursor.isNull(0)) {
            productImageType.imagId = cursor.getString(0);
        }

        if (!cursor.isNull(1)) {
            productImageType.product_id = cursor.getString(1);

        }

        if (!cursor.isNull(2)) {
            productImageType.image_type = cursor.getString(2);

        }

        if (!cursor.isNull(3)) {
            productImageType.barcode = cursor.getString(3);

        }

        if (!cursor.isNull(4)) {
            productImageType.image = cursor.getString(4);

        }
        if (!cursor.isNull(5)) {
            productImageType.created_by = cursor.getString(5);

        }
        if (!cursor.isNull(6)) {
            productImageType.created = cursor.getString(6);

        }


        return productImageType;
    }

    /**
     * Starts from the first row and stops once the cursor is past the last, so an empty cursor
     * gives an empty list. The cursor is left open for the caller to close.
     */
    public static List<ProductImageType> buildAlternativesFromCursor(final Cursor cursor) {
        listImageTypes = new ArrayList<>();
        cursor.moveToFirst();
        while ( !cursor.isAfterLast()) {
            listImageTypes.add(buildFromCursor(cursor));
            cursor.moveToNext();
        }
        return listImageTypes;
    }

	public String getImagId() {
		return imagId;
	}

	public void setImagId(String imagId) {
		this.imagId = imagId;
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

	public String getImage_type() {
		return image_type;
	}

	public void setImage_type(String image_type) {
		this.image_type = image_type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCreated_by() {
		return created_by;
	}

	public void setCreated_by(String created_by) {
		this.created_by = created_by;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * Returns the stored reference itself, so edits made through it change what later callers read
	 * until the next build or set.
	 */
	public static List<ProductImageType> getListImageTypes() {
		return listImageTypes;
	}

	/**
	 * Stores the given list as it is. A later buildAlternativesFromCursor call replaces it again.
	 */
	public static void setListImageTypes(List<ProductImageType> listImageTypes) {
		ProductImageType.listImageTypes = listImageTypes;
	}
}
