/*
 * Maps a JSON sub-section with a name and id plus optional blocks for a person between jobs, a
 * home maker, a retired person and a student, each stored and returned unchanged. The fields are
 * declared after some accessors, which Gson ignores since it maps by key. toString returns the
 * name.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubSection {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * An Integer rather than an int, so an id absent from the JSON stays null instead of becoming
     * 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Each of these blocks is null unless its key is present in the JSON.
     */
    @SerializedName("inBetweenJobsData")
    @Expose
    private InBetweenJobsData inBetweenJobsData;

    /**
     * A plain String, unlike the status beside it, which is a nested object.
     */
    @SerializedName("homeMakerQuestion")
    @Expose
    private String homeMakerQuestion;

    @SerializedName("homeMakerStatus")
    @Expose
    private HomeMakerStatus homeMakerStatus;

    @SerializedName("retiredData")
    @Expose
    private RetiredData retiredData;

    @SerializedName("studentData")
    @Expose
    private StudentData studentData;

    public InBetweenJobsData getInBetweenJobsData() {
        return inBetweenJobsData;
    }
    public void setInBetweenJobsData(InBetweenJobsData inBetweenJobsData) {
        this.inBetweenJobsData = inBetweenJobsData;
    }

    public String getHomeMakerQuestion() {
        return homeMakerQuestion;
    }

    public void setHomeMakerQuestion(String homeMakerQuestion) {
        this.homeMakerQuestion = homeMakerQuestion;
    }

    public HomeMakerStatus getHomeMakerStatus() {
        return homeMakerStatus;
    }

    public void setHomeMakerStatus(HomeMakerStatus homeMakerStatus) {
        this.homeMakerStatus = homeMakerStatus;
    }
    public RetiredData getRetiredData() {
        return retiredData;
    }

    public void setRetiredData(RetiredData retiredData) {
        this.retiredData = retiredData;
    }


    public StudentData getStudentData() {
        return studentData;
    }

    public void setStudentData(StudentData studentData) {
        this.studentData = studentData;
    }

    /**
     * Returns the bare name, so string conversion shows only the name and gives null when the name
     * is missing.
     */
    @Override
    public String toString() {
        return name;
    }
}
