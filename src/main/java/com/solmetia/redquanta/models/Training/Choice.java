/*
 * Only the name key is read; Gson ignores any other keys of an option.
 */
package com.solmetia.redquanta.models.Training;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a training question.
 */
public class Choice {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
