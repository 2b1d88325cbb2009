package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Whether a four wheeler is owned: yes/no choices and the chosen id (1 means owned). The first choice
 * carries carType and the RC fields. Same shape as Area.
 */
public class FourWheeler {

    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    @SerializedName("answer")
    @Expose
    private JsonElement answer;

    /**
     * The chosen id; a JSON number or a digit string gives its value, anything else (including a
     * missing answer) gives 0, so callers can pass it to an int parameter.
     */
    public Integer getAnswer() {
        if (answer != null && answer.isJsonPrimitive() && answer.getAsJsonPrimitive().isNumber()) {
            return answer.getAsInt();
        } else if (answer != null && answer.isJsonPrimitive() && answer.getAsJsonPrimitive().isString()
                && answer.getAsString().matches("\\d+(?:\\.\\d+)?")) {
            return (int) Double.parseDouble(answer.getAsString());
        } else return 0;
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
