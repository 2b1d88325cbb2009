/*
 * Gson fills name, correct_answer and choices from the server; answer_given is the only field with
 * a setter, so it is the one the test changes as the user answers, and it stays null until set.
 * Because it is exposed too, serializing the object with Gson writes the given answer out as well.
 */
package com.solmetia.redquanta.models.Training;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One training question. answer_given is filled in by the app while the test runs.
 */
public class Question_ {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("correct_answer")
    @Expose
    private String correctAnswer;
    @SerializedName("answer_given")
    @Expose
    private String answerGiven;
    @SerializedName("choices")
    @Expose
    private List<Choice> choices;

    public String getName() {
        return name;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getAnswerGiven() {
        return answerGiven;
    }

    public void setAnswerGiven(String answerGiven) {
        this.answerGiven = answerGiven;
    }

    public List<Choice> getChoices() {
        return choices;
    }
}
