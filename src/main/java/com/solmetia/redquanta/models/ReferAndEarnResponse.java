/*
 * Gson fills the offers from referral_list. The list keeps the order of the reply and is null, not
 * empty, when the key is missing.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Refer and earn reply: the open referral offers.
 */
public class ReferAndEarnResponse extends BaseModel {

    @SerializedName("referral_list")
    @Expose
    private List<ReferralList> referralList;

    public List<ReferralList> getReferralList() {
        return referralList;
    }
}
