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
    @SerializedName("total_assignment_count")
    @Expose
    private Integer totalAssignmentCount;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getTotalAssignmentCount() {
        return totalAssignmentCount;
    }

    public void setTotalAssignmentCount(Integer totalAssignmentCount) {
        this.totalAssignmentCount = totalAssignmentCount;
    }
}
