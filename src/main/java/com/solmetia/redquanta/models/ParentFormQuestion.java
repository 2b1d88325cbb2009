/*
 * Wraps a single nested question object; QuestionListResponse reads its id to learn which
 * questions another question depends on.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentFormQuestion {

    @SerializedName("question")
    @Expose
    private Question__ question;

    public Question__ getQuestion() {
        return question;
    }

    public void setQuestion(Question__ question) {
        this.question = question;
    }

}
