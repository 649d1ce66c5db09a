/*
 * Holds a dump record of id, barcode, country and time, built from cursor rows by position: column
 * 0 goes to id, then barcode, country and time. normalizeValues swaps null text fields for empty
 * strings, so after it runs the three text fields are not null until a setter stores null. It
 * leaves id as it is.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Dump {
    private Long id;
    private String barcode;
    private String country;
    private String time;

    public Dump() {
    }

    public Dump(Long id) {
        this.id = id;
    }

    public Dump(Long id, String barcode, String country, String time) {
        this.id = id;
        this.barcode = barcode;
        this.country = country;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Handles only the three text fields. A null country becomes an empty string, while a country
     * that is already set is kept unchanged.
     */
    public void normalizeValues() {
        country = normalizeValue(country);
        time = normalizeValue(time);
        barcode = normalizeValue(barcode);
    }

    /**
     * The list of the latest buildAlternativesFromCursor call; each call starts a new one.
     */
    private static List<Dump> dumps = new ArrayList<>();

    /**
     * Reads only the first four columns at the current cursor position. A null column leaves that
     * field null.
     */
    private static Dump buildFromCursor(Cursor cursor) {
        Dump dump = new Dump();
        if (!cursor.isNull(0)) {
            dump.id = cursor.getLong(0);
        }
        if (!cursor.isNull(1)) {
            dump.barcode = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            dump.country = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            dump.time = cursor.getString(3);
        }


        return dump;
    }

    /**
     * Returns a new list every time. An empty cursor gives an empty list.
     */
    public static List<Dump> buildAlternativesFromCursor(Cursor cursor) {
        dumps = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            dumps.add(buildFromCursor(cursor));
        }

        return dumps;
    }

    /**
     * Uses no instance state and returns its argument unchanged unless it is null.
     */
    private String normalizeValue(String value) {
        if (value == null)
            return "";
        else
            return value;
    }
}
