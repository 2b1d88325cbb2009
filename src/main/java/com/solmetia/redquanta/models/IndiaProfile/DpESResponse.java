/*
 * Models the employment-status section reply: the status and message pair, the section id, the
 * nested employed and unemployed details, and the chosen answer kept apart from them.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DpESResponse {

    /**
     * Uses the same "section_Id" key as DpAboutMeResponse; changing its case would stop Gson from
     * filling it.
     */
    @SerializedName("section_Id")
    @Expose
    private Integer sectionId;
    @SerializedName("employmentStatus")
    @Expose
    private EmploymentStatus employmentStatus;
    /**
     * A separate top-level key, not part of the employmentStatus object, so the two arrive
     * independently and either can be null without the other.
     */
    @SerializedName("employmentStatusAnswer")
    @Expose
    private Integer employmentStatusAnswer;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getEmploymentStatusAnswer() {
        return employmentStatusAnswer;
    }

    public void setEmploymentStatusAnswer(Integer employmentStatusAnswer) {
        this.employmentStatusAnswer = employmentStatusAnswer;
    }

    public EmploymentStatus getEmploymentStatus() {
        return employmentStatus;
    }

    public void setEmploymentStatus(EmploymentStatus employmentStatus) {
        this.employmentStatus = employmentStatus;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

}
