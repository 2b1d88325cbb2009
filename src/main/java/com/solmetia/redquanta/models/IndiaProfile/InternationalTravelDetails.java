/*
 * Mirrors DomesticTravelDetails for international trips: the selected answer, its choice list, and
 * the last trip's date and place, as Gson maps them.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class InternationalTravelDetails {

    /**
     * Parsed by Gson's Date conversion; a date string the parsing Gson instance cannot read fails
     * the whole reply rather than leaving this null.
     */
    @SerializedName("lastInternationalTravelDate")
    @Expose
    private Date lastInternationalTravelDate;
    @SerializedName("lastInternationalTravelPlace")
    @Expose
    private String lastInternationalTravelPlace;
    @SerializedName("answer")
    @Expose
    private Integer answer;
    /**
     * Initialized to null and left null when the key is absent, so callers need a null check
     * before iterating.
     */
    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    public Date getLastInternationalTravelDate() {
        return lastInternationalTravelDate;
    }

    public void setLastInternationalTravelDate(Date lastInternationalTravelDate) {
        this.lastInternationalTravelDate = lastInternationalTravelDate;
    }

    public String getLastInternationalTravelPlace() {
        return lastInternationalTravelPlace;
    }

    public void setLastInternationalTravelPlace(String lastInternationalTravelPlace) {
        this.lastInternationalTravelPlace = lastInternationalTravelPlace;
    }

    public Integer getAnswer() {
        return answer;
    }

    public void setAnswer(Integer answer) {
        this.answer = answer;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

}
