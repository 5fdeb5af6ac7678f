/*
 * Holds one server reply as plain mutable fields: an error code and message, a token, a timestamp,
 * an ordered string map and a raw JSON string. Nothing is set at construction, so every getter
 * returns null until its setter has run.
 */
package com.vallator.dvr.bean;

import java.util.LinkedHashMap;

public class ApiResponse {
    String errorCode;
    String errorMessage;
    String token;
    String timestamp;
    /**
     * LinkedHashMap keeps entries in insertion order; setParams stores the caller's map and
     * getParams hands back that same instance.
     */
    LinkedHashMap<String, String> params;
    String jsonData;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {

        return token;
    }

    public String getErrorCode() {

        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {

        return jsonData;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }
}
