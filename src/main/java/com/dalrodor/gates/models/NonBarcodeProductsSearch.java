/*
 * Builds product objects from a cursor, one per row, using the same nine-column layout as
 * NonBarcodeProducts: product_id, country, product_name, language, default_uom_type, is_featured,
 * category_name, category_id and uom_id. buildAlternativesFromCursor walks the rows and
 * buildFromCursor copies the current one. The private constructor makes that the only way to
 * create instances. The static list belongs to this class alone, separate from the lists of the
 * other product classes.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NonBarcodeProductsSearch {
    private String country;
    private String product_name;
    private String language;
    private String default_uom_type;
    private String category_name;
    private String product_id;
    /**
     * Left at 0 when the column is null.
     */
    private int is_featured;
    private String category_id;
    private String uom_id;

    private NonBarcodeProductsSearch() {
    }

    /**
     * The list of the latest call; each call starts a new one, so a list returned earlier (one per
     * search) keeps its products.
     */
    private static List<NonBarcodeProductsSearch> listNonBarcodeProducts = new ArrayList<>();

    /**
     * Reads the current row without moving the cursor. The query must select all nine columns in
     * the order read below.
     */
    private static NonBarcodeProductsSearch buildFromCursor(Cursor cursor) {
        NonBarcodeProductsSearch nonBarcodeProducts = new NonBarcodeProductsSearch();

        if (!cursor.isNull(0)) {
            nonBarcodeProducts.product_id = cursor.getString(0);
        }

        if (!cursor.isNull(1)) {
            nonBarcodeProducts.country = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            nonBarcodeProducts.product_name = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            nonBarcodeProducts.language = cursor.getString(3);
        }
        if (!cursor.isNull(4)) {
            nonBarcodeProducts.default_uom_type = cursor.getString(4);
        }
        if (!cursor.isNull(5)) {
            // Because the column is parsed as text, "1" gives 1, while "true" or "1.0" throws
            // NumberFormatException and aborts the whole list.
            nonBarcodeProducts.is_featured = Integer.parseInt(cursor.getString(5));
        }
        if (!cursor.isNull(6)) {
            nonBarcodeProducts.category_name = cursor.getString(6);
        }
        if (!cursor.isNull(7)) {
            nonBarcodeProducts.category_id = cursor.getString(7);
        }
        if (!cursor.isNull(8)) {
            nonBarcodeProducts.uom_id = cursor.getString(8);
        }

        return nonBarcodeProducts;
    }

    /**
     * An empty cursor is already past its last row, so the loop body never runs and an empty list
     * comes back. The cursor ends past its last row, and the caller still owns it and must close
     * it.
     */
    public static List<NonBarcodeProductsSearch> buildAlternativesFromCursor(Cursor cursor) {
        listNonBarcodeProducts = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            listNonBarcodeProducts.add(buildFromCursor(cursor));
        }
        return listNonBarcodeProducts;
    }


    /**
     * Getters return the stored values as they are. Text fields stay null where their columns were
     * null.
     */
    public int getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(int is_featured) {
        this.is_featured = is_featured;
    }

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


}
