package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ID-proof document types offered by the priority-1 prompt. The first choice stands for "none".
 */
public class IdProofArray {

    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    public List<Choice> getChoices() {
        return choices;
    }

}
