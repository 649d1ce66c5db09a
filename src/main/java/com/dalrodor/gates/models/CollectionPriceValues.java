/*
 * Copies rows of a database cursor into CollectionPriceValues objects of six text fields.
 * buildAlternativesFromCursor replaces a static list and moves the cursor to its first row. It has
 * buildFromCursor read each row by column position until the cursor passes the last row, then
 * returns the list. Every column is read with getString, so numeric values are kept as the text
 * the cursor returns.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CollectionPriceValues {

    private String id;
    private String country;
    private String collection_method;
    private String price_type_name;
    /**
     * Held as text, as read from column 4; callers that compare or count with it must parse it
     * themselves.
     */
    private String required;
    private String order;

    /**
     * The list of the latest build. Every build starts a new one, so lists returned earlier keep
     * their rows.
     */
    private static List<CollectionPriceValues> listCollectionPriceValues = new ArrayList<>();

    private CollectionPriceValues(){

    }
    /**
     * Column order is 0 id, 1 country, 2 collection method, 3 price type name, 4 required, 5
     * order. A NULL column leaves the field null.
     */
    private static CollectionPriceValues buildFromCursor(Cursor cursor) {
        CollectionPriceValues collectionPriceValues = new CollectionPriceValues();

        if (!cursor.isNull(0)) {
            collectionPriceValues.id = cursor.getString(0);
        }
        if (!cursor.isNull(1)) {
            collectionPriceValues.country = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            collectionPriceValues.collection_method = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            collectionPriceValues.price_type_name = cursor.getString(3);
        }
        if (!cursor.isNull(4)) {
            collectionPriceValues.required = cursor.getString(4);
        }
        if (!cursor.isNull(5)) {
            collectionPriceValues.order = cursor.getString(5);
        }
        return collectionPriceValues;
    }

    public static List<CollectionPriceValues> buildAlternativesFromCursor(Cursor cursor) {
        listCollectionPriceValues = new ArrayList<>();
        // Starts from the first row regardless of prior position. An empty cursor gives an empty
        // list, and the cursor is not closed here.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            CollectionPriceValues collectionPriceValues = buildFromCursor(cursor);
            listCollectionPriceValues.add(collectionPriceValues);

            cursor.moveToNext();
        }
        return listCollectionPriceValues;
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

    public String getPrice_type_name() {
        return price_type_name;
    }

    public void setPrice_type_name(String price_type_name) {
        this.price_type_name = price_type_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
