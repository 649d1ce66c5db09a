/*
 * Represents one recorded session read from a local table, with its status, counts, place, times,
 * owner and upload details. buildFromCursor is public and reads columns 0 to 20 of the current row
 * by position. buildAlternativesFromCursor loops it over the whole cursor and keeps the result in
 * a static list. That list is reached through getListSessions and setListSessions on any instance.
 * spinnerProgress is never read from the cursor and is changed only through its setter.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Session {
    /**
     * Reads only the cursor's current row. The query must select session_id, session_name,
     * session_status, total_count, total_size, area_type, state, country, location, created,
     * ended, owner, uploader, timezone, commnet, lattitude, longitude, uploadTime, uploadEndTime,
     * is_sent and tot_upload_count, in that order.
     */
    public static Session buildFromCursor(Cursor cursor)  {
        Session session = new Session();

        if(!cursor.isNull(0))
            session.session_id =  cursor.getString(0);
        if(!cursor.isNull(1))
            session.session_name =  cursor.getString(1);
        if(!cursor.isNull(2))
            session.session_status =  cursor.getString(2);
        // The count is fetched as text and parsed. A column holding "12" gives 12, while text such
        // as "12.0" or "" makes Integer.parseInt throw NumberFormatException. That exception also
        // stops buildAlternativesFromCursor partway through.
        if(!cursor.isNull(3))
            session.total_count =  Integer.parseInt(cursor.getString(3));
        // Parsed the same way as total_count. A NULL column leaves the field at its initial value
        // of 0.
        if(!cursor.isNull(4))
            session.total_size =  Integer.parseInt(cursor.getString(4));
        if(!cursor.isNull(5))
            session.area_type =  cursor.getString(5);
        if(!cursor.isNull(6))
            session.state =  cursor.getString(6);
        if(!cursor.isNull(7))
            session.country =  cursor.getString(7);
        if(!cursor.isNull(8))
            session.location =  cursor.getString(8);
        if(!cursor.isNull(9))
            session.created =  cursor.getString(9);
        if(!cursor.isNull(10))
            session.ended =  cursor.getString(10);
        if(!cursor.isNull(11))
            session.owner =  cursor.getString(11);
        if(!cursor.isNull(12))
            session.uploader =  cursor.getString(12);
        if(!cursor.isNull(13))
            session.timezone =  cursor.getString(13);
        // Column 14 fills the field spelled commnet, read back by getCommnet.
        if(!cursor.isNull(14))
            session.commnet =  cursor.getString(14);
        if(!cursor.isNull(15))
            session.lattitude =  cursor.getString(15);
        if(!cursor.isNull(16))
            session.longitude =  cursor.getString(16);
        if(!cursor.isNull(17))
            session.uploadTime =  cursor.getString(17);
        if(!cursor.isNull(18))
            session.uploadEndTime =  cursor.getString(18);
        if(!cursor.isNull(19))
            session.is_sent =  cursor.getString(19);

        // Column 20 is parsed like the counts above, so a non-numeric value throws here too.
        if(!cursor.isNull(20))
            session.tot_upload_count = Integer.parseInt( cursor.getString(20));

        return  session;
    }

    /**
     * Builds a fresh list on each call and stores it in the static field. Lists returned earlier
     * are therefore not altered.
     */
    public static List<Session> buildAlternativesFromCursor(Cursor cursor)
    {
        // A new list each call means a list returned earlier is not altered by later builds.
        listSessions  = new ArrayList<>();
        // Rewinding first means rows are read from the start, whatever position the caller left
        // the cursor in. An empty cursor gives an empty list.
        cursor.moveToFirst();
        while( !cursor.isAfterLast() )
        {

            Session session = Session.buildFromCursor( cursor );
            listSessions.add( session );
            cursor.moveToNext();
        }


        return listSessions;
    }

    /**
     * Static and therefore shared by every Session; the last build or setListSessions call decides
     * its contents.
     */
    private static List<Session> listSessions = new ArrayList<>();
   private String session_id;
   private String session_name;
   private String session_status;
   /**
    * Primitive counts start at 0, and that value remains when their columns are NULL.
    */
   private int total_count = 0;
   private int total_size = 0;
   private String area_type;
   private String state;
   private String country;
   private String location;
   private String created;
   private String ended;
   private String owner;
   private String uploader;
   private String timezone;
   private String commnet;
   private String lattitude;
   private String longitude;
   private String uploadTime;
   private String uploadEndTime;

   private String is_sent;
   /**
    * Not part of the cursor row; it starts at 0 and changes only through setSpinnerProgress.
    */
   private int spinnerProgress  = 0;
   private  int tot_upload_count =0;

   public int getTot_upload_count() {
        return tot_upload_count;
    }

    public void setTot_upload_count(int tot_upload_count) {
        this.tot_upload_count = tot_upload_count;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public int getSpinnerProgress() {
        return spinnerProgress;
    }

    public void setSpinnerProgress(int spinnerProgress) {
        this.spinnerProgress = spinnerProgress;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }


    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCommnet() {
        return commnet;
    }

    public void setCommnet(String commnet) {
        this.commnet = commnet;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * An instance method that returns the class-wide list, so every Session returns the same
     * reference.
     */
    public List<Session> getListSessions() {
        return listSessions;
    }

    /**
     * Replaces the list for all instances, not just this one.
     */
    public void setListSessions(List<Session> listSessions) {
        Session.listSessions = listSessions;
    }

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    public String getSession_status() {
        return session_status;
    }

    public void setSession_status(String session_status) {
        this.session_status = session_status;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_size() {
        return total_size;
    }

    public void setTotal_size(int total_size) {
        this.total_size = total_size;
    }

    public String getArea_type() {
        return area_type;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getEnded() {
        return ended;
    }

    public void setEnded(String ended) {
        this.ended = ended;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }



}
