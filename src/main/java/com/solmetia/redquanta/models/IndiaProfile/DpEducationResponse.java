/*
 * Gson fills this read-only holder for the education section from one reply. Each key maps to one
 * field, and any key that is absent from the reply stays null.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

/**
 * Response for the education section, with the same keys as dynamicprofile.Priority2. status and
 * message come from BaseModel.
 */
public class DpEducationResponse extends BaseModel {

    @SerializedName("instituteName")
    @Expose
    private String instituteName;
    @SerializedName("areaOfStudy")
    @Expose
    private String areaOfStudy;
    /**
     * The year is kept as text, so a value such as "2015" is never parsed into a number here.
     */
    @SerializedName("passingYear")
    @Expose
    private String passingYear;
    /**
     * This nested object carries the degree choices and the chosen id. It is null when the key is
     * absent.
     */
    @SerializedName("highestDegreeHeld")
    @Expose
    private HighestDegreeHeld highestDegreeHeld;

    public String getInstituteName() {
        return instituteName;
    }

    public String getAreaOfStudy() {
        return areaOfStudy;
    }

    public String getPassingYear() {
        return passingYear;
    }

    public HighestDegreeHeld getHighestDegreeHeld() {
        return highestDegreeHeld;
    }

}
