package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One questionnaire section. sub_section is null for a section without subsections. The id is
 * kept as text because callers pass it on as a String.
 */
public class Section {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("sub_section")
    @Expose
    private List<SubSection> subSection;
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

    public List<SubSection> getSubSection() {
        return subSection;
    }

    public void setSubSection(List<SubSection> subSection) {
        this.subSection = subSection;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getQuestionAnswerCount() {
        return questionAnswerCount;
    }

    public void setQuestionAnswerCount(int questionAnswerCount) {
        this.questionAnswerCount = questionAnswerCount;
    }
}
