/*
 * Gson-mapped record of one referral item, holding its id, several descriptive strings, two
 * integer amounts and two free-form text values. It carries no logic; getters and setters pass the
 * parsed values through unchanged.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralList {

    @SerializedName("city")
    @Expose
    private String city;
    /**
     * age is a String, not a number, so whatever text the reply sends passes through without
     * numeric parsing.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("brands_image_url")
    @Expose
    private String brandsImageUrl;
    @SerializedName("brands")
    @Expose
    private String brands;
    /**
     * income and referral_fees are Integers, so a fractional JSON number in either key makes
     * Gson's parse fail rather than round.
     */
    @SerializedName("income")
    @Expose
    private Integer income;
    @SerializedName("referral_fees")
    @Expose
    private Integer referralFees;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    /**
     * Typed as Object, so Gson chooses the Java type from the JSON: a string becomes a String, a
     * number a Double, an object a map and an array a list. Callers must check the type before
     * casting.
     */
    @SerializedName("info_text")
    @Expose
    private Object infoText;
    /**
     * Gets the same Object mapping as infoText, so the same type check applies before use.
     */
    @SerializedName("share_text")
    @Expose
    private Object shareText;

    /**
     * Null when the reply leaves out referral_item_id.
     */
    @SerializedName("referral_item_id")
    @Expose
    private Integer referralItemId;

    public Integer getReferralItemId() {
        return referralItemId;
    }

    public void setReferralItemId(Integer referralItemId) {
        this.referralItemId = referralItemId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBrandsImageUrl() {
        return brandsImageUrl;
    }

    public void setBrandsImageUrl(String brandsImageUrl) {
        this.brandsImageUrl = brandsImageUrl;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public Integer getIncome() {
        return income;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public Integer getReferralFees() {
        return referralFees;
    }

    public void setReferralFees(Integer referralFees) {
        this.referralFees = referralFees;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public Object getInfoText() {
        return infoText;
    }

    public void setInfoText(Object infoText) {
        this.infoText = infoText;
    }

    public Object getShareText() {
        return shareText;
    }

    public void setShareText(Object shareText) {
        this.shareText = shareText;
    }

}
