/*
 * Maps a JSON question with an answer and a list of choices, keeping the raw answer element and
 * converting it to and from an Integer in its accessors, so a non-numeric answer still parses
 * without failing.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaritalStatus {

    @SerializedName("answer")
    @Expose
    private JsonElement answer;
    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    /**
     * Returns null for a missing answer, JSON null or a non-numeric value such as the string "2";
     * a numeric 2 returns 2.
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
        // Null is stored as JSON null, which getAnswer reads back as null.
        this.answer = answer == null ? JsonNull.INSTANCE : new JsonPrimitive(answer);
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

}
