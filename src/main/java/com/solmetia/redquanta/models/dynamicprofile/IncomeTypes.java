package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Annual income bands offered by the priority-1 prompt. The first choice stands for "none".
 */
public class IncomeTypes {

    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    public List<Choice> getChoices() {
        return choices;
    }

}
