/*
 * This read-only group is filled by Gson. The title and the points hint are shown above the
 * group's questions, and the questions keep the order of the JSON array.
 */
package com.solmetia.redquanta.models.InternationalProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of profile questions with a title and a points hint.
 */
public class Heading {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The points hint is display text, not a number, so no arithmetic is done on it here.
     */
    @SerializedName("pointsText")
    @Expose
    private String pointsText;
    /**
     * This is null, not empty, when the key is absent, so check it before iterating.
     */
    @SerializedName("questions")
    @Expose
    private List<Question> questions;

    public String getTitle() {
        return title;
    }

    public String getPointsText() {
        return pointsText;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
