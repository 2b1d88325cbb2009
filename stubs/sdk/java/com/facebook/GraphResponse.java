// Stand-in for the Facebook Android SDK (com.facebook:facebook-core): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook;

import org.json.JSONObject;

/** The answer to a GraphRequest: the JSON body, or no body when the request failed. */
public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The body text, or null when the request failed. */
    public String getRawResponse() {
        return jsonObject == null ? null : jsonObject.toString();
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (error != null ? "error: " + error : getRawResponse()) + "}";
    }
}
