/*
 * Turns rows of an Android database Cursor into State objects, reading six text columns by
 * position, with plain getters and setters on each field. Objects are made only by the static
 * builder, which walks the cursor from its first row to past its last and collects one State per
 * row into a fresh list kept in a static field.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class State {

    private String id;
    private String state;
    private String abbreviation;
    private String time_zone;
    private String country;
    private String isshow;

    /**
     * Replaced, not cleared, by each build call, so it holds the list from the latest call.
     */
    private static List<State> listStates = new ArrayList<State>();

    private State() {

    }

    /**
     * Reads columns 0 to 5 as id, state, abbreviation, time_zone, country and isshow, so the query
     * behind the cursor must select them in that order; a NULL column leaves its field null.
     */
    private static State buildFromCursor(Cursor cursor) {
        State state = new State();
        if (!cursor.isNull(0))
            state.id = cursor.getString(0);
        if (!cursor.isNull(1))
            state.state = cursor.getString(1);
        if (!cursor.isNull(2))
            state.abbreviation = cursor.getString(2);
        if (!cursor.isNull(3))
            state.time_zone = cursor.getString(3);
        if (!cursor.isNull(4))
            state.country = cursor.getString(4);
        if (!cursor.isNull(5))
            state.isshow = cursor.getString(5);
        return state;
    }

    /**
     * Starts a new static list and returns it, so a list an earlier caller kept stays as it was.
     * An empty cursor yields an empty list; the cursor is not closed.
     */
    public static List<State> buildAlternativesFromCursor(Cursor cursor) {
        listStates = new ArrayList<State>();
        // Rewinds first, so rows the caller already stepped past are still read; afterwards the
        // cursor sits past its last row.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listStates.add(buildFromCursor(cursor));
            cursor.moveToNext();
        }
        return listStates;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
