/*
 * Maps a JSON object holding a PAN number, the URL of its image, an admin status and a message as
 * four plain strings under matching keys, with accessors that read and write them unchanged.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanDetails {

    @SerializedName("panNo")
    @Expose
    private String panNo;
    @SerializedName("panImageUrl")
    @Expose
    private String panImageUrl;
    /**
     * Kept as a String, so whatever value the JSON carries is accepted without validation.
     */
    @SerializedName("panAdminStatus")
    @Expose
    private String panAdminStatus;
    /**
     * Stored separately from the status; the class links the two in no way.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getPanImageUrl() {
        return panImageUrl;
    }

    public void setPanImageUrl(String panImageUrl) {
        this.panImageUrl = panImageUrl;
    }

    public String getPanAdminStatus() {
        return panAdminStatus;
    }

    public void setPanAdminStatus(String panAdminStatus) {
        this.panAdminStatus = panAdminStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
