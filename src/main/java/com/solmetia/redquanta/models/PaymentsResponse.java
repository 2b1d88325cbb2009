/*
 * Gson fills this reply with the list of payments, the currency code and two totals. The class has
 * only getters, so every value stays as the server sent it.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payments reply: the user's payments plus paid / unpaid totals in country_currency.
 */
public class PaymentsResponse extends BaseModel {

    /**
     * This is null, not empty, when the key is missing.
     */
    @SerializedName("payment_list")
    @Expose
    private List<Payment> paymentList;
    @SerializedName("country_currency")
    @Expose
    private String countryCurrency;
    /**
     * Both totals are boxed whole numbers in the currency named by country_currency. Either one is
     * null when its key is absent, so check before unboxing.
     */
    @SerializedName("total_paid_amount")
    @Expose
    private Integer totalPaidAmount;
    @SerializedName("total_unpaid_amount")
    @Expose
    private Integer totalUnpaidAmount;

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public String getCountryCurrency() {
        return countryCurrency;
    }

    public Integer getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public Integer getTotalUnpaidAmount() {
        return totalUnpaidAmount;
    }
}
