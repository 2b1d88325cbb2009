/*
 * Gson fills this top-level holder of the profile tabs from the reply. The tabs list keeps JSON
 * order and is null when the key is absent.
 */
package com.solmetia.redquanta.models.InternationalProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tabs of the international profile.
 */
public class Data {

    @SerializedName("tabs")
    @Expose
    private List<Tab> tabs;

    public List<Tab> getTabs() {
        return tabs;
    }
}
