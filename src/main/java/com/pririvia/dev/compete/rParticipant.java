/*
 * Carries one participant record as a flat set of strings for Gson. Its oid, cid and cssid keys
 * match the id keys used by rOrg and rSubScoreGroup, so records can be joined on them.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rParticipant {

    @Expose
    @SerializedName("pid")
    String id;

    @Expose
    @SerializedName("oid")
    String orgId;

    @Expose
    @SerializedName("eid")
    String eventId;

    @Expose
    @SerializedName("fname")
    String fname;

    @Expose
    @SerializedName("lname")
    String lname;

    /**
     * The birth date stays a plain string; no date format is parsed or checked here.
     */
    @Expose
    @SerializedName("dob")
    String dob;

    @Expose
    @SerializedName("city")
    String city;

    /**
     * Two separate status values are kept: this one under the key status, and classStatus under
     * participant_status.
     */
    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("organization")
    String participantOrg;

    @Expose
    @SerializedName("participant_status")
    String classStatus;

    @Expose
    @SerializedName("cid")
    String classId;

    @Expose
    @SerializedName("cssid")
    String classSubScoreId;

    /**
     * The twelve arguments are all Strings, so swapping two still compiles; callers must keep this
     * exact order.
     */
    public rParticipant(String pId, String oId, String pEventId, String pFName, String pLName, String pDOB, String pCity, String pStatus, String pOrg, String clsStatus, String clsId, String clsSubClsId) {
        this.id = pId;
        this.orgId = oId;
        this.eventId = pEventId;
        this.fname = pFName;
        this.lname = pLName;
        this.dob = pDOB;
        this.city = pCity;
        this.status = pStatus;
        this.participantOrg = pOrg;
        this.classStatus = clsStatus;
        this.classId = clsId;
        this.classSubScoreId = clsSubClsId;
    }
}
