/*
 * Gson-mapped reply that reports a status code, a message, whether the questionnaire is complete
 * and a count of new notifications. Unlike BaseModel it has no status check of its own, so callers
 * read getStatus and getIsQuestionnaireComplete directly.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionaireComplete {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A boxed Boolean that is null when the key is missing, so code that tests it as a plain
     * boolean needs a null check first.
     */
    @SerializedName("is_questionnaire_complete")
    @Expose
    private Boolean isQuestionnaireComplete;

    @SerializedName("new_notification_count")
    @Expose
    private Integer newNotificationCount;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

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

    public Boolean getIsQuestionnaireComplete() {
        return isQuestionnaireComplete;
    }

    public void setIsQuestionnaireComplete(Boolean isQuestionnaireComplete) {
        this.isQuestionnaireComplete = isQuestionnaireComplete;
    }

}
