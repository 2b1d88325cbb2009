package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of notifications. total_count is the number shown in the header.
 */
public class NotificationResponse extends BaseModel {

    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
