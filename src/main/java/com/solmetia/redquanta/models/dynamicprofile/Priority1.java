/*
 * Gson model for one block of a dynamic profile: a status value paired with nested id proof and
 * income type objects read from id_proof_array and income_types.
 */
package com.solmetia.redquanta.models.dynamicprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Priority1 {

    /**
     * A boxed Integer, so a missing status stays null instead of 0; check it before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @SerializedName("id_proof_array")
    @Expose
    private IdProofArray idProofArray;
    @SerializedName("income_types")
    @Expose
    private IncomeTypes incomeTypes;

    public IdProofArray getIdProofArray() {
        return idProofArray;
    }

    public void setIdProofArray(IdProofArray idProofArray) {
        this.idProofArray = idProofArray;
    }

    public IncomeTypes getIncomeTypes() {
        return incomeTypes;
    }

    public void setIncomeTypes(IncomeTypes incomeTypes) {
        this.incomeTypes = incomeTypes;
    }

}
