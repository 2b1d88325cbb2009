/*
 * Groups four accessory objects of a user profile, four-wheeler, two-wheeler, laptop and
 * smartphone, so that Priority3 can carry them under one userAccessories key.
 */
package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.IndiaProfile.FourWheeler;
import com.solmetia.redquanta.models.IndiaProfile.Laptop;
import com.solmetia.redquanta.models.IndiaProfile.SmartPhone;
import com.solmetia.redquanta.models.IndiaProfile.TwoWheeler;

public class UserAccessories {

    @SerializedName("four_wheeler")
    @Expose
    private FourWheeler fourWheeler;
    @SerializedName("two_wheeler")
    @Expose
    private TwoWheeler twoWheeler;
    @SerializedName("laptop")
    @Expose
    private Laptop laptop;
    /**
     * Any accessory missing from the response stays null, so each getter here may return null.
     */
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
