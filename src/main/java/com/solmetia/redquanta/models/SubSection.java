package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One questionnaire subsection (not IndiaProfile.SubSection). Travels as JSON in the "section"
 * extra; a placeholder "General" one with id "" stands for a section without subsections.
 */
public class SubSection {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("questionCount")
    @Expose
    private int questionCount;
    @SerializedName("questionAnswerCount")
    @Expose
    private int questionAnswerCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getQuestionAnswerCount() {
        return questionAnswerCount;
    }
}
