/*
 * Models the lifestyle section reply: the status and message pair, the section id, and nested
 * accessories, travel and other-lifestyle details. Gson builds each one from its own key and
 * leaves it null when that key is missing.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DpLifestyleResponse {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Keyed "section_id" in lower case, unlike "section_Id" in the other section replies; Gson
     * matches case exactly, so the two spellings are not interchangeable.
     */
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;
    /**
     * The JSON key is spelled exactly as the field, double s included; Gson matches it character
     * for character, so renaming the key breaks the mapping.
     */
    @SerializedName("userAccessoriess")
    @Expose
    private UserAccessoriess userAccessoriess;

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("travelDetails")
    @Expose
    private TravelDetails travelDetails;

    @SerializedName("others")
    @Expose
    private Others others;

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

    public UserAccessoriess getUserAccessoriess() {
        return userAccessoriess;
    }

    public void setUserAccessoriess(UserAccessoriess userAccessoriess) {
        this.userAccessoriess = userAccessoriess;
    }

    public TravelDetails getTravelDetails() {
        return travelDetails;
    }

    public void setTravelDetails(TravelDetails travelDetails) {
        this.travelDetails = travelDetails;
    }

    public Others getOthers() {
        return others;
    }

    public void setOthers(Others others) {
        this.others = others;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

}
