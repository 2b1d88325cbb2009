package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Notes the user keeps for one shop; the reply to both reading and saving them.
 */
public class MyNotesResponse extends BaseModel {

    @SerializedName("notes")
    @Expose
    private String notes;

    public String getNotes() {
        return notes;
    }
}
