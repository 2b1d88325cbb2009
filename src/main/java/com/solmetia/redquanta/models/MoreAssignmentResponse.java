package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Assignments of one brand (or of a search). image_url is the brand image shown on every row.
 */
public class MoreAssignmentResponse extends BaseModel {

    @SerializedName("assignments")
    @Expose
    private List<Assignment> assignments;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public List<Assignment> getAssignments() {
        return assignments;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
