package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Discover reply: one CustomerList entry per brand near the user. version_code is the newest app
 * version the server knows; 0 when absent.
 */
public class BrandList extends BaseModel {

    @SerializedName("customer_list")
    @Expose
    private List<CustomerList> customerList;
    @SerializedName("version_code")
    @Expose
    private int versionCode;

    public List<CustomerList> getCustomerList() {
        return customerList;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
