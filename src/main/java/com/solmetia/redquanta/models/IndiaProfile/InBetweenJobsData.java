/*
 * Holds the in-between-jobs details: last company and designation, yearOfLiving, a nested last
 * income, and the last job's start, end and total experience. Its field set matches
 * HomeMakerData's except for lastAnnualIncomeAnswer, which has no counterpart here.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InBetweenJobsData {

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
     * The same LastIncome type that HomeMakerData uses, so both hold the last income the same way;
     * it is null when the key is absent.
     */
    @SerializedName("lastIncome")
    @Expose
    private LastIncome lastIncome;

    /**
     * All three work fields are kept as text exactly as sent, with no date parsing. Unlike the
     * Date fields in the travel classes, a badly formatted date string here cannot fail the Gson
     * parse.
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
