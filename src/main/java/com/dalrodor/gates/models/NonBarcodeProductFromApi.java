/*
 * Carries one non-barcoded product from the configuration JSON: Gson fills the private fields by
 * their @SerializedName keys, and the getters and setters pass values through with no checks or
 * conversion. A key absent from the JSON leaves its field null, including the boxed Integer
 * feature.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of one entry of the configuration's "nonBarcode" list. Each getter returns a type
 * that ContentValues.put accepts, as DatabaseHelper.insertNonBarcode stores them as they are.
 */
public class NonBarcodeProductFromApi {

    /**
     * The JSON key is "_id", not "id"; Gson skips keys that no field here names.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("default_uom_type")
    @Expose
    private String defaultUomType;
    /**
     * 1 marks a featured product. It is stored in is_featured and read back with parseInt.
     */
    @SerializedName("feature")
    @Expose
    private Integer feature;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("uom_id")
    @Expose
    private String uomId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDefaultUomType() {
        return defaultUomType;
    }

    public void setDefaultUomType(String defaultUomType) {
        this.defaultUomType = defaultUomType;
    }

    /**
     * Null when "feature" was missing, so unboxing the result into an int would throw
     * NullPointerException.
     */
    public Integer getFeature() {
        return feature;
    }

    /**
     * Takes a boxed Integer, so null is accepted and stored as it is.
     */
    public void setFeature(Integer feature) {
        this.feature = feature;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getUomId() {
        return uomId;
    }

    public void setUomId(String uomId) {
        this.uomId = uomId;
    }

}
