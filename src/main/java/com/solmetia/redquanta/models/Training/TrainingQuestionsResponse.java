/*
 * Adds the test's time limit and its blocks to BaseModel's fields. The limit is a long count of
 * milliseconds, so 120000 means two minutes, and a missing key leaves 0. Each list entry wraps one
 * Data block.
 */
package com.solmetia.redquanta.models.Training;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

import java.util.List;

/**
 * General training test. training_time_start_in_millis is the time allowed, in milliseconds.
 */
public class TrainingQuestionsResponse extends BaseModel {

    @SerializedName("training_time_start_in_millis")
    @Expose
    private long trainingTimeStartInMillis;
    @SerializedName("question")
    @Expose
    private List<Question> question;

    public long getTrainingTimeStartInMillis() {
        return trainingTimeStartInMillis;
    }

    public List<Question> getQuestion() {
        return question;
    }
}
