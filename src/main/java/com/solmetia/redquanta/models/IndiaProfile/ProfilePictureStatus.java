/*
 * Maps the review status and review message of a profile picture from JSON, storing both as plain
 * strings.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePictureStatus {

    /**
     * The JSON keys use snake_case, which SerializedName maps to these camelCase fields.
     */
    @SerializedName("image_review_status")
    @Expose
    private String imageReviewStatus;
    @SerializedName("image_review_message")
    @Expose
    private String imageReviewMessage;

    public String getImageReviewStatus() {
        return imageReviewStatus;
    }

    public void setImageReviewStatus(String imageReviewStatus) {
        this.imageReviewStatus = imageReviewStatus;
    }

    public String getImageReviewMessage() {
        return imageReviewMessage;
    }

    public void setImageReviewMessage(String imageReviewMessage) {
        this.imageReviewMessage = imageReviewMessage;
    }

}
