/*
 * Gson fills this read-only holder from the LinkedIn profile JSON. Only these three keys are
 * mapped, and Gson ignores any other key in the reply.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The LinkedIn profile fields the login asks for (people/~ with format=json).
 */
public class LinkedinUser {

    /**
     * The member id is kept as a String, so it is used as given and never parsed into a number.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * This is null when the key is absent from the reply, so check it before using it as a login
     * email.
     */
    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("formattedName")
    @Expose
    private String formattedName;

    public String getId() {
        return id;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFormattedName() {
        return formattedName;
    }
}
