/*
 * Holds one assignment entry that Gson deserializes from snake_case JSON keys, with accessors that
 * only get or set each field. Location comes as lat and lng strings plus a location text. Money
 * comes as shopFee and totalAmount integers beside a reimbursement string, and dates come as raw
 * text. Reference fields become null when their key is missing, and distance is the only
 * primitive.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assignment {
    @SerializedName("shop_start_date")
    @Expose
    private String shopStartDate;
    @SerializedName("shop_end_date")
    @Expose
    private String shopEndDate;
    @SerializedName("self_assign")
    @Expose
    private Boolean selfAssign;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Coordinates are Strings here, unlike the Object-typed lat and lng in Activity. Maths needs
     * Double.parseDouble, which throws NullPointerException when the key was absent.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("shop_status")
    @Expose
    private Integer shopStatus;
    /**
     * The key is "customer_name" where Activity reads "customerName", so JSON shaped for one model
     * leaves this field empty in the other.
     */
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("shop_fee")
    @Expose
    private Integer shopFee;
    @SerializedName("reimbursement")
    @Expose
    private String reimbursement;
    /**
     * Read from "total_amount", while Activity uses the camelCase "totalAmount".
     */
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;
    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    /**
     * Display text kept separate from shopStartDate and shopEndDate, and nothing here derives it
     * from them.
     */
    @SerializedName("date_to_show")
    @Expose
    private String dateToShow;
    /**
     * Primitive double, so a missing key leaves 0.0, and callers cannot tell a distance that was
     * not sent from one that is really zero.
     */
    @SerializedName("distance")
    @Expose
    private double distance;
    @SerializedName("customer_image_url")
    @Expose
    private String customerImageUrl;

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }


    /**
     * Never returns null, unlike every other getter in this class.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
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


    /**
     * The result may be null, so Boolean.TRUE.equals(getSelfAssign()) avoids an unboxing failure.
     */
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



}
