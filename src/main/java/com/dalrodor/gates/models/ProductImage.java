/*
 * Maps cursor rows into image records with ten String fields, read by position from 0 to 9. No
 * field has an initializer, so a NULL column leaves its field null. buildAlternativesFromCursor
 * walks the whole cursor and calls buildFromCursor for each row. The resulting list is also kept
 * in a static field, which getListProductImages exposes and setListProductImages can overwrite.
 * That field therefore holds whichever list was set or built last.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProductImage {

 
    private String imagId;
    private  String product_id;
    private  String barcode;
    private  String image_type;
    private  String image;
    private  String created_by;
    private  String created;
    private  String session_id;
    private  String is_sent;
    private String type_order;
    /**
     * Each buildAlternativesFromCursor call starts a new list here and returns it, so a list
     * returned earlier keeps its images. setListProductImages sets it until the next call.
     */
    private static List<ProductImage> listProductImages = new ArrayList<>();

    /**
     * Reads only the current row and does not move the cursor. Column 2 fills image_type and
     * column 3 fills barcode, so the query must list the image type before the barcode even though
     * the fields are declared the other way round. The other columns follow declaration order from
     * imagId through type_order, with session_id at 7, is_sent at 8 and type_order at 9.
     */
    private static ProductImage buildFromCursor(final Cursor cursor){
    	ProductImage productImage = new ProductImage();

        if (!cursor.isNull(0)) {
            productImage.imagId = cursor.getString(0);
        }

        if (!cursor.isNull(1)) {
            productImage.product_id = cursor.getString(1);

        }

        if (!cursor.isNull(2)) {
            productImage.image_type = cursor.getString(2);

        }

        if (!cursor.isNull(3)) {
            productImage.barcode = cursor.getString(3);

        }

        if (!cursor.isNull(4)) {
            productImage.image = cursor.getString(4);

        }
        if (!cursor.isNull(5)) {
            productImage.created_by = cursor.getString(5);

        }
        if (!cursor.isNull(6)) {
            productImage.created = cursor.getString(6);

        }
        if (!cursor.isNull(7)) {
            productImage.session_id = cursor.getString(7);

        }
        if (!cursor.isNull(8)) {
            productImage.is_sent = cursor.getString(8);

        }
        if (!cursor.isNull(9)) {
            productImage.type_order = cursor.getString(9);

        }


        return productImage;
    }

    /**
     * Reads every row from the first, and an empty cursor yields an empty list. The result is a
     * new list. The cursor is left past its last row and is not closed.
     */
    public static List<ProductImage> buildAlternativesFromCursor(final Cursor cursor) {
        listProductImages = new ArrayList<>();
        // The boolean that moveToFirst returns is ignored, and the isAfterLast test alone decides
        // whether the loop body runs.
        cursor.moveToFirst();
        while ( !cursor.isAfterLast()) {
            listProductImages.add(buildFromCursor(cursor));
            cursor.moveToNext();
        }
        return listProductImages;
    }

	public String getType_order() {
		return type_order;
	}

	public void setType_order(String type_order) {
		this.type_order = type_order;
	}

	public String getIs_sent() {
		return is_sent;
	}

	public void setIs_sent(String is_sent) {
		this.is_sent = is_sent;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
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
	 * Returns the stored reference, not a copy, so changes a caller makes to it are seen by later
	 * calls until a build or setListProductImages replaces it.
	 */
	public static List<ProductImage> getListProductImages() {
		return listProductImages;
	}

	/**
	 * Stores the given reference as it is. Passing null makes getListProductImages return null
	 * until the next build.
	 */
	public static void setListProductImages(List<ProductImage> listProductImages) {
		ProductImage.listProductImages = listProductImages;
	}
}
