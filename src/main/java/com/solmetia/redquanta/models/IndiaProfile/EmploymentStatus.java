/*
 * Groups the employed and unemployed details of an employment-status reply; Gson fills whichever
 * keys are present, and nothing here forces exactly one of the two to be set.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmploymentStatus {

    @SerializedName("employed")
    @Expose
    private Employed employed;
    @SerializedName("unemployed")
    @Expose
    private Unemployed unemployed;

    public Employed getEmployed() {
        return employed;
    }

    public void setEmployed(Employed employed) {
        this.employed = employed;
    }

    public Unemployed getUnemployed() {
        return unemployed;
    }

    public void setUnemployed(Unemployed unemployed) {
        this.unemployed = unemployed;
    }

}
