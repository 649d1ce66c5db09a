/*
 * Keeps one process-wide object with the state of the product being collected. Screens fill it
 * through the setters, and later screens read the same object back through getInstance(). Each
 * field starts at a fixed default, and clearInstance() is the only way to reset them. The two
 * static methods are synchronized, but the field accessors take no lock.
 */
package com.dalrodor.gates.managers;

import com.dalrodor.gates.models.CollectionPhotoCheckList;

import java.util.HashMap;

/**
 * Holds the product being collected across screens. clearInstance() replaces the singleton with a
 * fresh one holding the defaults, so callers fetch it again with getInstance().
 */
public class ProductFeedManager {

    private static ProductFeedManager instance;

    /**
     * The default is "0" rather than an empty string. Ids and the mismatch flag are kept as text.
     */
    private String productId = "0";
    private String barcode = "";
    private String category = "";
    private String productName = "";
    private String collectionType = "";
    /**
     * This flag is held as a string with default "0", unlike the int edit-mode flag below.
     */
    private String isMismatch = "0";
    private String selected_survey_names = "";
    private int is_edit_mode = 0;
    /**
     * It starts as null and stays null until a map is set. clearInstance() returns it to null.
     */
    private HashMap<String, CollectionPhotoCheckList> selected_checklist_map;

    /**
     * The method is synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ProductFeedManager getInstance() {
        if (instance == null) {
            instance = new ProductFeedManager();
        }
        return instance;
    }

    /**
     * References taken before this call still point at the old object. Changes made through them
     * are not seen by callers that call getInstance() afterwards.
     */
    public static synchronized void clearInstance() {
        instance = new ProductFeedManager();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getIsMismatch() {
        return isMismatch;
    }

    public void setIsMismatch(String isMismatch) {
        this.isMismatch = isMismatch;
    }

    public String getSelected_survey_names() {
        return selected_survey_names;
    }

    public void setSelected_survey_names(String selected_survey_names) {
        this.selected_survey_names = selected_survey_names;
    }

    public int getIs_edit_mode() {
        return is_edit_mode;
    }

    public void setIs_edit_mode(int is_edit_mode) {
        this.is_edit_mode = is_edit_mode;
    }

    public void setSelected_checklist_map(HashMap<String, CollectionPhotoCheckList> selected_checklist_map) {
        this.selected_checklist_map = selected_checklist_map;
    }
}
