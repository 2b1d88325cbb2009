/*
 * Gson-mapped details of one shop: location text and coordinates, several date strings, money
 * amounts, a self-assign value, a distance, a banner link with its status flag, and a display
 * order. It holds no logic, and CustomerList pairs it with customer details. Boxed fields stay
 * null when their keys are missing, so callers that unbox must check first.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopInfo {

    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Coordinates are kept as strings and must be parsed before use; text that is not a number
     * fails only at that point.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("shop_start_date")
    @Expose
    private String shopStartDate;
    @SerializedName("shop_end_date")
    @Expose
    private String shopEndDate;

    /**
     * date_to_show is a third date string beside the start and end dates; nothing in this class
     * derives it from them.
     */
    @SerializedName("date_to_show")
    @Expose
    private String dateToShow;

    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("shop_fee")
    @Expose
    private Integer shopFee;

    /**
     * A String here, though MapAssignment maps the same key to Boolean. Gson's string adapter also
     * accepts a JSON true or false and stores its text, for example "true".
     */
    @SerializedName("self_assign")
    @Expose
    private String selfAssign;

    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;

    /**
     * Read as given in the reply; this class computes nothing from lat and lng.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;

    @SerializedName("reimbursement")
    @Expose
    private String reimbursement;

    /**
     * This class does not tie the flag to banner_refer_url, so a URL may be present while the flag
     * is false or null.
     */
    @SerializedName("banner_refer_status")
    @Expose
    private Boolean bannerReferStatus;

    @SerializedName("banner_refer_url")
    @Expose
    private String bannerReferUrl;

    /**
     * Stored as an Integer; this class applies no ordering of its own.
     */
    @SerializedName("view_order")
    @Expose
    private Integer viewOrder;



    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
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

    public String getSelfAssign() {
        return selfAssign;
    }

    public void setSelfAssign(String selfAssign) {
        this.selfAssign = selfAssign;
    }

    public String getShopEndDate() {
        return shopEndDate;
    }

    public void setShopEndDate(String shopEndDate) {
        this.shopEndDate = shopEndDate;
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

    public Integer getShopFee() {
        return shopFee;
    }

    public void setShopFee(Integer shopFee) {
        this.shopFee = shopFee;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDateToShow() {
        return dateToShow;
    }

    public void setDateToShow(String dateToShow) {
        this.dateToShow = dateToShow;
    }

    public String getReimbursement() {
        return reimbursement;
    }

    public void setReimbursement(String reimbursement) {
        this.reimbursement = reimbursement;
    }

    public Boolean getBannerReferStatus() {
        return bannerReferStatus;
    }

    public void setBannerReferStatus(Boolean bannerReferStatus) {
        this.bannerReferStatus = bannerReferStatus;
    }

    public String getBannerReferUrl() {
        return bannerReferUrl;
    }

    public void setBannerReferUrl(String bannerReferUrl) {
        this.bannerReferUrl = bannerReferUrl;
    }

    public Integer getViewOrder() {
        return viewOrder;
    }

    public void setViewOrder(Integer viewOrder) {
        this.viewOrder = viewOrder;
    }
}
