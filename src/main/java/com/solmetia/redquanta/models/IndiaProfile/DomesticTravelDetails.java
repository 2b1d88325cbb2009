/*
 * Carries the domestic-travel question as Gson maps it: the selected answer, its choice list, and
 * the last trip's date and place.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class DomesticTravelDetails {

    /**
     * Converted by Gson's Date handling, so the JSON text must match the date format of the Gson
     * instance doing the parse.
     */
    @SerializedName("lastDomesticTravelDate")
    @Expose
    private Date lastDomesticTravelDate;
    @SerializedName("lastDomesticTravelPlace")
    @Expose
    private String lastDomesticTravelPlace;
    /**
     * A plain Integer, unlike Area's JsonElement answer, so a non-numeric string here fails the
     * parse instead of reading as 0.
     */
    @SerializedName("answer")
    @Expose
    private Integer answer;
    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;

    public Date getLastDomesticTravelDate() {
        return lastDomesticTravelDate;
    }

    public void setLastDomesticTravelDate(Date lastDomesticTravelDate) {
        this.lastDomesticTravelDate = lastDomesticTravelDate;
    }

    public String getLastDomesticTravelPlace() {
        return lastDomesticTravelPlace;
    }

    public void setLastDomesticTravelPlace(String lastDomesticTravelPlace) {
        this.lastDomesticTravelPlace = lastDomesticTravelPlace;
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
