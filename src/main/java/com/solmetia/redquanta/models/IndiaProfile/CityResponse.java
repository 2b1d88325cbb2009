package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

/**
 * Response listing the cities of the chosen state, as choices of an Area. status and message come
 * from BaseModel.
 */
public class CityResponse extends BaseModel {

    @SerializedName("city")
    @Expose
    private Area city;

    public Area getCity() {
        return city;
    }

}
