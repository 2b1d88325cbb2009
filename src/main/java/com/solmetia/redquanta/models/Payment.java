package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment row. status is the payment state as text ("Paid" / "Unpaid").
 */
public class Payment {

    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("shop_date")
    @Expose
    private String shopDate;
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;
    @SerializedName("customer_image_url")
    @Expose
    private String customerImageUrl;
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getShopDate() {
        return shopDate;
    }

    public void setShopDate(String shopDate) {
        this.shopDate = shopDate;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
