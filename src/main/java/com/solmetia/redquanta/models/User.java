/*
 * Adds a user id, an access token and a user type to the status and message inherited from
 * BaseModel, so the same isCompleted check applies to this reply.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson also fills the inherited BaseModel fields, because it walks superclass fields when it
 * deserializes.
 */
public class User extends BaseModel {
    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("acc_token")
    @Expose
    private String accToken;
    @SerializedName("user_type")
    @Expose
    private String userType;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getAccToken() {
        return accToken;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


}
