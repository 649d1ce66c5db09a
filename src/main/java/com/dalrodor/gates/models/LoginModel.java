/*
 * Gson fills the private fields from the login answer, using the keys named in @SerializedName.
 * The class has only getters, so callers can read a parsed answer but not change it. Any string
 * key missing from the JSON leaves its field null, and the getter returns that null.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /api/login and /api/user/validateToken, for example
 * {"status":1,"message":"...","jwt_token":"...","uid":"...","email":"...","name":"...",
 * "country_name":"India","country_id":"..."}. A missing status reads as 0.
 */
public class LoginModel {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is the raw token string; the class adds no prefix and does no checks.
     */
    @SerializedName("jwt_token")
    @Expose
    private String jwtToken;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Country name and id arrive as two top-level keys, not as a nested object like CountryId.
     */
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("country_id")
    @Expose
    private String countryId;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryId() {
        return countryId;
    }

}
