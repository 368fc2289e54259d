/*
 * Holds one event record mapped by Gson from JSON: eid, oid and description land in id, orgID and
 * desc, and event_date lands in eventDate.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rEvent {

    @SerializedName("eid")
    @Expose
    String id;

    @SerializedName("oid")
    @Expose
    String orgID;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("description")
    @Expose
    String desc;

    /**
     * The date stays as the raw JSON string; nothing here parses it or checks its format.
     */
    @SerializedName("event_date")
    @Expose
    String eventDate;

    @SerializedName("notes")
    @Expose
    String notes;

    public rEvent (String eID, String oID, String name, String description, String eDate, String notes) {
        this.id = eID;
        this.orgID = oID;
        this.name = name;
        this.desc = description;
        this.eventDate = eDate;
        this.notes = notes;
    }
}
