/*
 * Holds one record parsed by Gson from JSON under the same key set as PhotoCheckFromApi, with each
 * field tied to its key by @SerializedName and kept by @Expose. It differs in two places:
 * checked_and_disabled and checked_and_enabled are Object here rather than Integer, and
 * collection_id and country_id map to CollectionId and CountryId. No field has a default, so a
 * missing or null key leaves its field null.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class PriceDetailFromApi {

/**
 * As Object, these two accept any JSON value without a parse failure, but a number arrives as a
 * Double, so a sent 0 becomes 0.0, and equals(0) against it is false.
 */
@SerializedName("checked_and_disabled")
@Expose
private Object checkedAndDisabled;
@SerializedName("checked_and_enabled")
@Expose
private Object checkedAndEnabled;
/**
 * Deserialized into CollectionId, not PhotoCollectionId, so a value from one class cannot be
 * passed to the other's setter without conversion.
 */
@SerializedName("collection_id")
@Expose
private CollectionId collectionId;
@SerializedName("country_id")
@Expose
private CountryId countryId;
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
/**
 * Unboxing an Integer that the JSON left out, for example in maxVal > 0, throws a
 * NullPointerException; check for null first.
 */
@SerializedName("max_val")
@Expose
private Integer maxVal;
@SerializedName("min_val")
@Expose
private Integer minVal;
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
@SerializedName("updated_date")
@Expose
private Object updatedDate;

public CollectionId getCollectionId() {
return collectionId;
}

public void setCollectionId(CollectionId collectionId) {
this.collectionId = collectionId;
}

public CountryId getCountryId() {
return countryId;
}

public void setCountryId(CountryId countryId) {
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

/**
 * Returns the raw Object; cast by its runtime type, such as Double or Boolean, since a cast to
 * Integer fails for a number parsed here.
 */
public Object getCheckedAndDisabled() {
return checkedAndDisabled;
}

public void setCheckedAndDisabled(Object checkedAndDisabled) {
this.checkedAndDisabled = checkedAndDisabled;
}

public Object getCheckedAndEnabled() {
return checkedAndEnabled;
}

public void setCheckedAndEnabled(Object checkedAndEnabled) {
this.checkedAndEnabled = checkedAndEnabled;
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
