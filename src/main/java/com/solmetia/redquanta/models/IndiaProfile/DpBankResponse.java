/*
 * Gson fills this read-only holder for the bank section from one reply, matching each JSON key to
 * the field of the same name. The class has only getters, so values stay exactly as parsed, and a
 * key that is absent leaves its field null.
 */
package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmetia.redquanta.models.BaseModel;

import java.util.List;

/**
 * Response for the bank section. bankName holds the chosen bank's id as text, matched against
 * bankNameChoice. isEditable false means the stored account is locked. status and message come from
 * BaseModel.
 */
public class DpBankResponse extends BaseModel {

    /**
     * This is a boxed Boolean, so it stays null when the key is absent. Check for null before
     * unboxing it or treating it as false.
     */
    @SerializedName("isEditable")
    @Expose
    private Boolean isEditable;
    @SerializedName("accountHolderName")
    @Expose
    private String accountHolderName;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("address1")
    @Expose
    private String address1;
    /**
     * The code is kept as raw text and is not checked for length or format here.
     */
    @SerializedName("neftCode")
    @Expose
    private String neftCode;
    /**
     * This is null, not an empty list, when the key is missing. Check it before searching it for
     * the id held in bankName.
     */
    @SerializedName("bankNameChoice")
    @Expose
    private List<Choice> bankNameChoice;

    public Boolean getIsEditable() {
        return isEditable;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getNeftCode() {
        return neftCode;
    }

    public List<Choice> getBankNameChoice() {
        return bankNameChoice;
    }

}
