package com.solmetia.redquanta.models.ShopTraining;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One shop training question: its content in data and the expected answer text.
 */
public class Question {

    @SerializedName("correct_answer")
    @Expose
    private String correctAnswer;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public Data getData() {
        return data;
    }
}
