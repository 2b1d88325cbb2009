/*
 * Holds the common fields of a server reply as Gson maps them, and turns the numeric status into a
 * yes/no answer through isCompleted. Subclasses such as User inherit both the fields and the
 * check, so one reply object carries its payload and its outcome together. The check also reports
 * outcomes other than success on the default EventBus, so a caller only branches on the boolean
 * while subscribers handle the rest.
 */
package com.solmetia.redquanta.models;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.events.DynamicProfileEvent;
import com.solmetia.redquanta.events.ErrorEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseModel {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @Expose
    private Integer priorityType;

    @SerializedName("dynamicProfileData")
    @Expose
    private JsonElement dynamicProfileData;

    @SerializedName("fillLaterStatus")
    @Expose
    private Integer fillLaterStatus;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPriorityType() {
        return priorityType;
    }

    public void setPriorityType(Integer priorityType) {
        this.priorityType = priorityType;
    }

    public JsonElement getDynamicProfileData() {
        return dynamicProfileData;
    }

    public void setDynamicProfileData(JsonElement dynamicProfileData) {
        this.dynamicProfileData = dynamicProfileData;
    }

    public Integer getFillLaterStatus() {
        return fillLaterStatus;
    }

    public void setFillLaterStatus(Integer fillLaterStatus) {
        this.fillLaterStatus = fillLaterStatus;
    }

    /**
     * Status 1 returns true and posts nothing. Status 2 posts a DynamicProfileEvent carrying this
     * object and returns false. Any other value, for example 0, posts an ErrorEvent with the
     * message and returns false.
     */
    public boolean isCompleted(Context ctx) {
        if (status == 1) {
            return true;
        } else if (status == 2) {
            EventBus.getDefault().post(new DynamicProfileEvent(this));
            return false;
        } else {
            EventBus.getDefault().post(new ErrorEvent(message));
            return false;
        }
    }
}
