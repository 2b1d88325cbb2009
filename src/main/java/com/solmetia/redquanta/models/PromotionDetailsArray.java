package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One invite promotion. refer_status / refer_url work like ShopInfo's banner_refer_status /
 * banner_refer_url: when refer_status is true, refer_url is the link to share.
 */
public class PromotionDetailsArray {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("refer_status")
    @Expose
    private Boolean referStatus;
    @SerializedName("refer_url")
    @Expose
    private String referUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getReferStatus() {
        return referStatus;
    }

    public String getReferUrl() {
        return referUrl;
    }
}
