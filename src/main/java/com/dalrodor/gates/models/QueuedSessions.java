/*
 * Maps rows of a queue query into QueuedSessions objects with an id, a session id and an adapter
 * position. buildAlternativesFromCursor walks the cursor and calls buildFromCursor once per row.
 * It stores the result in a static list that the static getter and setter also read and replace.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class QueuedSessions {

    /**
     * Returns whichever list was installed last, either by setQueuedSessionsList or by the latest
     * build.
     */
    public static List<QueuedSessions> getQueuedSessionsList() {
        return queuedSessionsList;
    }

    public static void setQueuedSessionsList(List<QueuedSessions> queuedSessionsList) {
        QueuedSessions.queuedSessionsList = queuedSessionsList;
    }

    /**
     * buildAlternativesFromCursor starts a new list here on each call, replacing whatever
     * setQueuedSessionsList last installed; a list returned earlier keeps its rows.
     */
    private static List<QueuedSessions> queuedSessionsList = new ArrayList<>();
   private String session_id;

    private String adapter_pos;

    /**
     * Remains 0 when column 0 is NULL.
     */
    private int id;

    private QueuedSessions() {
    }

    /**
     * Column order must be id, session_id, adapter_pos. adapter_pos is read as text even though it
     * is named like a position.
     */
    private static QueuedSessions buildFromCursor (Cursor cursor){
        QueuedSessions queuedSession = new QueuedSessions();


        if( !cursor.isNull (0) )
            queuedSession.id = cursor.getInt(0);
        if( !cursor.isNull (1) )
            queuedSession.session_id = cursor.getString(1);
        if( !cursor.isNull (2) )
            queuedSession.adapter_pos = cursor.getString(2);


        return  queuedSession;
    }

    public static List<QueuedSessions> buildAlternativesFromCursor(Cursor cursor)
    {

        queuedSessionsList = new ArrayList<>();
        // With no rows, the loop does not run and the returned list is empty.
        cursor.moveToFirst();
        while( !cursor.isAfterLast() )
        {

            QueuedSessions queuedSession = QueuedSessions.buildFromCursor( cursor );
            queuedSessionsList.add( queuedSession );
            cursor.moveToNext();
        }

        return queuedSessionsList;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getAdapter_pos() {
        return adapter_pos;
    }

    public void setAdapter_pos(String adapter_pos) {
        this.adapter_pos = adapter_pos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
