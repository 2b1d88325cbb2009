/*
 * Models the about-me section reply: a status and message pair alongside the section's parts
 * (marital status, language, ID proofs and PAN details), each a nested object Gson builds from its
 * own key. Any key missing from the JSON leaves the matching getter returning null.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DpAboutMeResponse {
    @SerializedName("marital_status")
    @Expose
    private MaritalStatus maritalStatus;
    @SerializedName("language")
    @Expose
    private Language language;
    /**
     * The key is "section_Id" with a capital I, and Gson matches keys case-sensitively, so a reply
     * using "section_id", as DpLifestyleResponse expects, leaves this null.
     */
    @SerializedName("section_Id")
    @Expose
    private Integer sectionId;
    @SerializedName("id_proof_array")
    @Expose
    private IdProofArray idProofArray;
    /**
     * An Integer rather than an int, so an absent status reads as null, not 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("pan_details")
    @Expose
    private PanDetails panDetails;

    public PanDetails getPanDetails() {
        return panDetails;
    }

    public void setPanDetails(PanDetails panDetails) {
        this.panDetails = panDetails;
    }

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

    public MaritalStatus getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(MaritalStatus maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public IdProofArray getIdProofArray() {
        return idProofArray;
    }

    public void setIdProofArray(IdProofArray idProofArray) {
        this.idProofArray = idProofArray;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

}
