package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Area {

    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    @SerializedName("answer")
    @Expose
    private JsonElement answer;

    /**
     * The answer may arrive as a JSON number or as a digit string. A number such as 7 and a string
     * such as "7" both give 7. Text with a sign, a space or letters gives 0.
     */
    public Integer getAnswer() {
        if(answer != null && answer.isJsonPrimitive() && answer.getAsJsonPrimitive().isNumber()){
            return answer.getAsInt();
        }
        else if(answer != null && answer.isJsonPrimitive() && answer.getAsJsonPrimitive().isString() &&
                answer.getAsString().matches("\\d+(?:\\.\\d+)?")){
            // the pattern also admits decimals, which are truncated like numeric answers
            return  (int) Double.parseDouble(answer.getAsString());
        }
        else return 0;
    }

    /**
     * The answer is stored as a JSON number, so a later getAnswer call takes the numeric branch.
     * null is stored as JSON null, which getAnswer reads as 0.
     */
    public void setAnswer(Integer answer) {
        this.answer = answer == null ? JsonNull.INSTANCE : new JsonPrimitive(answer);
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

}
