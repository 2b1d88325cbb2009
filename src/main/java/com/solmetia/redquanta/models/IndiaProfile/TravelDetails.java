/*
 * Maps a JSON object that holds international and domestic travel details, each parsed into its
 * own nested type and returned as stored.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelDetails {

    /**
     * Null when the JSON lacks this key; the domestic field is independent, so either may be
     * present without the other.
     */
    @SerializedName("internationalTravelDetails")
    @Expose
    private InternationalTravelDetails internationalTravelDetails;
    @SerializedName("domesticTravelDetails")
    @Expose
    private DomesticTravelDetails domesticTravelDetails;

    public InternationalTravelDetails getInternationalTravelDetails() {
        return internationalTravelDetails;
    }

    public void setInternationalTravelDetails(InternationalTravelDetails internationalTravelDetails) {
        this.internationalTravelDetails = internationalTravelDetails;
    }

    public DomesticTravelDetails getDomesticTravelDetails() {
        return domesticTravelDetails;
    }

    public void setDomesticTravelDetails(DomesticTravelDetails domesticTravelDetails) {
        this.domesticTravelDetails = domesticTravelDetails;
    }

}
