/*
 * Gson fills this read-only title and description pair from one extra detail entry. It has the
 * same shape as InstructionsFieldsArray but is a separate type.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One extra detail row of an assignment.
 */
public class More {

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
