/*
 * Holds the employed branch of the employment status: company, designation, a work start date and
 * total experience, with annual and family income as nested objects Gson builds from their keys.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employed {

    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("annualIncome")
    @Expose
    private AnnualIncome annualIncome;
    @SerializedName("familyIncome")
    @Expose
    private FamilyIncome familyIncome;
    /**
     * An Integer, so it is null when the reply has no id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Kept as raw text rather than a Date, so Gson does no date conversion and the value comes
     * back exactly as sent.
     */
    @SerializedName("workStartDate")
    @Expose
    private String workStartDate;
    /**
     * Also text; nothing here derives it from workStartDate, so the two can disagree if the
     * reply's values do.
     */
    @SerializedName("totalWorkExperience")
    @Expose
    private String totalWorkExperience;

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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public AnnualIncome getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(AnnualIncome annualIncome) {
        this.annualIncome = annualIncome;
    }

    public FamilyIncome getFamilyIncome() {
        return familyIncome;
    }

    public void setFamilyIncome(FamilyIncome familyIncome) {
        this.familyIncome = familyIncome;
    }

}
