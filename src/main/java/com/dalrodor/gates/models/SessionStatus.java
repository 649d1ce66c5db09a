/*
 * Maps rows of a session-status query into SessionStatus objects holding an id, a status, a
 * creation time and a count. buildAlternativesFromCursor rewinds the cursor and calls
 * buildFromCursor once per row. It stores the result in a static list, and the private constructor
 * limits creation to that path.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SessionStatus {

    /**
     * Replaced by a new list on each build, so a list returned earlier keeps its rows.
     */
    private static List<SessionStatus> sessionStatuses = new ArrayList<>();
    private  String session_id;
    private String session_status;
    private String created;
    /**
     * Read with getInt; stays 0 when column 3 is NULL.
     */
    private int tot_count;
    private SessionStatus( ) {

    }
    /**
     * Columns by position: session_id, session_status, created, tot_count. Reordering the query's
     * select list would swap these values without any error.
     */
    private static SessionStatus buildFromCursor(Cursor cursor)
    {
        SessionStatus sessionStatus = new SessionStatus();
        if( !cursor.isNull (0) )
            sessionStatus.session_id = cursor.getString(0);
        if( !cursor.isNull (1) )
            sessionStatus.session_status = cursor.getString(1);
        if( !cursor.isNull (2) )
            sessionStatus.created = cursor.getString(2);
        // Unlike Session, this count is read directly with getInt rather than parsed from text.
        if( !cursor.isNull (3) )
            sessionStatus.tot_count = cursor.getInt(3);
        return  sessionStatus;
    }
    public static List<SessionStatus> buildAlternativesFromCursor(Cursor cursor)
    {

        sessionStatuses = new ArrayList<>();

        // An empty cursor leaves the loop unentered and returns an empty list.
        cursor.moveToFirst();
        while( !cursor.isAfterLast() )
        {

            SessionStatus sessionStatus = SessionStatus.buildFromCursor( cursor );
            sessionStatuses.add( sessionStatus );
            // Each pass advances one row; without this the loop would not finish.
            cursor.moveToNext();
        }

        return sessionStatuses;
    }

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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getTot_count() {
        return tot_count;
    }

    public void setTot_count(int tot_count) {
        this.tot_count = tot_count;
    }
}
