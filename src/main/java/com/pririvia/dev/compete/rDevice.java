/*
 * Holds one device record as Gson maps it from JSON: the keys did, oid and eid land in the fields
 * id, orgID and eventID, and the rest land in same-named fields, all as strings.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rDevice {

    @SerializedName("did")
    @Expose
    String id;

    @SerializedName("oid")
    @Expose
    String orgID;

    @SerializedName("eid")
    @Expose
    String eventID;

    @SerializedName("role")
    @Expose
    String role;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("serial")
    @Expose
    String serial;

    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("notes")
    @Expose
    String notes;

    @SerializedName("authkey")
    @Expose
    String authkey;

    /**
     * Parameter aKey fills authkey, and the others follow the field order.
     */
    public rDevice (String did, String oid, String eid, String role, String name, String serial,
                    String status, String notes, String aKey) {
        this.id = did;
        this.orgID = oid;
        this.eventID = eid;
        this.role = role;
        this.name = name;
        this.serial = serial;
        this.status = status;
        this.notes = notes;
        this.authkey = aKey;
    }

}
