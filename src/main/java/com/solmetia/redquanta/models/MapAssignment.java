/*
 * Gson-mapped record of one shop entry: identifiers, dates, location text and coordinates, status
 * codes, customer details, money amounts, display colours, a type, a self-assign flag and a
 * distance. It has no logic; each getter returns the field as parsed and each setter replaces it.
 * Every field is a boxed or reference type, so a key missing from the JSON leaves null rather than
 * zero or false, and callers that unbox must check first.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapAssignment {

    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("shop_start_date")
    @Expose
    private String shopStartDate;
    @SerializedName("shop_end_date")
    @Expose
    private String shopEndDate;
    /**
     * Free-text location, held separately from the lat and lng coordinates.
     */
    @SerializedName("location")
    @Expose
    private String location;



    /**
     * location_status and shop_status are two independent integer codes; this class does not
     * interpret either one.
     */
    @SerializedName("location_status")
    @Expose
    private Integer locationStatus;
    @SerializedName("shop_status")
    @Expose
    private Integer shopStatus;
    @SerializedName("customer_name")
    @Expose
    private String customerName;

    /**
     * reimbursement is a String while shop_fee and total_amount are Integers, so any sum that
     * mixes them needs a conversion by the caller.
     */
    @SerializedName("reimbursement")
    @Expose
    private String reimbursement;

    @SerializedName("shop_fee")
    @Expose
    private Integer shopFee;

    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;

    /**
     * Colour values are stored exactly as received, with no validation.
     */
    @SerializedName("category_color")
    @Expose
    private String categoryColor;

    @SerializedName("brand_color")
    @Expose
    private String brandColor;

    @SerializedName("customer_image_url")
    @Expose
    private String customerImageUrl;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Coordinates arrive as strings and must be parsed before any arithmetic; text that is not a
     * number fails only at that point, for example in Double.parseDouble.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lng")
    @Expose
    private String lng;

    /**
     * Boolean here, while ShopInfo maps the same self_assign key to a String, so copying the value
     * between the two classes needs a conversion.
     */
    @SerializedName("self_assign")
    @Expose
    private Boolean selfAssign;

    /**
     * Taken as sent in the reply; this class does not compute it from lat and lng.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopStartDate() {
        return shopStartDate;
    }

    public void setShopStartDate(String shopStartDate) {
        this.shopStartDate = shopStartDate;
    }

    public String getShopEndDate() {
        return shopEndDate;
    }

    public void setShopEndDate(String shopEndDate) {
        this.shopEndDate = shopEndDate;
    }

    public Boolean getSelfAssign() {
        return selfAssign;
    }

    public void setSelfAssign(Boolean selfAssign) {
        this.selfAssign = selfAssign;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(Integer shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public Integer getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(Integer locationStatus) {
        this.locationStatus = locationStatus;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }
}
