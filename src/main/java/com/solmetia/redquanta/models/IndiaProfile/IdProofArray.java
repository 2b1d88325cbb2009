package com.solmetia.redquanta.models.IndiaProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ID-proof document types (the first choice stands for "none"), the chosen type id as text, and
 * the state of the uploaded document. The keys follow PanDetails.
 */
public class IdProofArray extends ChoiceAnswer {

    /**
     * Admin review state such as "Decline"; null when no document was sent.
     */
    @SerializedName("documentStatus")
    @Expose
    private String documentStatus;
    @SerializedName("documentNumber")
    @Expose
    private String documentNumber;
    @SerializedName("documentUrl")
    @Expose
    private String documentUrl;
    @SerializedName("message")
    @Expose
    private String message;

    public String getDocumentStatus() {
        return documentStatus;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getMessage() {
        return message;
    }

}
