/*
 * Holds one category record read from JSON by Gson, with each field bound to a JSON key through
 * @SerializedName and a getter and setter pair for each. Nothing here converts or checks values:
 * Gson fills the fields by reflection and callers read them through the getters. Fields typed
 * Object take whatever JSON shape arrives, while the Integer, String and BigInteger fields need
 * values of matching type.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class CategoryFromApi {

    /**
     * Gson fills Object fields with a String, Double, Boolean, map, list or null according to the
     * JSON value, so callers must check the runtime type before casting.
     */
    public Object getShortName() {
        return shortName;
    }

    public void setShortName(Object shortName) {
        this.shortName = shortName;
    }

    public Object getCurrencyLongName() {
        return currencyLongName;
    }

    public void setCurrencyLongName(Object currencyLongName) {
        this.currencyLongName = currencyLongName;
    }

    public Object getCurrencyShortName() {
        return currencyShortName;
    }

    public void setCurrencyShortName(Object currencyShortName) {
        this.currencyShortName = currencyShortName;
    }

    public Object getSymbol() {
        return symbol;
    }

    public void setSymbol(Object symbol) {
        this.symbol = symbol;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    public String getCndGroup() {
        return cndGroup;
    }

    public void setCndGroup(String cndGroup) {
        this.cndGroup = cndGroup;
    }

    public String getCndCode() {
        return cndCode;
    }

    public void setCndCode(String cndCode) {
        this.cndCode = cndCode;
    }

    public Object getTimezone() {
        return timezone;
    }

    public void setTimezone(Object timezone) {
        this.timezone = timezone;
    }

    /**
     * Boxed Integer, so this returns null when the JSON omits priority or sends null. Unboxing
     * that null into an int throws NullPointerException.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * BigInteger takes whole numbers of any size, so values too large for an int or a long still
     * parse here.
     */
    public BigInteger getCreated() {
        return created;
    }

    public void setCreated(BigInteger created) {
        this.created = created;
    }

    /**
     * An Integer holds values only up to 2147483647; a larger JSON number here makes Gson fail the
     * whole parse.
     */
    public Integer getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Integer updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Also boxed, so it is null rather than 0 when the key is absent.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Object getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(Object defaultVal) {
        this.defaultVal = defaultVal;
    }

    public Object getIsShowDD() {
        return isShowDD;
    }

    public void setIsShowDD(Object isShowDD) {
        this.isShowDD = isShowDD;
    }

    public Object getIsDup() {
        return isDup;
    }

    public void setIsDup(Object isDup) {
        this.isDup = isDup;
    }

    public Object getCollectionCode() {
        return collectionCode;
    }

    public void setCollectionCode(Object collectionCode) {
        this.collectionCode = collectionCode;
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

    @SerializedName("short_name")
    @Expose
    private Object shortName;
    @SerializedName("currency_long_name")
    @Expose
    private Object currencyLongName;
    @SerializedName("currency_short_name")
    @Expose
    private Object currencyShortName;
    @SerializedName("symbol")
    @Expose
    private Object symbol;
    @SerializedName("id_parent")
    @Expose
    private String idParent;
    @SerializedName("cnd_group")
    @Expose
    private String cndGroup;
    @SerializedName("cnd_code")
    @Expose
    private String cndCode;
    @SerializedName("timezone")
    @Expose
    private Object timezone;
    @SerializedName("priority")
    @Expose
    private Integer priority;
    @SerializedName("created")
    @Expose
    private BigInteger created;
    @SerializedName("updated_date")
    @Expose
    private Integer updatedDate;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    @SerializedName("default_val")
    @Expose
    private Object defaultVal;
    @SerializedName("isShowDD")
    @Expose
    private Object isShowDD;
    @SerializedName("isDup")
    @Expose
    private Object isDup;
    @SerializedName("collection_code")
    @Expose
    private Object collectionCode;
    /**
     * Reads the JSON key _id, with its leading underscore, into the plain id field.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

}
