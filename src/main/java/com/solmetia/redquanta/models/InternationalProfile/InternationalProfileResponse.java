package com.solmetia.redquanta.models.InternationalProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

/**
 * International profile reply. Keys are camelCase like the other profile models. data.tabs[0] holds
 * the "about me" questions and data.tabs[1] the payment questions; postCode and email are sent back
 * unchanged when saving.
 */
public class InternationalProfileResponse extends BaseModel {

    @SerializedName("postCode")
    @Expose
    private String postCode;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getPostCode() {
        return postCode;
    }

    public String getEmail() {
        return email;
    }

    public Data getData() {
        return data;
    }
}
