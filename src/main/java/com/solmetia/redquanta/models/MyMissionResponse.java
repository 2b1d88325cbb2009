package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * My missions reply: one page of the shops the user is assigned to.
 */
public class MyMissionResponse extends BaseModel {

    @SerializedName("results")
    @Expose
    private List<Shop> results;

    public List<Shop> getResults() {
        return results;
    }
}
