/*
 * Maps rows of a survey query into ProductSurvey objects. buildAlternativesFromCursor rewinds the
 * cursor and calls buildFromCursor once per row. buildFromCursor reads six columns by position, so
 * the query must select survey_id, session_id, selected_survey_ids, barcode, product_name and
 * survey_status in that order.
 */
package com.dalrodor.gates.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProductSurvey {

    /**
     * Replaced by a new list on each buildAlternativesFromCursor call, so a list returned earlier
     * keeps its rows.
     */
    private static List<ProductSurvey> listProducts = new ArrayList<ProductSurvey>();
    private String selected_survey_ids;
    private String barcode;
    private String product_name;
    private String survey_status;

    /**
     * Stored as long, but the setter takes an int and buildFromCursor reads with getInt. Values
     * therefore never exceed int range.
     */
    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    /**
     * Stays 0 when column 1 is NULL, since primitives cannot hold null.
     */
    private long session_id;

    public long getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(int survey_id) {
        this.survey_id = survey_id;
    }

    private long survey_id;

    public String getSelected_survey_ids() {
        return selected_survey_ids;
    }

    public void setSelected_survey_ids(String selected_survey_ids) {
        this.selected_survey_ids = selected_survey_ids;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSurvey_status() {
        return survey_status;
    }

    public void setSurvey_status(String survey_status) {
        this.survey_status = survey_status;
    }

    private ProductSurvey() {
    }


    /**
     * Reads only the row at the current position. String fields have no initializer, so a NULL
     * column leaves them null.
     */
    private static ProductSurvey buildFromCursor(Cursor cursor) {
        ProductSurvey productSurvey = new ProductSurvey();

        if (!cursor.isNull(0))
            productSurvey.survey_id = cursor.getInt(0);
        if (!cursor.isNull(1))
            productSurvey.session_id = cursor.getInt(1);
        if (!cursor.isNull(2))
            productSurvey.selected_survey_ids = cursor.getString(2);
        if (!cursor.isNull(3))
            productSurvey.barcode = cursor.getString(3);
        if (!cursor.isNull(4))
            productSurvey.product_name = cursor.getString(4);
        if (!cursor.isNull(5))
            productSurvey.survey_status = cursor.getString(5);
        return productSurvey;
    }

    public static List<ProductSurvey> buildAlternativesFromCursor(Cursor cursor) {

        listProducts = new ArrayList<ProductSurvey>();
        // An empty cursor skips the loop and yields an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ProductSurvey product = ProductSurvey.buildFromCursor(cursor);
            listProducts.add(product);
            // Advancing here is what lets isAfterLast end the loop.
            cursor.moveToNext();
        }

        return listProducts;
    }

}
