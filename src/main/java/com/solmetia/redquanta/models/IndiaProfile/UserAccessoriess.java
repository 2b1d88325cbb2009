/*
 * Maps a JSON object listing four kinds of owned items: a four wheeler, a two wheeler, a laptop
 * and a smart phone. Each is parsed into its own nested type under a matching key and returned or
 * replaced as stored.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAccessoriess {

    /**
     * Any of the four fields stays null when its key is absent from the JSON, so callers must
     * check each before use.
     */
    @SerializedName("fourWheeler")
    @Expose
    private FourWheeler fourWheeler;
    @SerializedName("twoWheeler")
    @Expose
    private TwoWheeler twoWheeler;
    @SerializedName("laptop")
    @Expose
    private Laptop laptop;
    @SerializedName("smartPhone")
    @Expose
    private SmartPhone smartPhone;

    public FourWheeler getFourWheeler() {
        return fourWheeler;
    }

    public void setFourWheeler(FourWheeler fourWheeler) {
        this.fourWheeler = fourWheeler;
    }

    public TwoWheeler getTwoWheeler() {
        return twoWheeler;
    }

    public void setTwoWheeler(TwoWheeler twoWheeler) {
        this.twoWheeler = twoWheeler;
    }

    public Laptop getLaptop() {
        return laptop;
    }

    public void setLaptop(Laptop laptop) {
        this.laptop = laptop;
    }

    public SmartPhone getSmartPhone() {
        return smartPhone;
    }

    public void setSmartPhone(SmartPhone smartPhone) {
        this.smartPhone = smartPhone;
    }

}
