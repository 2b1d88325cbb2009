/*
 * Holds one selectable option of a profile question as Gson maps it from JSON, with optional
 * nested detail objects for particular kinds of option and a sub_section that may arrive as either
 * a JSON array or a JSON object. The raw sub_section element is kept unparsed. It is only turned
 * into typed data when getSubSectionArray or getSubSectionObject is called, and each checks the
 * element's shape first and returns null on a mismatch. toString supplies the display text,
 * preferring name over value.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Choice {

    /**
     * Kept as a raw JsonElement because its shape varies; if it holds something that is neither an
     * array nor an object, both sub-section getters return null.
     */
    @SerializedName("sub_section")
    @Expose
    private JsonElement subSection = null;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("laptopBrand")
    @Expose
    private LaptopBrand laptopBrand;
    @SerializedName("phoneBrand")
    @Expose
    private PhoneBrand phoneBrand;


    @SerializedName("homeMakerDetails")
    @Expose
    private HomeMakerData homeMakerDetails;

    @SerializedName("rc_upload_status")
    @Expose
    private String rcUploadStatus;
    @SerializedName("rc_admin_status")
    @Expose
    private String rcAdminStatus;

    @SerializedName("bikeBrand")
    @Expose
    private BikeBrand bikeBrand;

    @Expose
    private String carRcPicUrl;
    @SerializedName("carType")
    @Expose
    private CarType carType;


    /**
     * Sets only name and leaves every other field null, so toString returns this name whenever it
     * is non-empty.
     */
    public Choice(String name) {
        this.name = name;
    }

    public Choice(){}

    public String getRcUploadStatus() {
        return rcUploadStatus;
    }

    public void setRcUploadStatus(String rcUploadStatus) {
        this.rcUploadStatus = rcUploadStatus;
    }

    public String getRcAdminStatus() {
        return rcAdminStatus;
    }

    public void setRcAdminStatus(String rcAdminStatus) {
        this.rcAdminStatus = rcAdminStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Re-serializes the stored element to text and parses it with a fresh default Gson on every
     * call, so each call builds a new list and changes to that list are not written back to
     * subSection. Returns null when subSection is missing or not an array, for example when it
     * holds an object.
     */
    public ArrayList<Choice> getSubSectionArray() {
        if (subSection != null && subSection.isJsonArray()) {
            // The anonymous TypeToken subclass keeps the generic element type, so the items come
            // back as Choice objects rather than untyped maps.
            Type listType = new TypeToken<ArrayList<Choice>>() {
            }.getType();
            return new Gson().fromJson(subSection.toString(), listType);
        }
        return null;
    }

    /**
     * Does the same re-parse as getSubSectionArray, for the object form; array and object are
     * exclusive, so at most one of the two getters returns non-null for a given element.
     */
    public SubSectionChoice getSubSectionObject() {
        if (subSection != null && subSection.isJsonObject())
            return new Gson().fromJson(subSection.toString(), SubSectionChoice.class);
        return null;
    }

    public void setSubSection(JsonElement subSection) {
        this.subSection = subSection;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // An empty name falls through like null: name "" with value "5" prints "5", and if both
        // are null, null is returned.
        if (name != null && name.length() != 0)
            return name;
        else
            return value;
    }

    public HomeMakerData getHomeMakerDetails() {
        return homeMakerDetails;
    }

    public void setHomeMakerDetails(HomeMakerData homeMakerDetails) {
        this.homeMakerDetails = homeMakerDetails;
    }

    public String getCarRcPicUrl() {
        return carRcPicUrl;
    }

    public void setCarRcPicUrl(String carRcPicUrl) {
        this.carRcPicUrl = carRcPicUrl;
    }


    public CarType getCarType() {
        return carType;
    }

    public void setCarType(CarType carType) {
        this.carType = carType;
    }

    public BikeBrand getBikeBrand() {
        return bikeBrand;
    }

    public void setBikeBrand(BikeBrand bikeBrand) {
        this.bikeBrand = bikeBrand;
    }

    public LaptopBrand getLaptopBrand() {
        return laptopBrand;
    }

    public void setLaptopBrand(LaptopBrand laptopBrand) {
        this.laptopBrand = laptopBrand;
    }

    public PhoneBrand getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(PhoneBrand phoneBrand) {
        this.phoneBrand = phoneBrand;
    }
}
