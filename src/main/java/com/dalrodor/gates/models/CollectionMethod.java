/*
 * Converts database cursor rows into CollectionMethod objects, each holding an id, a name and a
 * short name. With a private constructor and a private row reader, buildAlternativesFromCursor is
 * the only way to get instances from outside the class. It rewinds the cursor, reads each row
 * through buildFromCursor and gathers the results in a fresh static list, which it returns.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CollectionMethod {

    private int id;
    private String col_method_name;
    private String col_method_short_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCol_method_name() {
        return col_method_name;
    }

    public void setCol_method_name(String col_method_name) {
        this.col_method_name = col_method_name;
    }

    public String getCol_method_short_name() {
        return col_method_short_name;
    }

    public void setCol_method_short_name(String col_method_short_name) {
        this.col_method_short_name = col_method_short_name;
    }

    /**
     * The list of the latest call. Each rebuild starts a new one, so earlier returned references
     * keep their rows.
     */
    private static List<CollectionMethod> listCollectionMethods = new ArrayList<>();

    private CollectionMethod(){
    }
    /**
     * Column 0 is read as the id via getInt, 1 as the name and 2 as the short name. A NULL column
     * keeps 0 or null.
     */
    private static CollectionMethod buildFromCursor(Cursor cursor) {
        CollectionMethod collectionMethod = new CollectionMethod();

        if (!cursor.isNull(0)) {
            collectionMethod.id = cursor.getInt(0);
        }

        if (!cursor.isNull(1)) {
            collectionMethod.col_method_name = cursor.getString(1);
        }

        if (!cursor.isNull(2)) {
            collectionMethod.col_method_short_name = cursor.getString(2);
        }
        return collectionMethod;
    }

    public static List<CollectionMethod> buildAlternativesFromCursor(Cursor cursor) {
        listCollectionMethods = new ArrayList<>();
        // Reading starts at the first row even if the cursor was moved before. An empty cursor
        // returns an empty list, and the cursor is left after its last row.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            CollectionMethod collectionMethod = buildFromCursor(cursor);
            listCollectionMethods.add(collectionMethod);

            cursor.moveToNext();
        }
        return listCollectionMethods;
    }
}
