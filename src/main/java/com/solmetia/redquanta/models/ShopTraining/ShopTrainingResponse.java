/*
 * Adds the question list to BaseModel's fields; the key is the singular "question" though it holds
 * a list, and a missing key leaves it null.
 */
package com.solmetia.redquanta.models.ShopTraining;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

import java.util.List;

/**
 * Training questions of one shop.
 */
public class ShopTrainingResponse extends BaseModel {

    @SerializedName("question")
    @Expose
    private List<Question> question;

    public List<Question> getQuestion() {
        return question;
    }
}
