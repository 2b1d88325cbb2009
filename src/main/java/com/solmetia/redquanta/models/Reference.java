/*
 * Gson fills this mutable name, email and phone triple from an entry of a references answer. The
 * setters let any value be replaced after parsing.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reference given in a "references" answer.
 */
public class Reference {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getName() {
        return name;
    }

    /**
     * The value is stored as given, with no null, empty or format check.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * No email format check is made, so any text, including null, is kept.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The phone is kept as text, so formatting characters and leading zeros survive.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
