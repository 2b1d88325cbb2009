package com.solmetia.redquanta.models.InternationalProfile;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One profile question. type is "dropdown", "checkbox_group", "input", "text_area" or
 * "radiobutton_group". answer keeps the raw JSON value (a choice id, a name, or comma-separated
 * values) and is sent back as given; an absent answer reads as "".
 */
public class Question {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("answer")
    @Expose
    private JsonElement answer = new JsonPrimitive("");
    @SerializedName("choices")
    @Expose
    private List<Choice> choices;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setAnswer(JsonElement answer) {
        this.answer = answer;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    /**
     * The answer as text: "" when absent or null, array elements joined with commas.
     */
    public String getAnswer() {
        if (answer == null || answer.isJsonNull()) {
            return "";
        }
        if (answer.isJsonArray()) {
            String ans = "";
            for (int i = 0; i < answer.getAsJsonArray().size(); i++) {
                ans += (i == 0 ? "" : ",") + answer.getAsJsonArray().get(i).getAsString();
            }
            return ans;
        }
        if (answer.isJsonObject()) {
            return answer.toString();
        }
        return answer.getAsString();
    }

    /**
     * The answer as a choice id, or -1 when it is not a whole number.
     */
    public int getAnswerInt() {
        try {
            return Integer.parseInt(getAnswer().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The comma-separated parts of the answer; empty when there is no answer.
     */
    public List<String> getAnswerArray() {
        String ans = getAnswer();
        if (ans.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(ans.split(",")));
    }
}
