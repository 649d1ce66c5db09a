/*
 * Holds a country record parsed from JSON by Gson, each field tied to a JSON key through
 * @SerializedName and reached through a getter and setter. Gson fills the fields by reflection,
 * and nothing here validates values. The JSON key set matches CategoryFromApi, but some types
 * differ. Here the names and symbol are strings, id_parent is untyped, priority is a BigInteger,
 * and updated_date and deleted are primitive ints.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class CountryFromAPi {

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCurrencyLongName() {
        return currencyLongName;
    }

    public void setCurrencyLongName(String currencyLongName) {
        this.currencyLongName = currencyLongName;
    }

    public String getCurrencyShortName() {
        return currencyShortName;
    }

    public void setCurrencyShortName(String currencyShortName) {
        this.currencyShortName = currencyShortName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Untyped, so Gson stores whatever arrives: a String, a Double for any number, a Boolean, a
     * map, a list or null.
     */
    public Object getIdParent() {
        return idParent;
    }

    public void setIdParent(Object idParent) {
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
     * BigInteger accepts whole numbers of any size, so a priority too large for an int still
     * parses. A decimal value such as 1.5 makes the parse fail.
     */
    public BigInteger getPriority() {
        return priority;
    }

    public void setPriority(BigInteger priority) {
        this.priority = priority;
    }

    public BigInteger getCreated() {
        return created;
    }

    public void setCreated(BigInteger created) {
        this.created = created;
    }

    /**
     * The field is a primitive int, so this boxed getter never returns null; a missing key leaves
     * 0.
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
     * Works like the updated date getter: it returns 0 rather than null when the JSON has no
     * deleted key.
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
    private String shortName;
    @SerializedName("currency_long_name")
    @Expose
    private String currencyLongName;
    @SerializedName("currency_short_name")
    @Expose
    private String currencyShortName;
    @SerializedName("symbol")
    @Expose
    private String symbol;
    @SerializedName("id_parent")
    @Expose
    private Object idParent;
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
    private BigInteger priority;
    @SerializedName("created")
    @Expose
    private BigInteger created;
    /**
     * A primitive int here means a JSON null or a missing key leaves 0, and a number beyond
     * 2147483647 makes the parse fail.
     */
    @SerializedName("updated_date")
    @Expose
    private int updatedDate;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("deleted")
    @Expose
    private int deleted;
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
     * The JSON key is _id, with a leading underscore, stored in the plain id field.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;


}
