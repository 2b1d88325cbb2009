/*
 * Holds one activity record read from JSON by Gson, and each field is filled from the exact key in
 * its @SerializedName annotation. The getters and setters only read or replace their field, with
 * no checks or conversion. Gson sets fields by name, so declarations scattered among the accessors
 * behave the same as grouped ones. Every field is a reference type, so a key missing from the
 * payload leaves its field null. Dates, times, requirements and the reimbursement stay as the
 * server's raw strings.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Activity {
    @SerializedName("header_title")
    @Expose
    private String headerTitle;
    /**
     * The key is camelCase "customerId", unlike most snake_case keys here, so a payload that sends
     * "customer_id" leaves this null.
     */
    @SerializedName("customerId")
    @Expose
    private Integer customerId;
    @SerializedName("customerImageUrl")
    @Expose
    private String customerImageUrl;
    /**
     * Returns the boxed value, so assigning it to an int when the key was absent throws
     * NullPointerException.
     */
    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Gson reads a JSON integer into this field, but a fractional number such as 12.5 makes it
     * throw JsonSyntaxException for the whole record.
     */
    @SerializedName("totalAmount")
    @Expose
    private Integer totalAmount;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    /**
     * Kept as the server's text with no date parsing, so any format check belongs to whoever reads
     * it, and likewise for endDate.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    /**
     * Integer code copied as sent, and this class gives it no meaning or allowed range.
     */
    @SerializedName("shop_status")
    @Expose
    private Integer shopStatus;
    @SerializedName("open_days")
    @Expose
    private String openDays;
    @SerializedName("open_hours")
    @Expose
    private String openHours;
    /**
     * A String status, while shopStatus is an Integer, so compare this one with equals rather than
     * ==.
     */
    @SerializedName("application_status")
    @Expose
    private String applicationStatus;

    public String getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    /**
     * Read from the camelCase key "shopId", where Assignment and AssignmentDetailResponse use
     * "shop_id".
     */
    @SerializedName("shopId")
    @Expose
    private Integer shopId;
    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }


    public Integer getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Integer applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Read from the camelCase key "applicationId", so a snake_case "application_id" would not fill
     * it.
     */
    @SerializedName("applicationId")
    @Expose
    private Integer applicationId;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    /**
     * Returns what Gson built for an Object field: a Double for a JSON number, a String for a JSON
     * string, and null for null or a missing key. Check the runtime type before casting, because
     * 12.5 arrives as Double but "12.5" arrives as String.
     */
    public Object getLat() {
        return lat;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public Object getLng() {
        return lng;
    }

    public void setLng(Object lng) {
        this.lng = lng;
    }

    /**
     * The result may be null, so use Boolean.TRUE.equals(getIsSelfAssigned()) rather than unboxing
     * it directly in a condition.
     */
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

    public Integer getBonus() {
        return bonus;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    /**
     * Text, not a number, unlike shopFee and bonus, so any arithmetic with it needs an explicit
     * parse first.
     */
    public String getReimbursement() {
        return reimbursement;
    }

    public void setReimbursement(String reimbursement) {
        this.reimbursement = reimbursement;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public Boolean getDateSpecific() {
        return dateSpecific;
    }

    public void setDateSpecific(Boolean dateSpecific) {
        this.dateSpecific = dateSpecific;
    }

    public String getDateSpecificMetaData() {
        return dateSpecificMetaData;
    }

    public void setDateSpecificMetaData(String dateSpecificMetaData) {
        this.dateSpecificMetaData = dateSpecificMetaData;
    }

    public String getTimeSpecificMetaData() {
        return timeSpecificMetaData;
    }

    public void setTimeSpecificMetaData(String timeSpecificMetaData) {
        this.timeSpecificMetaData = timeSpecificMetaData;
    }

    @SerializedName("location_address")
    @Expose
    private String locationAddress;
    /**
     * Typed Object, so lat and lng accept either numbers or strings, whereas Assignment and
     * AssignmentDetailResponse require strings under the same keys.
     */
    @SerializedName("lat")
    @Expose
    private Object lat;
    @SerializedName("lng")
    @Expose
    private Object lng;
    @SerializedName("is_self_assigned")
    @Expose
    private Boolean isSelfAssigned;
    @SerializedName("shop_fee")
    @Expose
    private Integer shopFee;
    @SerializedName("bonus")
    @Expose
    private Integer bonus;
    @SerializedName("reimbursement")
    @Expose
    private String reimbursement;
    @SerializedName("short_desc")
    @Expose
    private String shortDesc;
    /**
     * Stored independently of dateSpecificMetaData, so nothing here keeps the flag and its
     * metadata consistent.
     */
    @SerializedName("date_specific")
    @Expose
    private Boolean dateSpecific;
    /**
     * Typed String, so a JSON object or array under this key makes Gson fail.
     * AssignmentDetailResponse reads the same key into an Object instead.
     */
    @SerializedName("date_specific_meta_data")
    @Expose
    private String dateSpecificMetaData;
    @SerializedName("time_specific_meta_data")
    @Expose
    private String timeSpecificMetaData;
    /**
     * This date and both payment dates stay as raw strings. expectedPaymentDate and paymentDate
     * are separate keys, and either may be null.
     */
    @SerializedName("date_of_audit")
    @Expose
    private String dateOfAudit;
    @SerializedName("tag_line")
    @Expose
    private String tagLine;
    @SerializedName("expected_payment_date")
    @Expose
    private String expectedPaymentDate;
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;

    /**
     * The three visit-requirement texts share their keys with AssignmentDetailResponse and are
     * copied verbatim.
     */
    @SerializedName("before_visit_req")
    @Expose
    private String beforeVisitReq;
    @SerializedName("during_visit_req")
    @Expose
    private String duringVisitReq;
    @SerializedName("after_visit_req")
    @Expose
    private String afterVisitReq;

    public String getDateOfAudit() {
        return dateOfAudit;
    }

    public void setDateOfAudit(String dateOfAudit) {
        this.dateOfAudit = dateOfAudit;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getExpectedPaymentDate() {
        return expectedPaymentDate;
    }

    public void setExpectedPaymentDate(String expectedPaymentDate) {
        this.expectedPaymentDate = expectedPaymentDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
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


}
