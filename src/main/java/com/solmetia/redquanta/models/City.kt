/*
 * Holds one location record that Gson fills by reflection from snake_case JSON keys, except
 * "countryName". Five fields sit behind private backing values, and their getters turn null into
 * 0, 0.0 or an empty string, so a JSON null still reads as a default.
 */
package com.solmetia.redquanta.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class City {
    @SerializedName("latitude")
    @Expose
    private var latitudeValue: Double? = null
    @SerializedName("area_pin_code")
    @Expose
    var areaPinCode: String? = null
    @SerializedName("city_id")
    @Expose
    private var cityIdValue: Int? = 0
    @SerializedName("state_name")
    @Expose
    var stateName: String? = null
    @SerializedName("area_name")
    @Expose
    private var areaNameValue: String? = ""
    @SerializedName("countryName")
    @Expose
    private var countryNameValue: String? = ""
    @SerializedName("longitude")
    @Expose
    private var longitudeValue: Double? = 0.0
    @SerializedName("city_name")
    @Expose
    var cityName: String? = null
    @SerializedName("country_id")
    @Expose
    var countryId: Int? = null

    /**
     * Typed nullable but never returns null.
     */
    val latitude: Double?
        get() = latitudeValue ?: 0.0

    fun setLatitude(latitude: Double?) {
        this.latitudeValue = latitude
    }

    val cityId: Int?
        get() = cityIdValue ?: 0

    fun setCityId(cityId: Int?) {
        this.cityIdValue = cityId
    }

    val areaName: String
        get() = areaNameValue ?: ""

    fun setAreaName(areaName: String) {
        this.areaNameValue = areaName
    }

    val countryName: String
        get() = countryNameValue ?: ""

    fun setCountryName(countryName: String?) {
        this.countryNameValue = countryName
    }

    val longitude: Double?
        get() = longitudeValue ?: 0.0

    fun setLongitude(longitude: Double?) {
        this.longitudeValue = longitude
    }

    /**
     * Yields an empty string when the area name is unset.
     */
    override fun toString(): String {
        return areaName
    }
}
