/*
 * Records one score entry as strings for Gson, linking the oid, cid, jid, pid and did keys used by
 * the other records.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rScoreLog {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("oid")
    String oid;

    @Expose
    @SerializedName("cid")
    String cid;

    @Expose
    @SerializedName("jid")
    String jid;

    @Expose
    @SerializedName("pid")
    String pid;

    @Expose
    @SerializedName("did")
    String did;

    /**
     * Scores come as one string, not a list, so any structure inside it is left to the code that
     * reads it.
     */
    @Expose
    @SerializedName("scores")
    String scores;

    @Expose
    @SerializedName("submitted")
    String scoreSubmitted;

    /**
     * scoreStatus is stored in scoreSubmitted and serialized under the key submitted.
     */
    public rScoreLog(String sId, String oId, String cId, String jId, String pId, String dId, String scoresList, String scoreStatus){
        this.id = sId;
        this.oid = oId;
        this.cid = cId;
        this.jid = jId;
        this.pid = pId;
        this.did = dId;
        this.scores = scoresList;
        this.scoreSubmitted = scoreStatus;
    }

}
