package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Income bands of the last job and the chosen band id as text; null when nothing is chosen.
 */
public class LastIncome {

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
