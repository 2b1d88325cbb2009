package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Nested options of a choice (for example children under a marital status), parsed from the choice's
 * sub_section object. The answer is the chosen id as text and must be present when choices are.
 */
public class SubSectionChoice {

    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;
    @SerializedName("answer")
    @Expose
    private String answer;

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
