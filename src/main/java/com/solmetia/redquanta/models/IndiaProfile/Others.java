/*
 * Maps a JSON object with a heading and four question entries, each under its own key and its own
 * type, and only stores and returns them without checks, so a key absent from the JSON leaves that
 * field null.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Others {

    /**
     * SerializedName gives the JSON key, and Expose lets the field take part when Gson is built to
     * skip fields lacking that annotation.
     */
    @SerializedName("heading")
    @Expose
    private String heading;
    /**
     * Each question has its own type, so question1 to question4 cannot be swapped for one another
     * or handled as a list.
     */
    @SerializedName("question1")
    @Expose
    private Question1 question1;
    @SerializedName("question2")
    @Expose
    private Question2 question2;
    @SerializedName("question3")
    @Expose
    private Question3 question3;
    @SerializedName("question4")
    @Expose
    private Question4 question4;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public Question1 getQuestion1() {
        return question1;
    }

    public void setQuestion1(Question1 question1) {
        this.question1 = question1;
    }

    public Question2 getQuestion2() {
        return question2;
    }

    public void setQuestion2(Question2 question2) {
        this.question2 = question2;
    }

    public Question3 getQuestion3() {
        return question3;
    }

    public void setQuestion3(Question3 question3) {
        this.question3 = question3;
    }

    public Question4 getQuestion4() {
        return question4;
    }

    public void setQuestion4(Question4 question4) {
        this.question4 = question4;
    }

}
