/*
 * Carries one record parsed from JSON by Gson, with each field bound to a JSON key through
 * @SerializedName and marked with @Expose. Gson fills the private fields by reflection, so the
 * getters and setters are not needed for parsing. Nothing in the class converts or checks values,
 * and a key missing from the JSON leaves its field null, since every field is a reference type.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class StatesFromApi {

    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives: a string stays a String, a
     * number becomes a Double, an object a map and an array a list.
     */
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
    private String timezone;
    /**
     * BigInteger takes integral JSON numbers of any size, and Gson also accepts them as quoted
     * strings; a fractional value such as 12.5 makes parsing fail.
     */
    @SerializedName("priority")
    @Expose
    private BigInteger priority;
    @SerializedName("created")
    @Expose
    private BigInteger created;
    @SerializedName("updated_date")
    @Expose
    private BigInteger updatedDate;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("deleted")
    @Expose
    private BigInteger deleted;
    @SerializedName("default_val")
    @Expose
    private Object defaultVal;
    /**
     * Integer, unlike the BigInteger fields above, so a value that is not a whole number within
     * int range makes Gson throw.
     */
    @SerializedName("isShowDD")
    @Expose
    private Integer isShowDD;
    @SerializedName("isDup")
    @Expose
    private Object isDup;
    @SerializedName("collection_code")
    @Expose
    private Object collectionCode;
    /**
     * Filled from the JSON key _id, not id; the field can be renamed but the annotation value must
     * stay.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("short_name")
    @Expose
    private String shortName;
    @SerializedName("currency_long_name")
    @Expose
    private Object currencyLongName;
    @SerializedName("currency_short_name")
    @Expose
    private Object currencyShortName;




    /**
     * Getters return the stored reference itself, so an Object value that Gson built as a map or
     * list stays shared with this record.
     */
    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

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

    public BigInteger getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(BigInteger updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public BigInteger getDeleted() {
        return deleted;
    }

    public void setDeleted(BigInteger deleted) {
        this.deleted = deleted;
    }

    public Object getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(Object defaultVal) {
        this.defaultVal = defaultVal;
    }

    /**
     * May be null when the JSON lacks the key or holds null, so unboxing the result into an int
     * throws.
     */
    public Integer getIsShowDD() {
        return isShowDD;
    }

    public void setIsShowDD(Integer isShowDD) {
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

}
