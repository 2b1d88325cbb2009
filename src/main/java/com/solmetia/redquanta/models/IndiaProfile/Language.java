package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Spoken-language options and the chosen ids as one comma-separated text such as "3,7" (empty when
 * none). Callers insert a placeholder at index 0, so choices must stay a mutable list.
 */
public class Language {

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
