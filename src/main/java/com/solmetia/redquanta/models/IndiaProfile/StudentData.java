/*
 * Maps three student fields from JSON, typed as Object so that whatever JSON value arrives is kept
 * without a type error.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentData {

    /**
     * Gson fills an Object field with a String for a JSON string, a Double for a number, a map for
     * an object and null for JSON null, so callers must check the type.
     */
    @SerializedName("instituteName")
    @Expose
    private Object instituteName;
    @SerializedName("areaOfStudy")
    @Expose
    private Object areaOfStudy;
    @SerializedName("yearOfPassing")
    @Expose
    private Object yearOfPassing;

    public Object getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(Object instituteName) {
        this.instituteName = instituteName;
    }

    public Object getAreaOfStudy() {
        return areaOfStudy;
    }

    public void setAreaOfStudy(Object areaOfStudy) {
        this.areaOfStudy = areaOfStudy;
    }

    public Object getYearOfPassing() {
        return yearOfPassing;
    }

    public void setYearOfPassing(Object yearOfPassing) {
        this.yearOfPassing = yearOfPassing;
    }

}
