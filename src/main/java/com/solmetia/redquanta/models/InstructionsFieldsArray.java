/*
 * Gson fills this read-only title and description pair from one instruction entry. Either field
 * stays null when its key is absent.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One instruction item of an assignment.
 */
public class InstructionsFieldsArray {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
