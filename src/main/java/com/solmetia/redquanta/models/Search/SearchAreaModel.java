package com.solmetia.redquanta.models.Search;

import com.google.gson.annotations.SerializedName;

/**
 * One area suggestion of the location search. Fields are named after their JSON keys.
 */
public class SearchAreaModel {

    @SerializedName("city_id")
    private int city_id;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("area_name")
    private String area_name;

    public int getCity_id() {
        return city_id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getArea_name() {
        return area_name;
    }
}
