/*
 * Holds one shop assignment as Gson reads it: each field binds to a snake_case JSON key through
 * @SerializedName, and the class has only getters, so its values come solely from deserialization
 * and callers cannot change them. The six boolean flags record which steps of the visit are needed
 * or done.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One assigned shop (mission) with its step flags. The whole object travels as JSON in the "shop"
 * extra. Ids and flags are primitives: an absent key reads as 0 / false.
 */
public class Shop {

    /**
     * Kept as int, so a JSON value with a fraction or beyond the int range makes Gson fail the
     * whole parse, not just this field.
     */
    @SerializedName("shop_id")
    @Expose
    private int shopId;
    @SerializedName("application_id")
    @Expose
    private int applicationId;
    /**
     * The text fields stay null when their keys are missing, unlike the primitives.
     */
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("visit_date")
    @Expose
    private String visitDate;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("shopper_guideline_url")
    @Expose
    private String shopperGuidelineUrl;
    /**
     * Whether training is a step at all is reported apart from whether it is done; nothing here
     * ties the flags together, so a done flag can be true whatever the required flag says.
     */
    @SerializedName("is_training_required")
    @Expose
    private boolean isTrainingRequired;
    @SerializedName("is_instruction_read")
    @Expose
    private boolean isInstructionRead;
    @SerializedName("is_training_done")
    @Expose
    private boolean isTrainingDone;
    @SerializedName("is_checkin_done")
    @Expose
    private boolean isCheckinDone;
    @SerializedName("is_checkout_done")
    @Expose
    private boolean isCheckoutDone;
    @SerializedName("is_questionnaire_completed")
    @Expose
    private boolean isQuestionnaireCompleted;

    public int getShopId() {
        return shopId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShopperGuidelineUrl() {
        return shopperGuidelineUrl;
    }

    public boolean getIsTrainingRequired() {
        return isTrainingRequired;
    }

    public boolean getIsInstructionRead() {
        return isInstructionRead;
    }

    public boolean getIsTrainingDone() {
        return isTrainingDone;
    }

    public boolean getIsCheckinDone() {
        return isCheckinDone;
    }

    public boolean getIsCheckoutDone() {
        return isCheckoutDone;
    }

    public boolean getIsQuestionnaireCompleted() {
        return isQuestionnaireCompleted;
    }
}
