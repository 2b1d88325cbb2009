/*
 * Maps the paid and unpaid amounts from JSON as two Integers, returned as stored with no total
 * derived from them.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalEarnMoney {

    /**
     * Integer rather than int, so a missing amount stays null instead of 0; callers must check
     * before unboxing.
     */
    @SerializedName("totalPaidAmount")
    @Expose
    private Integer totalPaidAmount;
    @SerializedName("totalUnpaidAmount")
    @Expose
    private Integer totalUnpaidAmount;

    public Integer getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public void setTotalPaidAmount(Integer totalPaidAmount) {
        this.totalPaidAmount = totalPaidAmount;
    }

    public Integer getTotalUnpaidAmount() {
        return totalUnpaidAmount;
    }

    public void setTotalUnpaidAmount(Integer totalUnpaidAmount) {
        this.totalUnpaidAmount = totalUnpaidAmount;
    }

}
