package com.dalrodor.gates.models;

/**
 * Return type of ApiInterface.getBarcodeStatus, which nothing calls. It has no fields.
 */
public class BarcodeStatusFeeds {

}
