/*
 * Gson-mapped reply carrying a list of sections with a status, a message, a count, a
 * new-notification count and an unanswered-question count. Unlike QuestionListResponse,
 * getSections returns the parsed list as it is, without filtering, and the list stays null when
 * the key is absent.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionSubsectionResponse {

    @Expose
    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The getter hands back this same list, so edits made by a caller change the stored response.
     */
    @SerializedName("sections")
    @Expose
    private List<Section> sections = null;

    @SerializedName("count")
    @Expose
    private Integer count;

    @Expose
    @SerializedName("new_notification_count")
    private Integer newNotificationCount;

    @Expose
    @SerializedName("unansweredQuestionCount")
    private Integer unansweredQuestionCount;

    public Integer getNewNotificationCount() {
        return newNotificationCount;
    }

    public void setNewNotificationCount(Integer newNotificationCount) {
        this.newNotificationCount = newNotificationCount;
    }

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

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getUnansweredQuestionCount() {
        return unansweredQuestionCount;
    }

    public void setUnansweredQuestionCount(Integer unansweredQuestionCount) {
        this.unansweredQuestionCount = unansweredQuestionCount;
    }

}
