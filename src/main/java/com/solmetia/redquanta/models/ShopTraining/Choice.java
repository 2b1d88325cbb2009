package com.solmetia.redquanta.models.ShopTraining;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a shop training question.
 */
public class Choice {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
