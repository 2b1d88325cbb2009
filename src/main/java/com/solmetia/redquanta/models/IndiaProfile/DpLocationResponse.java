/*
 * Gson fills this read-only holder for the location section from one reply. It holds four Area
 * objects that each carry choices plus the chosen id, and several plain text fields. There are
 * only getters, so every value stays as parsed.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

/**
 * Response for the location section. Country, state, city and area each carry their choices and
 * the chosen id (Area); area is null when the city has no areas. status and message come from
 * BaseModel.
 */
public class DpLocationResponse extends BaseModel {

    /**
     * Each of the four Area fields is null when its key is missing. Callers must check each level
     * before they read its choices or answer.
     */
    @SerializedName("country")
    @Expose
    private Area country;
    @SerializedName("state")
    @Expose
    private Area state;
    @SerializedName("city")
    @Expose
    private Area city;
    @SerializedName("area")
    @Expose
    private Area area;
    /**
     * Zip codes are kept as Strings, so a leading zero in a code survives, where an int would drop
     * it.
     */
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("homeTown")
    @Expose
    private String homeTown;
    /**
     * This is plain text with no format check, and it is null when the key is absent.
     */
    @SerializedName("secondaryPhoneNumber")
    @Expose
    private String secondaryPhoneNumber;
    /**
     * The four nearby zip codes are separate keys rather than a list, so each one is read through
     * its own getter and any that is absent stays null.
     */
    @SerializedName("nearByZip1")
    @Expose
    private String nearByZip1;
    @SerializedName("nearByZip2")
    @Expose
    private String nearByZip2;
    @SerializedName("nearByZip3")
    @Expose
    private String nearByZip3;
    @SerializedName("nearByZip4")
    @Expose
    private String nearByZip4;

    public Area getCountry() {
        return country;
    }

    public Area getState() {
        return state;
    }

    public Area getCity() {
        return city;
    }

    public Area getArea() {
        return area;
    }

    public String getZip() {
        return zip;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public String getSecondaryPhoneNumber() {
        return secondaryPhoneNumber;
    }

    public String getNearByZip1() {
        return nearByZip1;
    }

    public String getNearByZip2() {
        return nearByZip2;
    }

    public String getNearByZip3() {
        return nearByZip3;
    }

    public String getNearByZip4() {
        return nearByZip4;
    }

}
