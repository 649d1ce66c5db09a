/*
 * Holds one record parsed by Gson from a JSON object, with each field bound to a snake_case key by
 * @SerializedName; the underscore-prefixed "_id" key lands in id. @Expose marks every field, which
 * matters when the Gson instance is built to skip unmarked fields, because then all of these are
 * still read and written. No field has an initializer, so a key that is absent from the JSON or
 * sent as null leaves its field null, and a caller must null-check each wrapper before unboxing
 * it. The class keeps no rules between fields: setters store whatever they get, including a minVal
 * above maxVal.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class PhotoCheckFromApi {

    /**
     * Integer fields take whole JSON numbers; a fractional value such as 1.5 makes the Gson parse
     * fail rather than truncate to 1.
     */
    @SerializedName("checked_and_disabled")
    @Expose
    private Integer checkedAndDisabled;
    @SerializedName("checked_and_enabled")
    @Expose
    private Integer checkedAndEnabled;
    /**
     * Filled from a nested JSON object, which Gson builds into a PhotoCollectionId through
     * reflection; a null or missing key leaves it null.
     */
    @SerializedName("collection_id")
    @Expose
    private PhotoCollectionId collectionId;
    @SerializedName("country_id")
    @Expose
    private PhotoCountryId countryId;
    /**
     * BigInteger accepts an integer of any length, so a value beyond the long range still parses
     * here instead of overflowing.
     */
    @SerializedName("created")
    @Expose
    private BigInteger created;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("is_req")
    @Expose
    private Integer isReq;
    @SerializedName("is_req_editable")
    @Expose
    private Integer isReqEditable;
    @SerializedName("max_val")
    @Expose
    private Integer maxVal;
    @SerializedName("min_val")
    @Expose
    private Integer minVal;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON itself: an object becomes a map,
     * an array a list, and a number a Double, so a sent 1 reads back as 1.0.
     */
    @SerializedName("missing_price_icon")
    @Expose
    private Object missingPriceIcon;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("priority")
    @Expose
    private Integer priority;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("updated_by")
    @Expose
    private Integer updatedBy;
    /**
     * Also Object, so the value may be a String, a Double, a map or null, depending on the JSON;
     * check its runtime type before casting.
     */
    @SerializedName("updated_date")
    @Expose
    private Object updatedDate;

    public PhotoCollectionId getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(PhotoCollectionId collectionId) {
        this.collectionId = collectionId;
    }

    public PhotoCountryId getCountryId() {
        return countryId;
    }

    public void setCountryId(PhotoCountryId countryId) {
        this.countryId = countryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMinVal() {
        return minVal;
    }

    public void setMinVal(Integer minVal) {
        this.minVal = minVal;
    }

    public Integer getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(Integer maxVal) {
        this.maxVal = maxVal;
    }

    public Integer getIsReq() {
        return isReq;
    }

    public void setIsReq(Integer isReq) {
        this.isReq = isReq;
    }

    public Integer getIsReqEditable() {
        return isReqEditable;
    }

    public void setIsReqEditable(Integer isReqEditable) {
        this.isReqEditable = isReqEditable;
    }

    public Object getMissingPriceIcon() {
        return missingPriceIcon;
    }

    public void setMissingPriceIcon(Object missingPriceIcon) {
        this.missingPriceIcon = missingPriceIcon;
    }

    public Integer getCheckedAndDisabled() {
        return checkedAndDisabled;
    }

    public void setCheckedAndDisabled(Integer checkedAndDisabled) {
        this.checkedAndDisabled = checkedAndDisabled;
    }

    public Integer getCheckedAndEnabled() {
        return checkedAndEnabled;
    }

    public void setCheckedAndEnabled(Integer checkedAndEnabled) {
        this.checkedAndEnabled = checkedAndEnabled;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Returns the BigInteger as parsed; longValue keeps only the low 64 bits, so use it only when
     * the value is known to fit.
     */
    public BigInteger getCreated() {
        return created;
    }

    public void setCreated(BigInteger created) {
        this.created = created;
    }

    public Object getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Object updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Integer getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
