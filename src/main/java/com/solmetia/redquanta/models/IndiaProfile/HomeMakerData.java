/*
 * Holds the home-maker details attached to a choice: last company and designation, yearOfLiving,
 * last income and the work dates. It carries the same fields as InBetweenJobsData plus
 * lastAnnualIncomeAnswer, but the two are separate types, so values mapped into one do not carry
 * over to the other.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeMakerData {

    /**
     * Text, not an Integer like the answer fields of the travel classes, so a numeric answer comes
     * back as a string and must be parsed by the caller.
     */
    @SerializedName("lastAnnualIncomeAnswer")
    @Expose
    private String lastAnnualIncomeAnswer;
    @SerializedName("lastCompany")
    @Expose
    private String lastCompany;
    @SerializedName("lastDesignation")
    @Expose
    private String lastDesignation;
    @SerializedName("yearOfLiving")
    @Expose
    private String yearOfLiving;
    /**
     * A nested LastIncome object, null when the key is absent.
     */
    @SerializedName("lastIncome")
    @Expose
    private LastIncome lastIncome;

    /**
     * Start, end and total experience are all raw strings; Gson does no date conversion, and
     * nothing here relates the end date to the start.
     */
    @SerializedName("workStartDate")
    @Expose
    private String workStartDate;
    @SerializedName("workEndDate")
    @Expose
    private String workEndDate;
    @SerializedName("totalWorkExperience")
    @Expose
    private String totalWorkExperience;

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

    public String getLastAnnualIncomeAnswer() {
        return lastAnnualIncomeAnswer;
    }

    public void setLastAnnualIncomeAnswer(String lastAnnualIncomeAnswer) {
        this.lastAnnualIncomeAnswer = lastAnnualIncomeAnswer;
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
