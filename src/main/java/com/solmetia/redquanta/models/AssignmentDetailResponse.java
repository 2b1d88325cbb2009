/*
 * Carries the full detail reply for one assignment: status and message, the shop's descriptive
 * texts and links, requirement flags, money values, a date range and two nested lists. Gson fills
 * all of it from the keys in the @SerializedName annotations, and the accessors only read or
 * replace fields. Unlike Activity and Assignment, the start and end dates arrive as
 * java.util.Date, so Gson parses them while reading the reply. The date- and time-specific
 * metadata are untyped Objects that may come back as strings, numbers, maps or lists. Every field
 * is a reference type, so a missing key leaves it null.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class AssignmentDetailResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Read from "customer_name", the same key Assignment uses.
     */
    @SerializedName("customer_name")
    @Expose
    private String customerName;

    @SerializedName("shop_id")
    @Expose
    private Integer shopId;

    /**
     * Read from "small_desc", whereas Activity reads its short text from "short_desc".
     */
    @SerializedName("small_desc")
    @Expose
    private String smallDesc;

    public String getSmallDesc() {
        return smallDesc;
    }

    public void setSmallDesc(String smallDesc) {
        this.smallDesc = smallDesc;
    }

    /**
     * Stored as plain text, and nothing here checks that it is a well-formed address.
     */
    @SerializedName("shopper_guideline_url")
    @Expose
    private String shopperGuidelineUrl;

    public String getShopperGuidelineUrl() {
        return shopperGuidelineUrl;
    }

    public void setShopperGuidelineUrl(String shopperGuidelineUrl) {
        this.shopperGuidelineUrl = shopperGuidelineUrl;
    }

    /**
     * Gson turns the JSON value into a Date using the date format of the Gson instance that reads
     * the reply. Text it cannot parse fails the whole reply with JsonSyntaxException, not just
     * this field, and the same applies to endDate.
     */
    @SerializedName("start_date")
    @Expose
    private Date startDate;
    @SerializedName("end_date")
    @Expose
    private Date endDate;

    /**
     * Returns the stored Date itself, not a copy, so calling setTime on the result also changes
     * this response.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through
     * getStartDate.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }


    /**
     * Read from the camelCase key "imagePath", so a snake_case "image_path" would leave it null.
     */
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("shop_status")
    @Expose
    private Integer shopStatus;
    @SerializedName("open_days")
    @Expose
    private String openDays;
    @SerializedName("open_hours")
    @Expose
    private String openHours;
    @SerializedName("location_address")
    @Expose
    private String locationAddress;
    /**
     * A String, as in Assignment, so parse it before any numeric use and expect null when the key
     * is absent.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("is_self_assigned")
    @Expose
    private Boolean isSelfAssigned;
    @SerializedName("shop_fee")
    @Expose
    private Integer shopFee;
    @SerializedName("reimbursement")
    @Expose
    private String reimbursement;
    @SerializedName("long_desc")
    @Expose
    private String longDesc;
    @SerializedName("instructions")
    @Expose
    private String instructions;
    @SerializedName("date_specific")
    @Expose
    private Boolean dateSpecific;
    /**
     * An Object field, so Gson builds a String for JSON text, a Double for a number, a Map for an
     * object and a List for an array. Inspect it with instanceof before use, and the same applies
     * to timeSpecificMetaData.
     */
    @SerializedName("date_specific_meta_data")
    @Expose
    private Object dateSpecificMetaData;
    @SerializedName("time_specific_meta_data")
    @Expose
    private Object timeSpecificMetaData;
    /**
     * Read independently of isTrainingAllow from a different key, so the two flags may disagree
     * and neither is derived from the other.
     */
    @SerializedName("training_required")
    @Expose
    private Boolean trainingRequired;
    @SerializedName("instruction_url")
    @Expose
    private String instructionUrl;
    /**
     * Text of the terms, kept separate from termsConditionsPage, which comes from its own key.
     */
    @SerializedName("terms_conditions")
    @Expose
    private String termsConditions;
    @SerializedName("photo_required")
    @Expose
    private Boolean photoRequired;
    /**
     * Text rather than a number, so any comparison with an amount needs a parse first.
     */
    @SerializedName("min_purchase_req")
    @Expose
    private String minPurchaseReq;
    @SerializedName("before_visit_req")
    @Expose
    private String beforeVisitReq;
    @SerializedName("during_visit_req")
    @Expose
    private String duringVisitReq;
    @SerializedName("after_visit_req")
    @Expose
    private String afterVisitReq;
    @SerializedName("key_points")
    @Expose
    private String keyPoints;
    @SerializedName("terms_conditions_page")
    @Expose
    private String termsConditionsPage;
    @SerializedName("is_training_allow")
    @Expose
    private Boolean isTrainingAllow;
    /**
     * An Integer read beside the amountToBeShown text, and nothing here formats one from the
     * other.
     */
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;
    @SerializedName("amount_to_be_shown")
    @Expose
    private String amountToBeShown;
    /**
     * Null unless the reply has a "more" array, and the same holds for instructionsFieldsArray, so
     * check both before iterating.
     */
    @SerializedName("more")
    @Expose
    private List<More> more = null;
    @SerializedName("instructions_fields_array")
    @Expose
    private List<InstructionsFieldsArray> instructionsFieldsArray = null;

    public Integer getNewNotificationCount() {
        return newNotificationCount;
    }

    public void setNewNotificationCount(Integer newNotificationCount) {
        this.newNotificationCount = newNotificationCount;
    }

    /**
     * Uses the same "new_notification_count" key as ActivityStatusResponse.
     */
    @SerializedName("new_notification_count")
    @Expose
    private Integer newNotificationCount;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Integer getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(Integer shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getOpenDays() {
        return openDays;
    }

    public void setOpenDays(String openDays) {
        this.openDays = openDays;
    }

    public String getOpenHours() {
        return openHours;
    }

    public void setOpenHours(String openHours) {
        this.openHours = openHours;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public Boolean getIsSelfAssigned() {
        return isSelfAssigned;
    }

    public void setIsSelfAssigned(Boolean isSelfAssigned) {
        this.isSelfAssigned = isSelfAssigned;
    }

    public Integer getShopFee() {
        return shopFee;
    }

    public void setShopFee(Integer shopFee) {
        this.shopFee = shopFee;
    }

    public String getReimbursement() {
        return reimbursement;
    }

    public void setReimbursement(String reimbursement) {
        this.reimbursement = reimbursement;
    }


    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Boolean getDateSpecific() {
        return dateSpecific;
    }

    public void setDateSpecific(Boolean dateSpecific) {
        this.dateSpecific = dateSpecific;
    }

    public Object getDateSpecificMetaData() {
        return dateSpecificMetaData;
    }

    public void setDateSpecificMetaData(Object dateSpecificMetaData) {
        this.dateSpecificMetaData = dateSpecificMetaData;
    }

    public Object getTimeSpecificMetaData() {
        return timeSpecificMetaData;
    }

    public void setTimeSpecificMetaData(Object timeSpecificMetaData) {
        this.timeSpecificMetaData = timeSpecificMetaData;
    }

    public Boolean getTrainingRequired() {
        return trainingRequired;
    }

    public void setTrainingRequired(Boolean trainingRequired) {
        this.trainingRequired = trainingRequired;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }

    public String getTermsConditions() {
        return termsConditions;
    }

    public void setTermsConditions(String termsConditions) {
        this.termsConditions = termsConditions;
    }

    public Boolean getPhotoRequired() {
        return photoRequired;
    }

    public void setPhotoRequired(Boolean photoRequired) {
        this.photoRequired = photoRequired;
    }

    public String getMinPurchaseReq() {
        return minPurchaseReq;
    }

    public void setMinPurchaseReq(String minPurchaseReq) {
        this.minPurchaseReq = minPurchaseReq;
    }

    public String getBeforeVisitReq() {
        return beforeVisitReq;
    }

    public void setBeforeVisitReq(String beforeVisitReq) {
        this.beforeVisitReq = beforeVisitReq;
    }

    public String getDuringVisitReq() {
        return duringVisitReq;
    }

    public void setDuringVisitReq(String duringVisitReq) {
        this.duringVisitReq = duringVisitReq;
    }

    public String getAfterVisitReq() {
        return afterVisitReq;
    }

    public void setAfterVisitReq(String afterVisitReq) {
        this.afterVisitReq = afterVisitReq;
    }

    public String getKeyPoints() {
        return keyPoints;
    }

    public void setKeyPoints(String keyPoints) {
        this.keyPoints = keyPoints;
    }

    public String getTermsConditionsPage() {
        return termsConditionsPage;
    }

    public void setTermsConditionsPage(String termsConditionsPage) {
        this.termsConditionsPage = termsConditionsPage;
    }

    /**
     * May return null, so Boolean.TRUE.equals(getIsTrainingAllow()) avoids unboxing a missing
     * flag.
     */
    public Boolean getIsTrainingAllow() {
        return isTrainingAllow;
    }

    public void setIsTrainingAllow(Boolean isTrainingAllow) {
        this.isTrainingAllow = isTrainingAllow;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAmountToBeShown() {
        return amountToBeShown;
    }

    public void setAmountToBeShown(String amountToBeShown) {
        this.amountToBeShown = amountToBeShown;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * response.
     */
    public List<More> getMore() {
        return more;
    }

    public void setMore(List<More> more) {
        this.more = more;
    }

    public List<InstructionsFieldsArray> getInstructionsFieldsArray() {
        return instructionsFieldsArray;
    }

    public void setInstructionsFieldsArray(List<InstructionsFieldsArray> instructionsFieldsArray) {
        this.instructionsFieldsArray = instructionsFieldsArray;
    }

}
