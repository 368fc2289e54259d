/*
 * Holds one judge record for Gson, each field bound to a short JSON key by @SerializedName and
 * marked @Expose for Gson setups that skip unmarked fields.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rJudge {
    @Expose
    @SerializedName("jid")
    String id;

    @Expose
    @SerializedName("oid")
    String orgId;

    @Expose
    @SerializedName("fname")
    String fname;

    @Expose
    @SerializedName("lname")
    String lname;

    @Expose
    @SerializedName("notes")
    String notes;

    @Expose
    @SerializedName("did")
    String LinkeddeviceId;

    /**
     * Stores each argument unchanged and unchecked, so null or empty strings pass straight into
     * the JSON.
     */
    public rJudge(String jId, String oId, String jFname, String jLname, String jNotes, String jdid){
        this.id = jId;
        this.orgId = oId;
        this.fname = jFname;
        this.lname = jLname;
        this.notes = jNotes;
        this.LinkeddeviceId = jdid;
    }
}
