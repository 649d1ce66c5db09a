/*
 * Maps rows of a database cursor to discard records, one object per row, through the static
 * buildAlternativesFromCursor. Columns are read by position, zero to nine, so the query behind the
 * cursor must select them in the order buildFromCursor expects. A null column leaves its field at
 * the default, which is null for the object fields and zero for is_req. Apart from that path, the
 * class is a plain holder with constructors and accessors.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Discard {
    private Long id;

    private String barcode;
    private String country;
    private String date;
    private Boolean is_sent;
    private String req_id;
    private int is_req;
    private String date_add;
    private String session_id;
    private String session_status;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSession_status() {
        return session_status;
    }

    public void setSession_status(String session_status) {
        this.session_status = session_status;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public Discard() {
    }

    public Discard(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except session_id and session_status, which stay null until their setters
     * run. The parameters put country before barcode, the reverse of the column order in
     * buildFromCursor.
     */
    public Discard(Long id, String country, String barcode, String date, Boolean is_sent, String req_id, int is_req, String date_add) {
        this.id = id;
        this.country = country;
        this.barcode = barcode;
        this.date = date;
        this.is_sent = is_sent;
        this.req_id = req_id;
        this.is_req = is_req;
        this.date_add = date_add;
    }

    public int getIs_req() {
        return is_req;
    }

    public void setIs_req(int is_req) {
        this.is_req = is_req;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(Boolean is_sent) {
        this.is_sent = is_sent;
    }

    public String getDate_add() {
        return date_add;
    }

    public void setDate_add(String date_add) {
        this.date_add = date_add;
    }

    /**
     * The list of the latest call. Each call starts a new one, so a list returned earlier keeps
     * its rows.
     */
    private static List<Discard> discards = new ArrayList<>();

    /**
     * Reads the row at the cursor's current position and does not move the cursor, so the caller
     * has to position it.
     */
    private static Discard buildFromCursor(Cursor cursor) {
        Discard discard = new Discard();
        if (!cursor.isNull(0)) {
            discard.id = cursor.getLong(0);

        }
        if (!cursor.isNull(1)) {
            discard.barcode = cursor.getString(1);
        }
        if (!cursor.isNull(2)) {
            discard.country = cursor.getString(2);
        }
        if (!cursor.isNull(3)) {
            discard.date = cursor.getString(3);
        }
        // Boolean.parseBoolean gives true only for the text "true" in any letter case, so a stored
        // "1" reads as false.
        if (!cursor.isNull(4)) {
            discard.is_sent = Boolean.parseBoolean((cursor.getString(4)));
        }
        if (!cursor.isNull(5)) {
            discard.req_id = cursor.getString(5);
        }
        // Integer.parseInt throws NumberFormatException on text that is not a plain integer, such
        // as "1.0", and that ends the whole list build.
        if (!cursor.isNull(6)) {
            discard.is_req = Integer.parseInt((cursor.getString(6)));
        }
        if (!cursor.isNull(7)) {
            discard.date_add = cursor.getString(7);
        }
        if (!cursor.isNull(8)) {
            discard.session_id = cursor.getString(8);
        }
        if (!cursor.isNull(9)) {
            discard.session_status = cursor.getString(9);
        }

        return discard;
    }

    /**
     * Walks every row from the first. On an empty cursor isAfterLast is already true, so the list
     * stays empty. The cursor is left past its last row and is not closed here.
     */
    public static List<Discard> buildAlternativesFromCursor(Cursor cursor) {
        discards = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            discards.add(buildFromCursor(cursor));
        }

        return discards;
    }
}
