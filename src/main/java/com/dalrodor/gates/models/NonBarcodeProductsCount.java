/*
 * Builds product objects from a cursor, one per row, the same way NonBarcodeProducts does, but
 * from only the first seven columns: product_id, country, product_name, language,
 * default_uom_type, is_featured and category_name. category_id and uom_id are never set from the
 * cursor, so they stay null unless a setter is called. The private constructor means
 * buildAlternativesFromCursor is the only way to get instances.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NonBarcodeProductsCount {
    private String product_id;
    private String country;
    private String product_name;
    private String language;
    private String default_uom_type;
    private String category_name;
    private int is_featured;
    private String category_id;
    private String uom_id;

    private NonBarcodeProductsCount() {
    }

    /**
     * Static per class, so it is separate from the list in NonBarcodeProducts; each call here
     * starts a new one.
     */
    private static List<NonBarcodeProductsCount> listNonBarcodeProducts = new ArrayList<>();

    /**
     * Reads positions 0 to 6 of the current row without moving the cursor. Any further columns in
     * the result set are ignored.
     */
    private static NonBarcodeProductsCount buildFromCursor(Cursor cursor) {
        NonBarcodeProductsCount nonBarcodeProductsCount = new NonBarcodeProductsCount();

        if (!cursor.isNull(0)) {
            nonBarcodeProductsCount.product_id = cursor.getString(0);
        }

        if (!cursor.isNull(1)) {
            nonBarcodeProductsCount.country = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            nonBarcodeProductsCount.product_name = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            nonBarcodeProductsCount.language = cursor.getString(3);
        }
        if (!cursor.isNull(4)) {
            nonBarcodeProductsCount.default_uom_type = cursor.getString(4);
        }
        // Parsed from text: it stays 0 for a null column and throws NumberFormatException for text
        // that is not a plain integer, such as "2.5", which stops the list build.
        if (!cursor.isNull(5)) {
            nonBarcodeProductsCount.is_featured = Integer.parseInt(cursor.getString(5));
        }
        if (!cursor.isNull(6)) {
            nonBarcodeProductsCount.category_name = cursor.getString(6);
        }

        // Returned with category_id and uom_id still null.
        return nonBarcodeProductsCount;
    }

    /**
     * An empty cursor gives an empty list. A new list is returned every call.
     */
    public static List<NonBarcodeProductsCount> buildAlternativesFromCursor(Cursor cursor) {
        // Loops from moveToFirst until isAfterLast and adds one object per row. The cursor is left
        // past its last row and is not closed here.
        listNonBarcodeProducts = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            listNonBarcodeProducts.add(buildFromCursor(cursor));
        }
        return listNonBarcodeProducts;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDefault_uom_type() {
        return default_uom_type;
    }

    public void setDefault_uom_type(String default_uom_type) {
        this.default_uom_type = default_uom_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(int is_featured) {
        this.is_featured = is_featured;
    }

    /**
     * Returns null for objects built from a cursor until setCategory_id runs. The same holds for
     * getUom_id.
     */
    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getUom_id() {
        return uom_id;
    }

    public void setUom_id(String uom_id) {
        this.uom_id = uom_id;
    }
}
