/*
 * Maps rows of a database cursor to Country records holding an id, a name, two currency names and
 * a currency symbol. buildAlternativesFromCursor resets a static list, rewinds the cursor and
 * calls buildFromCursor once per row, collecting every result in order. The constructor and
 * buildFromCursor are public, so other code can also create empty instances or read one row at its
 * current cursor position.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Country {

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCurrency_long_name() {
        return currency_long_name;
    }

    public void setCurrency_long_name(String currency_long_name) {
        this.currency_long_name = currency_long_name;
    }

    public String getCurrency_short_name() {
        return currency_short_name;
    }

    public void setCurrency_short_name(String currency_short_name) {
        this.currency_short_name = currency_short_name;
    }

    public String getCurrencysymbol() {
        return currencysymbol;
    }

    public void setCurrencysymbol(String currencysymbol) {
        this.currencysymbol = currencysymbol;
    }

    /**
     * Filled from column 0 with getInt, so it is 0 whenever that column is NULL.
     */
    private int country_id;
    private String country_name;
    private String currency_long_name;
    private String currency_short_name;
    private String currencysymbol;

    /**
     * Each buildAlternativesFromCursor call starts a new list here and returns it, so a list
     * returned earlier keeps its rows.
     */
    private static List<Country> listCountries = new ArrayList<>();

    public Country(){
    }
    /**
     * Reading a single row here leaves the list untouched. Columns are id, name, long
     * currency name, short currency name, symbol. A NULL leaves id 0 or the string null.
     */
    public static Country buildFromCursor(Cursor cursor) {
        Country country = new Country();

        if (!cursor.isNull(0)) {
            country.country_id = cursor.getInt(0);
        }
        if (!cursor.isNull(1)) {
            country.country_name = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            country.currency_long_name = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            country.currency_short_name = cursor.getString(3);
        }
        if (!cursor.isNull(4)) {
            country.currencysymbol = cursor.getString(4);
        }

        return country;
    }

    public static List<Country> buildAlternativesFromCursor(Cursor cursor) {
        listCountries = new ArrayList<>();
        // Reading always begins at the first row, wherever the cursor stood before; an empty
        // cursor returns an empty list.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            // buildFromCursor reads only the current row without moving the cursor, so the
            // moveToNext below is what advances the loop; without it the loop would not end.
            Country country = buildFromCursor(cursor);
            listCountries.add(country);

            cursor.moveToNext();
        }
        return listCountries;
    }
}
