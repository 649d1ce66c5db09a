/*
 * Serves as a Gson target for location records from an API response. Each field's @SerializedName
 * gives the JSON key it is read from and written to, so idParent maps to id_parent and id maps to
 * _id. The class does no work of its own: Gson fills the fields by reflection, and the accessors
 * expose them. Fields typed Object accept any JSON shape, while the String, Integer and BigInteger
 * fields need JSON of a matching kind.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class LocationFromApi {

    /**
     * The JSON key starts with an underscore. Renaming the Java field is harmless, but changing
     * this annotation breaks the mapping.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id_parent")
    @Expose
    private String idParent;
    @SerializedName("cnd_group")
    @Expose
    private String cndGroup;
    @SerializedName("cnd_code")
    @Expose
    private String cndCode;
    /**
     * Typed Object, so Gson stores a JSON string as String, a number as Double, true or false as
     * Boolean, an object as a LinkedTreeMap and an array as an ArrayList. Readers must check the
     * runtime type before casting, and the same holds for every Object field below.
     */
    @SerializedName("timezone")
    @Expose
    private Object timezone;
    @SerializedName("collection_code")
    @Expose
    private Object collectionCode;
    /**
     * A JSON null or a missing key leaves this null, so unboxing it to int throws
     * NullPointerException. This applies to the other Integer fields too.
     */
    @SerializedName("priority")
    @Expose
    private Integer priority;
    /**
     * BigInteger accepts integers of any size, so a value beyond the long range still parses. A
     * value with a fractional part makes Gson throw JsonSyntaxException.
     */
    @SerializedName("created")
    @Expose
    private BigInteger created;
    /**
     * Integer, unlike created: a JSON number outside the int range, or a fractional one such as
     * 1.5, makes Gson throw JsonSyntaxException, and then the whole object fails to parse.
     */
    @SerializedName("updated_date")
    @Expose
    private Integer updatedDate;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    /**
     * The JSON value must be numeric. A JSON true or false here makes parsing fail.
     */
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    @SerializedName("default_val")
    @Expose
    private Object defaultVal;
    /**
     * This key and isDup keep camel-case spelling, unlike the snake_case keys above.
     */
    @SerializedName("isShowDD")
    @Expose
    private Object isShowDD;
    @SerializedName("isDup")
    @Expose
    private Object isDup;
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

    /**
     * Getters and setters pass values through unchanged, so an Object value keeps the runtime type
     * Gson gave it.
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

    /**
     * @return The idParent
     */
    public String getIdParent() {
        return idParent;
    }

    /**
     * @param idParent The id_parent
     */
    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    /**
     * @return The cndGroup
     */
    public String getCndGroup() {
        return cndGroup;
    }

    /**
     * @param cndGroup The cnd_group
     */
    public void setCndGroup(String cndGroup) {
        this.cndGroup = cndGroup;
    }

    /**
     * @return The cndCode
     */
    public String getCndCode() {
        return cndCode;
    }

    /**
     * @param cndCode The cnd_code
     */
    public void setCndCode(String cndCode) {
        this.cndCode = cndCode;
    }

    /**
     * @return The timezone
     */
    public Object getTimezone() {
        return timezone;
    }

    /**
     * @param timezone The timezone
     */
    public void setTimezone(Object timezone) {
        this.timezone = timezone;
    }

    /**
     * @return The priority
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * @param priority The priority
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * @return The created
     */
    public BigInteger getCreated() {
        return created;
    }

    /**
     * @param created The created
     */
    public void setCreated(BigInteger created) {
        this.created = created;
    }

    /**
     * @return The updatedDate
     */
    public Integer getUpdatedDate() {
        return updatedDate;
    }

    /**
     * @param updatedDate The updated_date
     */
    public void setUpdatedDate(Integer updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * @return The updatedBy
     */
    public Object getUpdatedBy() {
        return updatedBy;
    }

    /**
     * @param updatedBy The updated_by
     */
    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * @return The deleted
     */
    public Integer getDeleted() {
        return deleted;
    }

    /**
     * @param deleted The deleted
     */
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    /**
     * @return The defaultVal
     */
    public Object getDefaultVal() {
        return defaultVal;
    }

    /**
     * @param defaultVal The default_val
     */
    public void setDefaultVal(Object defaultVal) {
        this.defaultVal = defaultVal;
    }

    /**
     * @return The isShowDD
     */
    public Object getIsShowDD() {
        return isShowDD;
    }

    /**
     * @param isShowDD The isShowDD
     */
    public void setIsShowDD(Object isShowDD) {
        this.isShowDD = isShowDD;
    }

    /**
     * @return The isDup
     */
    public Object getIsDup() {
        return isDup;
    }

    /**
     * @param isDup The isDup
     */
    public void setIsDup(Object isDup) {
        this.isDup = isDup;
    }

    /**
     * @return The collectionCode
     */
    public Object getCollectionCode() {
        return collectionCode;
    }

    /**
     * @param collectionCode The collection_code
     */
    public void setCollectionCode(Object collectionCode) {
        this.collectionCode = collectionCode;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The _id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

}
