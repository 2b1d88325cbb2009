/*
 * Maps a JSON object of past work details, with six values held as plain strings and a nested
 * income object under its own key. No date is parsed and no value is derived from another, so each
 * field holds exactly what the JSON sent, or null when its key is absent.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetiredData {

    /**
     * Dates stay as unparsed strings, so any format the JSON uses is accepted and must be parsed
     * by the caller.
     */
    @SerializedName("workEndDate")
    @Expose
    private String workEndDate;
    @SerializedName("workStartDate")
    @Expose
    private String workStartDate;
    /**
     * Read from the JSON as given, not computed from the start and end dates, so it can disagree
     * with them.
     */
    @SerializedName("totalWorkExperience")
    @Expose
    private String totalWorkExperience;
    @SerializedName("lastCompany")
    @Expose
    private String lastCompany;
    @SerializedName("lastDesignation")
    @Expose
    private String lastDesignation;
    /**
     * A String like the other values here, so a number in the JSON must be converted by the caller
     * before any arithmetic.
     */
    @SerializedName("yearOfLiving")
    @Expose
    private String yearOfLiving;
    /**
     * Nested JSON object parsed into its own type; null when the key is missing.
     */
    @SerializedName("lastIncome")
    @Expose
    private LastIncome lastIncome;

    public String getWorkEndDate() {
        return workEndDate;
    }

    public void setWorkEndDate(String workEndDate) {
        this.workEndDate = workEndDate;
    }

    public String getWorkStartDate() {
        return workStartDate;
    }

    public void setWorkStartDate(String workStartDate) {
        this.workStartDate = workStartDate;
    }

    public String getTotalWorkExperience() {
        return totalWorkExperience;
    }

    public void setTotalWorkExperience(String totalWorkExperience) {
        this.totalWorkExperience = totalWorkExperience;
    }

    public String getLastCompany() {
        return lastCompany;
    }

    public void setLastCompany(String lastCompany) {
        this.lastCompany = lastCompany;
    }

    public String getLastDesignation() {
        return lastDesignation;
    }

    public void setLastDesignation(String lastDesignation) {
        this.lastDesignation = lastDesignation;
    }

    public String getYearOfLiving() {
        return yearOfLiving;
    }

    public void setYearOfLiving(String yearOfLiving) {
        this.yearOfLiving = yearOfLiving;
    }

    public LastIncome getLastIncome() {
        return lastIncome;
    }

    public void setLastIncome(LastIncome lastIncome) {
        this.lastIncome = lastIncome;
    }

}
