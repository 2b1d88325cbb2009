package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Phone brand options shown when a smart phone is owned; the answer is the chosen id as text.
 */
public class PhoneBrand {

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
