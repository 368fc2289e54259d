/*
 * Describes one scoring category for Gson: its ids, name, description, score bounds and device
 * type.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rScoringCategory {
    @Expose
    @SerializedName("cgstid")
    String scoreId;

    @Expose
    @SerializedName("cgid")
    String classGroupId;

    @Expose
    @SerializedName("name")
    String scoreName;

    @Expose
    @SerializedName("description")
    String scoreDesc;

    /**
     * Both bounds are strings, so they must be parsed before any numeric comparison, and nothing
     * here checks that min is at most max.
     */
    @Expose
    @SerializedName("min_score")
    String minScore;

    @Expose
    @SerializedName("max_score")
    String maxScore;

    @Expose
    @SerializedName("device_type")
    String deviceType;

    /**
     * The minScore, maxScore and deviceType parameters shadow the fields, hence the this qualifier
     * on each assignment.
     */
    public rScoringCategory(String sId, String cgId, String sName, String sDesc, String minScore, String maxScore, String deviceType) {
        this.scoreId = sId;
        this.classGroupId = cgId;
        this.scoreName = sName;
        this.scoreDesc = sDesc;
        this.minScore = minScore;
        this.maxScore = maxScore;
        this.deviceType = deviceType;
    }
}
