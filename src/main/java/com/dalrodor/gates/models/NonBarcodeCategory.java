/*
 * Turns rows of a category cursor into NonBarcodeCategory objects, reading the columns by
 * position: id, name, country, then creation date and time. The constructor is private, so
 * buildAlternativesFromCursor is the only way to create instances, and setters can change them
 * afterwards. All four fields are text and stay null where their column is null.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NonBarcodeCategory {
    private String category_id;
    private String category_name;
    private String country;
    private String created_date_time;

    private NonBarcodeCategory() {
    }

    /**
     * The list of the latest call; each call starts a new one, so a list returned earlier keeps
     * its categories.
     */
    private static List<NonBarcodeCategory> listNonBarcodeCategory = new ArrayList<>();

    /**
     * Reads the row at the cursor's current position without moving it. The query must put
     * category_id first and created_date_time fourth.
     */
    private static NonBarcodeCategory buildFromCursor(Cursor cursor) {
        NonBarcodeCategory nonBarcodeCategory = new NonBarcodeCategory();
        if (!cursor.isNull(0)) {
            nonBarcodeCategory.category_id = cursor.getString(0);
        }
        if (!cursor.isNull(1)) {
            nonBarcodeCategory.category_name = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            nonBarcodeCategory.country = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            nonBarcodeCategory.created_date_time = cursor.getString(3);
        }
        return nonBarcodeCategory;
    }

    /**
     * Returns a new list each time. An empty cursor gives an empty list.
     */
    public static List<NonBarcodeCategory> buildAlternativesFromCursor(Cursor cursor) {
        // Iterates from the first row until isAfterLast. The cursor ends past its last row and
        // stays open for the caller to close.
        listNonBarcodeCategory = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            listNonBarcodeCategory.add(buildFromCursor(cursor));
        }
        return listNonBarcodeCategory;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCreated_date_time() {
        return created_date_time;
    }

    public void setCreated_date_time(String created_date_time) {
        this.created_date_time = created_date_time;
    }
}
