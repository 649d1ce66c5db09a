/*
 * Holds one record parsed from JSON by Gson; each private field is bound to a JSON key by
 * @SerializedName and marked with @Expose, which Gson only checks when built to exclude fields
 * without it. The keys match those of StatesFromApi, but several fields take other Java types
 * here, which decides what JSON values parse without error.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class UomFromApi {

    @SerializedName("symbol")
    @Expose
    private Object symbol;
    /**
     * Object here where StatesFromApi uses String, so a JSON object or array parses here where a
     * String field would fail; readers must check the runtime type.
     */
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
    /**
     * Integer rather than BigInteger, so values must be whole numbers within int range or Gson
     * throws; a JSON null leaves it null.
     */
    @SerializedName("priority")
    @Expose
    private Integer priority;
    /**
     * created alone stays BigInteger here, so it takes integral values beyond the int range.
     */
    @SerializedName("created")
    @Expose
    private BigInteger created;
    /**
     * Integer here and BigInteger in StatesFromApi, so the same JSON may parse into one class and
     * fail in the other once it exceeds int range.
     */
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
    private Integer defaultVal;
    /**
     * Object here but Integer in StatesFromApi, so a number arrives as a Double: 1 reads back as
     * 1.0.
     */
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
     * Filled from the key _id; the Java name differs, so only the annotation ties them.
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


    /**
     * Getters hand back the stored reference, so an Object field holding a Gson-built map or list
     * is shared with this record.
     */
    public Object getSymbol() {
        return symbol;
    }

    public void setSymbol(Object symbol) {
        this.symbol = symbol;
    }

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

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public BigInteger getCreated() {
        return created;
    }

    public void setCreated(BigInteger created) {
        this.created = created;
    }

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

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns null when default_val was absent or null, so callers assigning to an int must check
     * first.
     */
    public Integer getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(Integer defaultVal) {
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

}
