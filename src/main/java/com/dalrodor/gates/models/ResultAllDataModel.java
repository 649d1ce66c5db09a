/*
 * Gson target for a single response body. Each field is bound to the JSON key named in its
 * @SerializedName. @Expose has effect only when Gson is built to exclude fields lacking that
 * annotation. The list fields start as null, so a key absent from the JSON leaves them null rather
 * than empty. The getters and setters only pass these references through.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultAllDataModel {

    /**
     * A single object, not a list, unlike the other keys in this response.
     */
    @SerializedName("country")
    @Expose
    private CountryFromAPi country;
    /**
     * A response without "state" keeps this null, so callers iterating it must check for null
     * first.
     */
    @SerializedName("state")
    @Expose
    private List<StatesFromApi> state = null;
    @SerializedName("category")
    @Expose
    private List<CategoryFromApi> category = null;
    @SerializedName("uom")
    @Expose
    private List<UomFromApi> uom = null;
    @SerializedName("location")
    @Expose
    private List<LocationFromApi> location = null;
    /**
     * The JSON key is camelCase "priceDetail" and must match the server exactly. A mismatch leaves
     * the field null without any error.
     */
    @SerializedName("priceDetail")
    @Expose
    private List<PriceDetailFromApi> priceDetail = null;
    @SerializedName("photoCheck")
    @Expose
    private List<PhotoCheckFromApi> photoCheck = null;
    @SerializedName("nonBarcode")
    @Expose
    private List<NonBarcodeProductFromApi> nonBarcode = null;

    /**
     * Returns the stored reference, so changes a caller makes to a returned list show up here as
     * well.
     */
    public CountryFromAPi getCountry() {
        return country;
    }

    public void setCountry(CountryFromAPi country) {
        this.country = country;
    }

    public List<StatesFromApi> getState() {
        return state;
    }

    public void setState(List<StatesFromApi> state) {
        this.state = state;
    }

    public List<CategoryFromApi> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryFromApi> category) {
        this.category = category;
    }

    public List<UomFromApi> getUom() {
        return uom;
    }

    public void setUom(List<UomFromApi> uom) {
        this.uom = uom;
    }

    public List<LocationFromApi> getLocation() {
        return location;
    }

    public void setLocation(List<LocationFromApi> location) {
        this.location = location;
    }

    public List<PriceDetailFromApi> getPriceDetail() {
        return priceDetail;
    }

    public void setPriceDetail(List<PriceDetailFromApi> priceDetail) {
        this.priceDetail = priceDetail;
    }

    public List<PhotoCheckFromApi> getPhotoCheck() {
        return photoCheck;
    }

    public void setPhotoCheck(List<PhotoCheckFromApi> photoCheck) {
        this.photoCheck = photoCheck;
    }

    public List<NonBarcodeProductFromApi> getNonBarcode() {
        return nonBarcode;
    }

    public void setNonBarcode(List<NonBarcodeProductFromApi> nonBarcode) {
        this.nonBarcode = nonBarcode;
    }
}
