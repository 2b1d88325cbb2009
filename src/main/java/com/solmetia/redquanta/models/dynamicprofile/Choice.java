package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One selectable option of a dynamic-profile spinner. toString() is the spinner label, as in
 * IndiaProfile.Choice.
 */
public class Choice {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // When name is null or empty this falls back to value, which may itself be null.
        if (name != null && name.length() != 0)
            return name;
        else
            return value;
    }

}
