/*
 * Models the general profile section reply: the status and message pair plus identity, contact and
 * activity fields, with nested objects for earnings and picture status. Most getters return what
 * Gson stored, which is null when the key was absent. rating and totalAssignmentCompleted are
 * normalized instead, so their getters never return null or an empty string.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DpGeneralResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("section_Id")
    @Expose
    private Integer sectionId;
    @SerializedName("pic_url")
    @Expose
    private String picUrl;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as the raw Integer from the reply; this class attaches no meaning to the numbers.
     */
    @SerializedName("gender")
    @Expose
    private Integer gender;
    /**
     * Starts as "" so an absent key leaves a non-null value; an explicit JSON null still replaces
     * it with null, which getRating covers.
     */
    @SerializedName("rating")
    @Expose
    private String rating = "";
    @SerializedName("totalAssignmentCompleted")
    @Expose
    private String totalAssignmentCompleted = "";
    @SerializedName("totalEarnMoney")
    @Expose
    private TotalEarnMoney totalEarnMoney;
    @SerializedName("totalProjectExperience")
    @Expose
    private Integer totalProjectExperience;

    /**
     * Filled by Gson's Date conversion, so the reply's date text must fit the date format of the
     * Gson instance doing the parse.
     */
    @SerializedName("dob")
    @Expose
    private Date dob;
    @SerializedName("mobilePhoneNumber")
    @Expose
    private String mobilePhoneNumber;
    /**
     * Stored as sent with no range check, and null when the key is absent.
     */
    @SerializedName("profileMeterPercentage")
    @Expose
    private Integer profileMeterPercentage;
    @SerializedName("profilePictureStatus")
    @Expose
    private ProfilePictureStatus profilePictureStatus;

    /**
     * Held as a string, so the text is kept exactly as sent, leading zeros included.
     */
    @SerializedName("zip")
    @Expose
    private String zip;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * Falls back to "0" for both null and "": a reply with "rating": null or "rating": "" reads as
     * "0", while "4.5" comes back unchanged. The result is still text, so callers that need a
     * number must parse it themselves.
     */
    public String getRating() {
        if (rating != null && rating.length() > 0) {
            return rating;
        }
        return "0";
    }

    /**
     * Stores the value as given, null or empty included; the fallback to "0" happens only on read.
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Uses the same fallback as getRating: null or "" gives "0", so this method never returns
     * null, even after setTotalAssignmentCompleted(null).
     */
    public String getTotalAssignmentCompleted() {
        if (totalAssignmentCompleted != null && totalAssignmentCompleted.length() > 0) {
            return totalAssignmentCompleted;
        }
        return "0";

    }

    public void setTotalAssignmentCompleted(String totalAssignmentCompleted) {
        this.totalAssignmentCompleted = totalAssignmentCompleted;
    }

    public TotalEarnMoney getTotalEarnMoney() {
        return totalEarnMoney;
    }

    public void setTotalEarnMoney(TotalEarnMoney totalEarnMoney) {
        this.totalEarnMoney = totalEarnMoney;
    }

    public Integer getTotalProjectExperience() {
        return totalProjectExperience;
    }

    public void setTotalProjectExperience(Integer totalProjectExperience) {
        this.totalProjectExperience = totalProjectExperience;
    }

    public Date getDob() {
        return dob;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public Integer getProfileMeterPercentage() {
        return profileMeterPercentage;
    }

    public void setProfileMeterPercentage(Integer profileMeterPercentage) {
        this.profileMeterPercentage = profileMeterPercentage;
    }

    public ProfilePictureStatus getProfilePictureStatus() {
        return profilePictureStatus;
    }

    public void setProfilePictureStatus(ProfilePictureStatus profilePictureStatus) {
        this.profilePictureStatus = profilePictureStatus;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
