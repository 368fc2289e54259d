/*
 * Carries one option entry (poid, name, status), the element type rParticipantOptions nests in its
 * JSON options array.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rOptions {
    @Expose
    @SerializedName("poid")
    String poid;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("status")
    String status;

    /**
     * Fields are stored as given, with no validation.
     */
    public rOptions(String poId, String mName, String status){
        this.poid = poId;
        this.name = mName;
        this.status = status;
    }
}
