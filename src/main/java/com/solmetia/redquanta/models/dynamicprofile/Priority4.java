/*
 * Holds a status, a marital status, a language and a home town as Gson reads them. status is a
 * boxed Integer, so it is null rather than 0 when the key is missing, and unboxing it then throws
 * NullPointerException. The key homeTown is camelCase, unlike the others, and must match the
 * JSON's spelling exactly.
 */
package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.IndiaProfile.Language;
import com.solmetia.redquanta.models.IndiaProfile.MaritalStatus;

public class Priority4 {

    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Same keys and types as in DpAboutMeResponse.
     */
    @SerializedName("marital_status")
    @Expose
    private MaritalStatus maritalStatus;
    @SerializedName("language")
    @Expose
    private Language language;
    @SerializedName("homeTown")
    @Expose
    private String homeTown;

    public Integer getStatus() {
        return status;
    }

    public MaritalStatus getMaritalStatus() {
        return maritalStatus;
    }

    public Language getLanguage() {
        return language;
    }

    public String getHomeTown() {
        return homeTown;
    }

}
