package com.solmetia.redquanta.models.Training;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

/**
 * Reply to marking instructions read or training done. After a failed training attempt status is 0
 * and attempt_count says which attempt it was (1 or 2).
 */
public class InstructionAndTrainingCompleteResponse extends BaseModel {

    @SerializedName("attempt_count")
    @Expose
    private int attemptCount;

    public int getAttemptCount() {
        return attemptCount;
    }
}
