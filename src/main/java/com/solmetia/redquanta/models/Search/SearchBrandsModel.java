/*
 * Brand search response holding a status code, a new-notification count and the brands, which are
 * read from the JSON key customer_list into a BrandObject array.
 */
package com.solmetia.redquanta.models.Search;

import com.google.gson.annotations.SerializedName;

public class SearchBrandsModel {
    @SerializedName("new_notification_count")
    int notfn_count;

    public int getNotfn_count() {
        return notfn_count;
    }

    public void setNotfn_count(int notfn_count) {
        this.notfn_count = notfn_count;
    }

    public BrandObject[] getBrands() {
        return brands;
    }

    public void setBrands(BrandObject[] brands) {
        this.brands = brands;
    }

    /**
     * The array stays null, not empty, when customer_list is missing.
     */
    @SerializedName("customer_list")
    BrandObject brands[];
    @SerializedName("status")
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
