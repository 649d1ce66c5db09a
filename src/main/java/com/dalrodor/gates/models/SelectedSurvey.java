/*
 * Maps rows of a survey-selection query into SelectedSurvey objects. buildAlternativesFromCursor
 * rewinds the cursor, calls buildFromCursor once per row and keeps the result in a static list. No
 * constructor is declared, so the default public one also allows building instances directly and
 * filling them through setters.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SelectedSurvey {
    /**
     * Replaced by a new list on every build call, so a list returned earlier keeps its rows.
     */
    private static List<SelectedSurvey> selectedSurveys = new ArrayList<>();
    /**
     * Column 0; the capitalised name is used as is by getProduct_id and setProduct_id.
     */
    private String Product_id;
    private String col_id;
    private String name;

    public String getMin_value() {
        return min_value;
    }

    public void setMin_value(String min_value) {
        this.min_value = min_value;
    }

    /**
     * Filled from column 3 when not NULL; otherwise null.
     */
    private String min_value;
    private String max_value;
    /**
     * Read as text from column 4, so any ordering a caller does on it compares strings, not
     * numbers.
     */
    private String order;

    /**
     * Reads five columns by position: Product_id, col_id, name, min_value, order. The query must
     * select them in that order.
     */
    private static SelectedSurvey buildFromCursor (Cursor cursor){
        SelectedSurvey selectedSurvey = new SelectedSurvey();


        if( !cursor.isNull (0) )
            selectedSurvey.Product_id = cursor.getString(0);
        if( !cursor.isNull (1) )
            selectedSurvey.col_id = cursor.getString(1);
        if( !cursor.isNull (2) )
            selectedSurvey.name = cursor.getString(2);
        if( !cursor.isNull (3) )
            selectedSurvey.min_value = cursor.getString(3);
        if( !cursor.isNull (4) )
            selectedSurvey.order = cursor.getString(4);
        return  selectedSurvey;
    }

    public static List<SelectedSurvey> buildAlternativesFromCursor(Cursor cursor)
    {

        selectedSurveys = new ArrayList<>();
        // An empty cursor returns an empty list, because isAfterLast is already true.
        cursor.moveToFirst();
        while( !cursor.isAfterLast() )
        {

            SelectedSurvey survey = SelectedSurvey.buildFromCursor( cursor );
            selectedSurveys.add( survey );
            // Moving on before the next check is what ends the loop after the last row.
            cursor.moveToNext();
        }

        return selectedSurveys;
    }
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getProduct_id() {
        return Product_id;
    }

    public void setProduct_id(String product_id) {
        Product_id = product_id;
    }

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }



}
