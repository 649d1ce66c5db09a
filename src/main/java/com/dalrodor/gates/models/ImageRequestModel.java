/*
 * Carries the fields of an image upload request as a Gson-serializable object that is filled
 * through setters. Every field has @Expose, so a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation still writes all of them. With no @SerializedName, the JSON
 * keys are the Java field names as written, such as image_type and country_code.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;

public class ImageRequestModel {
    @Expose
    private String owner;
    @Expose
    private String uploader;
    @Expose
    private String image_type;
    @Expose
    private String product_id;
    @Expose
    private String created;
    @Expose
    private String file;
    /**
     * Boxed, so it can stay null. Gson leaves null fields out of its output unless serializeNulls
     * is set, and the same holds for is_dup.
     */
    @Expose
    private Integer barcode_type;
    @Expose
    private String iid;
    @Expose
    private String barcode;
    /**
     * A primitive int, so it is always written and is 0 when never set. is_last behaves the same
     * way, which means an unset request is sent with retry 0 and is_last 0.
     */
    @Expose
    private int retry;
    @Expose
    private int is_last;
    @Expose
    private Integer is_dup;
    @Expose
    private String track_string;
    @Expose
    private String country_code;

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public Integer getIs_dup() {
        return is_dup;
    }

    public void setIs_dup(Integer is_dup) {
        this.is_dup = is_dup;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getTrack_string() {
        return track_string;
    }

    public void setTrack_string(String track_string) {
        this.track_string = track_string;
    }

    public Integer getBarcode_type() {
        return barcode_type;
    }

    public void setBarcode_type(Integer barcode_type) {
        this.barcode_type = barcode_type;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getIs_last() {
        return is_last;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }
}
