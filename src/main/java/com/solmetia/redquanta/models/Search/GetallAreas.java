/*
 * Response wrapper that adds an "areas" array of SearchAreaModel entries to the fields inherited
 * from BaseModel.
 */
package com.solmetia.redquanta.models.Search;

import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

public class GetallAreas extends BaseModel {
    @SerializedName("areas")
    SearchAreaModel[] areas;

    public SearchAreaModel[] getAreas() {
        return areas;
    }

    public void setAreas(SearchAreaModel[] areas) {
        this.areas = areas;
    }
}
