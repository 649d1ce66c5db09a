package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the configuration download: {"success": true, "result": {...}}. A missing
 * "success" key reads as false.
 */
public class GetAllDataModel {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("result")
    @Expose
    private ResultAllDataModel result;

    public boolean isSuccess() {
        return success;
    }

    public ResultAllDataModel getResult() {
        return result;
    }

}
