/*
 * Gson fills one notification from a list entry. The text fields and the date are null when their
 * keys are absent, while the primitive type and read flag fall back to 0 and false.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One notification. date_created is parsed by the REST client's Gson date format
 * ("yyyy-MM-dd HH:mm:ss"). notification_type 1..8 picks the icon.
 */
public class Notification {

    @SerializedName("short_text")
    @Expose
    private String shortText;
    @SerializedName("long_text")
    @Expose
    private String longText;
    /**
     * A date_created that does not match the client's date format makes Gson fail the parse rather
     * than leave the field null.
     */
    @SerializedName("date_created")
    @Expose
    private Date dateCreated;
    /**
     * This is a primitive int, so a missing key reads as 0, which is outside the 1..8 icon range.
     */
    @SerializedName("notification_type")
    @Expose
    private int notificationType;
    /**
     * This is a primitive boolean, so a missing is_read reads as false, meaning unread.
     */
    @SerializedName("is_read")
    @Expose
    private boolean isRead;

    public String getShortText() {
        return shortText;
    }

    public String getLongText() {
        return longText;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public boolean getIsRead() {
        return isRead;
    }
}
