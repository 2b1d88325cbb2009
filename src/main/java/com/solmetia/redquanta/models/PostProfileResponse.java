package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to saving a profile section. Keys are camelCase like the profile models. When isOtpModal
 * is 1 the new mobile number must be confirmed with the OTP texted to it, which the server checks.
 */
public class PostProfileResponse extends BaseModel {

    @SerializedName("isOtpModal")
    @Expose
    private int isOtpModal;
    @SerializedName("mobilePhoneNumber")
    @Expose
    private String mobilePhoneNumber;
    @SerializedName("otp")
    @Expose
    private Integer otp;

    public int getIsOtpModal() {
        return isOtpModal;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public Integer getOtp() {
        return otp;
    }
}
