/*
 * Gson model read only through getters. Both numeric fields are boxed, so a missing customer_id or
 * total_assignment_count stays null, and unboxing it into an int would throw.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Brand half of a CustomerList entry. total_assignment_count counts the brand's open assignments,
 * the one shown included.
 */
public class CustomerInfo {

    @SerializedName("header_title")
    @Expose
    private String headerTitle;
    @SerializedName("customer_id")
    @Expose
    private Integer customerId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Example: a brand with three open assignments reports 3 here, one of them the assignment
     * shown.
     */
    @SerializedName("total_assignment_count")
    @Expose
    private Integer totalAssignmentCount;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getTotalAssignmentCount() {
        return totalAssignmentCount;
    }
}
