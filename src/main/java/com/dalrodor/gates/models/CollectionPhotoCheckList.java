/*
 * Builds photo checklist entries from rows of a database cursor, each row giving a collection, a
 * country, a photo count range and several flags. buildAlternativesFromCursor rewinds the cursor,
 * calls buildFromCursor for every row and collects the entries in a fresh static list. Columns are
 * read by position from 0 to 9. Numbers come either directly as ints or by parsing stored text,
 * and the two barcode flags are parsed from text. Instances come only from that build, as the
 * constructor and row reader are private.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CollectionPhotoCheckList {

    private String collection_id;
    private String collection_name;
    private String country;
    /**
     * Lower and upper bounds of a photo count, read from columns 3 and 4; the code never checks
     * that from is at most to.
     */
    private int photo_amount_from;
    private int photo_amount_to;
    private int required;
    private int order;
    /**
     * True only when column 7 holds the text true, in any letter case.
     */
    private boolean is_barcded;
    private boolean is_non_barcoded;
    /**
     * Kept as an int read from column 9, unlike the two flags above, which are booleans.
     */
    private int is_req_editable;

    public int getIs_req_editable() {
        return is_req_editable;
    }

    public void setIs_req_editable(int is_req_editable) {
        this.is_req_editable = is_req_editable;
    }


    public String getCollection_name() {
        return collection_name;
    }

    public void setCollection_name(String collection_name) {
        this.collection_name = collection_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPhoto_amount_from() {
        return photo_amount_from;
    }

    public void setPhoto_amount_from(int photo_amount_from) {
        this.photo_amount_from = photo_amount_from;
    }

    public int getPhoto_amount_to() {
        return photo_amount_to;
    }

    public void setPhoto_amount_to(int photo_amount_to) {
        this.photo_amount_to = photo_amount_to;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isIs_barcded() {
        return is_barcded;
    }

    public void setIs_barcded(boolean is_barcded) {
        this.is_barcded = is_barcded;
    }

    public boolean isIs_non_barcoded() {
        return is_non_barcoded;
    }

    public void setIs_non_barcoded(boolean is_non_barcoded) {
        this.is_non_barcoded = is_non_barcoded;
    }

    /**
     * The list of the latest call. Each build starts and returns a new one.
     */
    private static List<CollectionPhotoCheckList> listCollectionPhotoCheckLists = new ArrayList<>();

    private CollectionPhotoCheckList(){

    }
    private static CollectionPhotoCheckList buildFromCursor(Cursor cursor) {
        CollectionPhotoCheckList collectionPhotoCheckList = new CollectionPhotoCheckList();

        if (!cursor.isNull(0)) {
            collectionPhotoCheckList.collection_id = cursor.getString(0);
        }
        if (!cursor.isNull(1)) {
            collectionPhotoCheckList.collection_name = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            collectionPhotoCheckList.country = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            collectionPhotoCheckList.photo_amount_from = cursor.getInt(3);
        }
        if (!cursor.isNull(4)) {
            collectionPhotoCheckList.photo_amount_to = cursor.getInt(4);
        }
        if (!cursor.isNull(5)) {
            // The value comes from text through parseInt: "0" gives 0 and "1" gives 1. Text that
            // is not a whole number throws NumberFormatException and stops the list build.
            collectionPhotoCheckList.required = Integer.parseInt(cursor.getString(5));
        }
        if (!cursor.isNull(6)) {
            collectionPhotoCheckList.order = cursor.getInt(6);
        }
        if (!cursor.isNull(7)) {
            // Boolean.parseBoolean returns true only for "true", ignoring case, so a stored "1" or
            // "yes" gives false. A NULL column keeps false.
            collectionPhotoCheckList.is_barcded = Boolean.parseBoolean(cursor.getString(7));
        }
        if (!cursor.isNull(8)) {
            collectionPhotoCheckList.is_non_barcoded = Boolean.parseBoolean(cursor.getString(8));
        }
        if (!cursor.isNull(9)) {
            collectionPhotoCheckList.is_req_editable = Integer.parseInt(cursor.getString(9));
        }
        return collectionPhotoCheckList;
    }

    public static List<CollectionPhotoCheckList> buildAlternativesFromCursor(Cursor cursor) {
        listCollectionPhotoCheckLists = new ArrayList<>();
        // An empty cursor leaves isAfterLast true at once, so an empty list is returned.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            CollectionPhotoCheckList collectionPhotoCheckList = buildFromCursor(cursor);
            listCollectionPhotoCheckLists.add(collectionPhotoCheckList);

            cursor.moveToNext();
        }
        return listCollectionPhotoCheckLists;
    }
}
