/*
 * Pairs one customer_info object with one shop_info object from the same JSON entry, so a list of
 * these keeps each customer's details next to the shop details sent with them.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerList {

    @SerializedName("customer_info")
    @Expose
    private CustomerInfo customerInfo;
    @SerializedName("shop_info")
    @Expose
    private ShopInfo shopInfo;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

}
