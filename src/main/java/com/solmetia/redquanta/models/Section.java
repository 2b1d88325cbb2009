package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One questionnaire section. sub_section is null for a section without subsections. The id is
 * kept as text because callers pass it on as a String.
 */
public class Section extends SubSection {

    @SerializedName("sub_section")
    @Expose
    private List<SubSection> subSection;

    public List<SubSection> getSubSection() {
        return subSection;
    }

}
