package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

/**
 * Response listing the states of the chosen country, as choices of an Area. status and message come
 * from BaseModel.
 */
public class StateResponse extends BaseModel {

    @SerializedName("state")
    @Expose
    private Area state;

    public Area getState() {
        return state;
    }

}
