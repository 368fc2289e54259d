/*
 * Holds one sub-score group, tied to an organisation and a class by its oid and cid keys, with
 * cssid as its own id, the key rParticipant uses for classSubScoreId.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rSubScoreGroup {
    @Expose
    @SerializedName("cssid")
    String id;

    @Expose
    @SerializedName("oid")
    String orgId;

    @Expose
    @SerializedName("cid")
    String classId;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("description")
    String desc;

    @Expose
    @SerializedName("status")
    String status;

    /**
     * Arguments are stored unchanged and in order; nothing checks them.
     */
    public rSubScoreGroup(String mId, String oId, String clsId, String mName, String mDesc, String mStatus){
        this.id = mId;
        this.orgId = oId;
        this.classId = clsId;
        this.name = mName;
        this.desc = mDesc;
        this.status = mStatus;
    }
}
