package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home maker radio choices and the chosen id. The first choice carries the previous-job details
 * (homeMakerDetails). Same shape as MaritalStatus.
 */
public class HomeMakerStatus {

    @SerializedName("answer")
    @Expose
    private JsonElement answer;
    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    /**
     * Returns null unless the value is a JSON number, so a missing answer reads as no answer.
     */
    public Integer getAnswer() {
        if (this.answer != null
                && this.answer.isJsonPrimitive()
                && this.answer.getAsJsonPrimitive().isNumber()) {
            return this.answer.getAsInt();
        } else {
            return null;
        }
    }

    public void setAnswer(Integer answer) {
        this.answer = new JsonPrimitive(answer);
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

}
