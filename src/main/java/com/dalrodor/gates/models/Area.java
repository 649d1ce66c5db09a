/*
 * Maps rows of a database cursor to Area objects, one per row, in cursor order.
 * buildAlternativesFromCursor starts a fresh static list, walks the cursor from its first row and
 * lets buildFromCursor read each row by column position.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Area {

    private int id;
    private String countryName;
    private String areaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * The list of the latest build; each call starts a new one, so earlier results keep theirs.
     */
    private static List<Area> listAreas = new ArrayList<>();

    private Area(){
    }
    /**
     * Column 1 holds the area name and column 2 the country name, the reverse of the field order.
     * A NULL column leaves id 0 or the string null.
     */
    private static Area buildFromCursor(Cursor cursor) {
        Area area = new Area();

        if (!cursor.isNull(0)) {
            area.id = cursor.getInt(0);
        }
        if (!cursor.isNull(1)) {
            area.areaName = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            area.countryName = cursor.getString(2);
        }

        return area;
    }

    public static List<Area> buildAlternativesFromCursor(Cursor cursor) {
        listAreas = new ArrayList<>();
        // Starting from the first row makes the result independent of where the cursor was; an
        // empty cursor yields an empty list.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            Area area = buildFromCursor(cursor);
            listAreas.add(area);

            cursor.moveToNext();
        }
        return listAreas;
    }
}
