/*
 * Holds one brand search result as Gson maps it from JSON: a shop id and a customer id, a brand
 * name, a latitude and longitude pair and an assignment count, each with a getter and setter.
 */
package com.solmetia.redquanta.models.Search;

import com.google.gson.annotations.SerializedName;

public class BrandObject {
    /**
     * Fields are package-private and filled from the JSON keys named here; a key absent from the
     * response leaves a number at 0 or 0.0 and the name at null.
     */
    @SerializedName("lng")
    double lng;
    @SerializedName("assignment_count")
    int assignment_count;
    @SerializedName("lat")
    double lat;
    @SerializedName("brand_name")
    String brand_name;
    @SerializedName("customer_id")
    int customer_id;
    @SerializedName("shop_id")
    int shop_id;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getAssignment_count() {
        return assignment_count;
    }

    public void setAssignment_count(int assignment_count) {
        this.assignment_count = assignment_count;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }
}
