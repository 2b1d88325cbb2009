/*
 * Gson fills one payment row from payment_list. Every field is a reference type, so any key that
 * is absent stays null, including the two numbers.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment row. status is the payment state as text ("Paid" / "Unpaid").
 */
public class Payment {

    /**
     * This is a boxed Integer and is null when absent, so unboxing a missing id throws.
     */
    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    /**
     * The date is kept as raw text, unlike Notification's date_created, so no date format is
     * applied and a value of any shape parses.
     */
    @SerializedName("shop_date")
    @Expose
    private String shopDate;
    /**
     * The amount is a whole-number Integer, so a fractional value such as 12.5 in the reply makes
     * the parse fail.
     */
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;
    @SerializedName("customer_image_url")
    @Expose
    private String customerImageUrl;
    /**
     * Status is passed through as text, so any value other than "Paid" or "Unpaid" reaches callers
     * unchanged.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getShopId() {
        return shopId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getShopDate() {
        return shopDate;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public String getStatus() {
        return status;
    }
}
