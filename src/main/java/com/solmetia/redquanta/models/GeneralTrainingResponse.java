package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to applying for an assignment. generalTrainingRequired true means the user must first pass
 * general training; attemptCount is the number of earlier attempts. Also carried as JSON in the
 * "object" extra of the training screens.
 */
public class GeneralTrainingResponse extends BaseModel {

    @SerializedName("attempt_count")
    @Expose
    private int attemptCount;
    @SerializedName("general_training_required")
    @Expose
    private Boolean generalTrainingRequired;

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public Boolean getGeneralTrainingRequired() {
        return generalTrainingRequired;
    }
}
