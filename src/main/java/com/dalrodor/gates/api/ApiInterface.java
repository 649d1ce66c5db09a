/*
 * Declares the HTTP endpoints that Retrofit turns into a client from these annotations. Login and
 * token validation send form-encoded fields built from a map. Product metadata goes as a JSON
 * body, and image uploads send each metadata value as a named multipart part beside the file part.
 */
package com.dalrodor.gates.api;

import com.google.gson.JsonElement;
import com.dalrodor.gates.models.BarcodeStatusFeeds;
import com.dalrodor.gates.models.LoginModel;
import com.dalrodor.gates.models.MetaUploadModel;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {


    /**
     * The token goes in the authorization header alongside the form fields from the map.
     */
    @FormUrlEncoded
    @POST("/api/user/validateToken")
    Call<LoginModel> verfyUser(@FieldMap HashMap<String, String> fields, @Header("authorization") String tokenValue);


    @POST("/api/BarcodeRequest")
    BarcodeStatusFeeds getBarcodeStatus(@Body HashMap<String, String> requestBody);

    /**
     * Each named RequestBody becomes one form part. The unnamed file part carries its own field
     * name and filename inside MultipartBody.Part.
     */
    @Multipart
    @POST("/api/images/add")
    public Call<JsonElement> uploadImages(

            @Part("app") RequestBody app,
            @Part("iid") RequestBody iid,
            @Part("product_id") RequestBody product_id,
            @Part("image_type") RequestBody image_type_checklist,
            @Part("owner") RequestBody owner,
            @Part("uploader") RequestBody uploader,
            @Part("created") RequestBody created_time,
            @Part("is_last") RequestBody is_last,
            @Part("retry") RequestBody retry_time,

            @Part("country_code") RequestBody country_code,
            @Part("barcode") RequestBody barcode,
            @Part("is_dup") RequestBody is_dup,
            @Part("barcode_type") RequestBody barcode_type,
            @Part("track_string") RequestBody track_string,


            @Part MultipartBody.Part file


    );


    /**
     * MetaUploadModel is serialized by whatever converter the Retrofit instance is built with, and
     * the token goes in the authorization header.
     */
    @POST("/api/products")
    Call<JsonElement> uploadMeta(@Body MetaUploadModel sessionMeta, @Header("authorization") String tokenValue);


    /**
     * Unlike verfyUser, this call sends no authorization header.
     */
    @FormUrlEncoded
    @POST("/api/login")
    Call<LoginModel> Login(@FieldMap HashMap<String, String> fields);

}
