package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Media attached to a question hint. file_type is "VIDEO", "AUDIO", "IMAGE" or null; url has no
 * scheme (HintActivity prefixes "http://").
 */
public class HintObj {

    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("url")
    @Expose
    private String url;

    public String getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }
}
