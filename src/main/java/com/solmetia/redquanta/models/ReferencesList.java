/*
 * This object answer of a references question is filled by Gson and can be changed after parsing
 * through the setter.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The object answer of a "references" question.
 */
public class ReferencesList {

    /**
     * This is null, not empty, when the key is missing from the JSON.
     */
    @SerializedName("references")
    @Expose
    private List<Reference> references;

    public List<Reference> getReferences() {
        return references;
    }

    /**
     * The caller's list object itself is stored, not a copy, so later changes to that list show up
     * here.
     */
    public void setReferences(List<Reference> references) {
        this.references = references;
    }
}
