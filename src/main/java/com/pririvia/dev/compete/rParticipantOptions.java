/*
 * Pairs a participant's details with a list of rOptions, so one JSON object carries the person
 * plus a nested options array.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class rParticipantOptions {
    @Expose
    @SerializedName("pid")
    String id;

    @Expose
    @SerializedName("fname")
    String fname;

    @Expose
    @SerializedName("lname")
    String lname;

    @Expose
    @SerializedName("dob")
    String dob;

    @Expose
    @SerializedName("city")
    String city;

    @Expose
    @SerializedName("organization")
    String participantOrg;

    /**
     * Gson reads the element type from this declaration, so each array item becomes an rOptions; a
     * missing options key leaves the list null.
     */
    @Expose
    @SerializedName("options")
    List<rOptions> optionsList;

    public rParticipantOptions(String pId, String pFName, String pLName, String pDOB, String pCity, String pOrg, List<rOptions> mOptionsList){
        this.id = pId;
        this.fname = pFName;
        this.lname = pLName;
        this.dob = pDOB;
        this.city = pCity;
        this.participantOrg = pOrg;
        this.optionsList = mOptionsList;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<rOptions> getOptionsList(){
        return optionsList;
    }
}
