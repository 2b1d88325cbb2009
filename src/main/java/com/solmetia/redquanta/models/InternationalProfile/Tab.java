package com.solmetia.redquanta.models.InternationalProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One tab of the international profile: its headings in display order.
 */
public class Tab {

    @SerializedName("headings")
    @Expose
    private List<Heading> headings;

    public List<Heading> getHeadings() {
        return headings;
    }
}
