/*
 * Carries one organisation record, which Gson maps to the JSON keys oid, name, city, state and
 * notes.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rOrg {
    @Expose
    @SerializedName("oid")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("city")
    String city;

    @Expose
    @SerializedName("state")
    String state;

    @Expose
    @SerializedName("notes")
    String notes;

    /**
     * Assigns the arguments in order with no checks, so the JSON holds whatever strings the caller
     * passes, null included.
     */
    public rOrg(String oID, String mName, String mCity, String mState, String mNotes) {
        this.id = oID;
        this.name = mName;
        this.city = mCity;
        this.state = mState;
        this.notes = mNotes;
    }
}
