/*
 * Turns rows of a database cursor into AddPrice objects and keeps the latest batch in a static
 * list that any caller can read or swap. buildAlternativesFromCursor rewinds the cursor and has
 * buildFromCursor read one row per step by column position. It stores the results in a fresh list.
 * getListAddPrices then hands back that same list until the next build or a setListAddPrices call
 * replaces it.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AddPrice {

    private String id;
    private String country;
    private String collection_method;
    private String name;
    /**
     * Filled from column 4 by parsing its text, so it is 0 when that column is NULL.
     */
    private int required;
    private String order;

    /**
     * The list of the latest buildAlternativesFromCursor call; each call starts a new one, so a
     * list obtained earlier keeps its rows.
     */
    private static List<AddPrice> addPrices = new ArrayList<>();

    /**
     * Returns the static list itself rather than a copy, so changes made through it show up for
     * every later caller.
     */
    public static List<AddPrice> getListAddPrices() {
        return addPrices;
    }

    /**
     * The list passed in is returned by getListAddPrices until the next cursor build replaces it.
     */
    public static void setListAddPrices(List<AddPrice> addPrices){
        AddPrice.addPrices = addPrices;
    }

    private AddPrice(){
    }
    /**
     * Reads columns by position: 0 id, 1 country, 2 collection method, 3 name, 4 required, 5
     * order. A NULL column leaves the field null, or 0 for required.
     */
    private static AddPrice buildFromCursor(Cursor cursor) {
        AddPrice addPrice = new AddPrice();

        if (!cursor.isNull(0)) {
            addPrice.id = cursor.getString(0);
        }
        if (!cursor.isNull(1)) {
            addPrice.country = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            addPrice.collection_method = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            addPrice.name = cursor.getString(3);
        }
        if (!cursor.isNull(4)) {
            // Text such as "1" gives 1. Text that is not a whole number makes parseInt throw
            // NumberFormatException, which ends the whole list build.
            addPrice.required = Integer.parseInt(cursor.getString(4));
        }
        if (!cursor.isNull(5)) {
            addPrice.order = cursor.getString(5);
        }
        return addPrice;
    }

    public static List<AddPrice> buildAlternativesFromCursor(Cursor cursor) {
        addPrices = new ArrayList<>();
        // Rewinds to the first row wherever the cursor stood. On an empty cursor isAfterLast is
        // true at once, so the new list stays empty. The cursor ends after its last row and is not
        // closed here.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            AddPrice addPrice = buildFromCursor(cursor);
            addPrices.add(addPrice);

            cursor.moveToNext();
        }
        return addPrices;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCollection_method() {
        return collection_method;
    }

    public void setCollection_method(String collection_method) {
        this.collection_method = collection_method;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }
}
