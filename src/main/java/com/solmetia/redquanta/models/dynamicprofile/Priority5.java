/*
 * Gson model for a fifth profile block, carrying a status value with travel details and an Others
 * object read from the travelDetails and others keys.
 */
package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.IndiaProfile.Others;
import com.solmetia.redquanta.models.IndiaProfile.TravelDetails;

public class Priority5 {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("others")
    @Expose
    private Others others;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Declared after the status accessors, but Gson matches fields by serialized name, so their
     * order in the class does not change the mapping.
     */
    @SerializedName("travelDetails")
    @Expose
    private TravelDetails travelDetails;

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

}
