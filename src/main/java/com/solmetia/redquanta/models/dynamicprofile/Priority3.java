/*
 * Gson model for a third profile block: a status value plus a UserAccessories object grouping the
 * user's vehicle, laptop and phone entries.
 */
package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Priority3 {

    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Null when the userAccessories key is absent.
     */
    @SerializedName("userAccessories")
    @Expose
    private UserAccessories userAccessories;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public UserAccessories getUserAccessories() {
        return userAccessories;
    }

    public void setUserAccessories(UserAccessories userAccessories) {
        this.userAccessories = userAccessories;
    }

}
