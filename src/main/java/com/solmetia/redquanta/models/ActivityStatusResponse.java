/*
 * Wraps one server reply: a status code, two messages, counters for notifications and
 * applications, and the Activity records Gson fills from the "activities" array. Accessors only
 * read or replace fields, and nothing checks the status or compares the counts against the list
 * size.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityStatusResponse {
    @SerializedName("new_notification_count")
    @Expose
    private Integer newNotificationCount;

    public Integer getNewNotificationCount() {
        return newNotificationCount;
    }

    public void setNewNotificationCount(Integer newNotificationCount) {
        this.newNotificationCount = newNotificationCount;
    }

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The explicit null means a reply without an "activities" key yields null rather than an empty
     * list, so check for null before looping over it.
     */
    @SerializedName("activities")
    @Expose
    private List<Activity> activities = null;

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

    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Read from "status_message", a key separate from "message", so the two are filled
     * independently and either may be null.
     */
    @SerializedName("status_message")
    @Expose
    private String statusMessage;

    /**
     * Boxed Integer, so the value is null when "application_count" is absent and unboxing it would
     * throw.
     */
    public Integer getApplicationCount() {
        return applicationCount;
    }

    public void setApplicationCount(Integer applicationCount) {
        this.applicationCount = applicationCount;
    }

    @SerializedName("application_count")
    @Expose
    private Integer applicationCount;
}
