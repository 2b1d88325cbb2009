package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The question itself inside a Question entry: its id, text, type and optional hint.
 */
public class Question_ {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("hint")
    @Expose
    private String hint;
    @SerializedName("hint_obj")
    @Expose
    private HintObj hintObj;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public HintObj getHintObj() {
        return hintObj;
    }

    public void setHintObj(HintObj hintObj) {
        this.hintObj = hintObj;
    }
}
