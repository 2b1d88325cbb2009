/*
 * Gson fills the three keys into fields that have only getters; type picks the kind of input, and
 * choices stays null, not empty, when the JSON has no choices key.
 */
package com.solmetia.redquanta.models.ShopTraining;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Content of a shop training question. type is e.g. "radiobutton" or "checkbox".
 */
public class Data {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("choices")
    @Expose
    private List<Choice> choices;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<Choice> getChoices() {
        return choices;
    }
}
