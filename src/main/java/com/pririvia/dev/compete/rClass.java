/*
 * Describes one class record as Gson maps it from JSON: each @SerializedName key is bound to a
 * field, and the "sub_score_group" array becomes a list of rSubScoreGroup. All scalar values,
 * including the ages, judge count and score split factor, are kept as strings.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class rClass {

    @SerializedName("cid")
    @Expose
    String classId;

    @SerializedName("oid")
    @Expose
    String orgId;

    @SerializedName("cgid")
    @Expose
    String classGroupId;

    @SerializedName("name")
    @Expose
    String className;

    @SerializedName("description")
    @Expose
    String classDesc;

    @SerializedName("min_age")
    @Expose
    String classMinAge;

    @SerializedName("max_age")
    @Expose
    String classMaxAge;

    /**
     * Kept as text, so any use as a number has to parse it and deal with a missing or non-numeric
     * value.
     */
    @SerializedName("score_split_factor")
    @Expose
    String scoreSplitFactor;

    @SerializedName("judge_count")
    @Expose
    String classJudgeCount;

    @SerializedName("status")
    @Expose
    String classStatus;

    @SerializedName("notes")
    @Expose
    String classNotes;

    @SerializedName("sub_score_group")
    @Expose
    List<rSubScoreGroup> subScoreGroupList;

    /**
     * Parameters follow the field order, with classScrSplitFactor filling scoreSplitFactor and
     * mSubScoreGroupList filling subScoreGroupList; each is stored as passed.
     */
    public rClass (String classId, String orgId, String classGroupId, String className, String classDesc, String classMinAge,
                   String classMaxAge, String classScrSplitFactor, String classJudgeCount, String classStatus, String classNotes,
                   List<rSubScoreGroup> mSubScoreGroupList) {
        this.classId = classId;
        this. orgId = orgId;
        this.classGroupId = classGroupId;
        this.className = className;
        this.classDesc = classDesc;
        this.classMinAge = classMinAge;
        this.classMaxAge = classMaxAge;
        this.scoreSplitFactor = classScrSplitFactor;
        this.classJudgeCount = classJudgeCount;
        this.classStatus = classStatus;
        this.classNotes = classNotes;
        this.subScoreGroupList = mSubScoreGroupList;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this record.
     */
    public List<rSubScoreGroup> getSubScoreGroupList() {
        return subScoreGroupList;
    }
}
