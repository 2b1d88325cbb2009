/*
 * Gson fills this from promotion_details_array. The list keeps the order of the reply and is null,
 * not empty, when the key is missing.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Invite friends reply: the promotions the user can share.
 */
public class InviteFriendsResponse extends BaseModel {

    @SerializedName("promotion_details_array")
    @Expose
    private List<PromotionDetailsArray> promotionDetailsArray;

    public List<PromotionDetailsArray> getPromotionDetailsArray() {
        return promotionDetailsArray;
    }
}
