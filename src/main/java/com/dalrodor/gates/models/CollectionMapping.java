/*
 * Reads rows of a database cursor into CollectionMapping objects. buildAlternativesFromCursor
 * replaces a static list, steps through every row from the first and calls buildFromCursor. That
 * method fills each object through its setters by column position. The constructor and the row
 * reader are public, so callers may also build a single mapping from a cursor they position
 * themselves.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CollectionMapping {

    /**
     * The list of the latest call. Each buildAlternativesFromCursor call starts a new one, so a
     * list returned earlier keeps its rows.
     */
    private static List<CollectionMapping> listCollectionMappings = new ArrayList<>();
    /**
     * Package-private, so code in the same package can set these fields without going through the
     * setters.
     */
    int id;
    String country;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCollection_method_name() {
        return collection_method_name;
    }

    public void setCollection_method_name(String collection_method_name) {
        this.collection_method_name = collection_method_name;
    }

    String collection_method_name;

    public CollectionMapping(){

    }

    /**
     * Reads only the current row: column 0 id, 1 country, 2 collection method name. It does not
     * move the cursor, and a NULL column leaves 0 or null.
     */
    public static CollectionMapping buildFromCursor(Cursor cursor){
        CollectionMapping collectionMapping = new CollectionMapping();
        if (!cursor.isNull(0)) {
            collectionMapping.setId(cursor.getInt(0));
        }
        if (!cursor.isNull(1)) {
            collectionMapping.setCountry(cursor.getString(1));
        }
        if (!cursor.isNull(2)) {
            collectionMapping.setCollection_method_name(cursor.getString(2));
        }
        return collectionMapping;
    }

    public static List<CollectionMapping> buildAlternativesFromCursor(Cursor cursor) {
        listCollectionMappings = new ArrayList<>();
        // Begins at the first row whatever the cursor's position; an empty cursor returns an empty
        // list, and the cursor is left after its last row.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            CollectionMapping collectionMapping = buildFromCursor(cursor);
            listCollectionMappings.add(collectionMapping);

            cursor.moveToNext();
        }
        return listCollectionMappings;
    }

}
