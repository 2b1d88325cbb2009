/*
 * Gson model for a second profile block of education and employment answers: institute, passing
 * year and area of study as strings, a highest degree object, an employment status object with a
 * separate numeric answer, and a status value. Each field pairs @SerializedName with @Expose, so
 * Gson still keeps it when set to skip fields that lack @Expose.
 */
package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.IndiaProfile.EmploymentStatus;
import com.solmetia.redquanta.models.IndiaProfile.HighestDegreeHeld;

public class Priority2 {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("instituteName")
    @Expose
    private String instituteName;
    /**
     * The passing year is read as text, so no numeric check or range is applied here and any
     * string in the JSON is kept as it is.
     */
    @SerializedName("passingYear")
    @Expose
    private String passingYear;
    @SerializedName("areaOfStudy")
    @Expose
    private String areaOfStudy;
    @SerializedName("highestDegreeHeld")
    @Expose
    private HighestDegreeHeld highestDegreeHeld;
    /**
     * A boxed Integer: a missing or JSON null answer stays null, and unboxing it into an int would
     * throw a NullPointerException.
     */
    @SerializedName("employmentStatusAnswer")
    @Expose
    private Integer employmentStatusAnswer;
    @SerializedName("employmentStatus")
    @Expose
    private EmploymentStatus employmentStatus;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getPassingYear() {
        return passingYear;
    }

    public void setPassingYear(String passingYear) {
        this.passingYear = passingYear;
    }

    public String getAreaOfStudy() {
        return areaOfStudy;
    }

    public void setAreaOfStudy(String areaOfStudy) {
        this.areaOfStudy = areaOfStudy;
    }

    public HighestDegreeHeld getHighestDegreeHeld() {
        return highestDegreeHeld;
    }

    public void setHighestDegreeHeld(HighestDegreeHeld highestDegreeHeld) {
        this.highestDegreeHeld = highestDegreeHeld;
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

}
