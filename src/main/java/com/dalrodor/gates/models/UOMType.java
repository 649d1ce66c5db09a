/*
 * Turns rows of an Android database Cursor into UOMType objects, reading seven columns by
 * position, three as int and four as text, with plain getters and setters on each field. Objects
 * come only from the static builder, which walks the cursor row by row into a new list.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class UOMType {

    /**
     * Primitive int fields default to 0, so a NULL column and a stored 0 give the same value.
     */
    private int id;
    private String uom_group;
    private String uom_name;
    private String country;
    private String uom_dislay_name;
    private int uom_default_value;
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUom_group() {
        return uom_group;
    }

    public void setUom_group(String uom_group) {
        this.uom_group = uom_group;
    }

    public String getUom_name() {
        return uom_name;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUom_dislay_name() {
        return uom_dislay_name;
    }

    public void setUom_dislay_name(String uom_dislay_name) {
        this.uom_dislay_name = uom_dislay_name;
    }

    public int getUom_default_value() {
        return uom_default_value;
    }

    public void setUom_default_value(int uom_default_value) {
        this.uom_default_value = uom_default_value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Set by every call to buildAlternativesFromCursor; see there.
     */
    private static List<UOMType> listUOMTypes = new ArrayList<UOMType>();

    private UOMType() {

    }

    /**
     * Column order is fixed: id, uom_group, uom_name, country, uom_dislay_name, uom_default_value
     * and order at indexes 0 to 6, so the query must select them that way; a NULL text column
     * leaves its field null.
     */
    private static UOMType buildFromCursor(Cursor cursor) {
        UOMType uomType = new UOMType();
        if (!cursor.isNull(0))
            uomType.id = cursor.getInt(0);
        if (!cursor.isNull(1))
            uomType.uom_group = cursor.getString(1);
        if (!cursor.isNull(2))
            uomType.uom_name = cursor.getString(2);
        if (!cursor.isNull(3))
            uomType.country = cursor.getString(3);
        if (!cursor.isNull(4))
            uomType.uom_dislay_name = cursor.getString(4);
        if (!cursor.isNull(5))
            uomType.uom_default_value = cursor.getInt(5);
        if (!cursor.isNull(6))
            uomType.order = cursor.getInt(6);
        return uomType;
    }

    /**
     * Starts a new static list and returns it, so lists returned earlier keep their rows. An
     * empty cursor gives an empty list; the cursor is not closed.
     */
    public static List<UOMType> buildAlternativesFromCursor(Cursor cursor) {
        listUOMTypes = new ArrayList<UOMType>();
        // Starts from the first row whatever the cursor's position, and leaves the cursor after
        // the last row when done.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listUOMTypes.add(buildFromCursor(cursor));
            cursor.moveToNext();
        }
        return listUOMTypes;
    }
}
