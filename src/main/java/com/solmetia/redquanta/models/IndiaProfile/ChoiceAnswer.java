package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Choices and the chosen id as text, null when nothing is chosen: the shape of the profile's
 * option lists (degrees, income bands, languages, vehicle and device brands).
 */
public class ChoiceAnswer {

    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;
    @SerializedName("answer")
    @Expose
    private String answer;

    public List<Choice> getChoices() {
        return choices;
    }

    public String getAnswer() {
        return answer;
    }

}
