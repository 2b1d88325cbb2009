/*
 * Gson fills a training block from the type, heading, passage and questions keys; each questions
 * entry is a Question_, the single-question type, not the block wrapper Question of this package.
 * The list is null when the key is absent.
 */
package com.solmetia.redquanta.models.Training;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A training block: a heading, a passage to read and the questions on it.
 */
public class Data {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("passage")
    @Expose
    private String passage;
    @SerializedName("questions")
    @Expose
    private List<Question_> questions;

    public String getType() {
        return type;
    }

    public String getHeading() {
        return heading;
    }

    public String getPassage() {
        return passage;
    }

    public List<Question_> getQuestions() {
        return questions;
    }
}
