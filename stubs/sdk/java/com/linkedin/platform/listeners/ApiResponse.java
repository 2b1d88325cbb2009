package com.linkedin.platform.listeners;

/** A successful answer from the LinkedIn API. */
public class ApiResponse {
    private final String responseData;

    public ApiResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseDataAsString() {
        return responseData;
    }
}
