/*
 * Gson fills this read-only holder. Either a plain hint or a structured hint_obj may come with the
 * question, and each is null when its key is missing.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The question itself inside a Question entry: its id, text, type and optional hint.
 */
public class Question_ {

    /**
     * This is a boxed Integer and is null when absent, so check it before unboxing or comparing
     * with ==.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The plain text hint and hint_obj are separate keys, and either or both may be null.
     */
    @SerializedName("hint")
    @Expose
    private String hint;
    @SerializedName("hint_obj")
    @Expose
    private HintObj hintObj;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getHint() {
        return hint;
    }

    public HintObj getHintObj() {
        return hintObj;
    }
}
