package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The unemployed branch of an employment status: the kinds of unemployment (1 between jobs, 2 home
 * maker, 3 retired, 4 student), each with its own data block, and the id of the chosen kind.
 */
public class Unemployed {

    @SerializedName("subSection")
    @Expose
    private List<SubSection> subSection = null;
    /**
     * Null when nothing is chosen yet. Screens overwrite it with the spinner's selection.
     */
    @SerializedName("subSectionAnswer")
    @Expose
    private Integer subSectionAnswer;

    public List<SubSection> getSubSection() {
        return subSection;
    }

    public Integer getSubSectionAnswer() {
        return subSectionAnswer;
    }

    public void setSubSectionAnswer(Integer subSectionAnswer) {
        this.subSectionAnswer = subSectionAnswer;
    }

}
