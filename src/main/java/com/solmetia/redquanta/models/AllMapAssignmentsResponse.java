/*
 * Gson maps the reply's assignments array into MapAssignment items; the list stays null when the
 * key is absent.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every assignment to pin on the map.
 */
public class AllMapAssignmentsResponse extends BaseModel {

    @SerializedName("assignments")
    @Expose
    private List<MapAssignment> assignments;

    public List<MapAssignment> getAssignments() {
        return assignments;
    }
}
