/*
 * Holds what Gson maps from one JSON object: a token and an expiration string, plus arrays of
 * device, organization, event, class, judge and participant records, each turned into a list of
 * the matching type. The getters return the stored lists themselves, with no copy.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class rDeviceAuth {

    @SerializedName("token")
    @Expose
    String token;

    @SerializedName("expiration")
    @Expose
    String expiration;

    @SerializedName("device")
    @Expose
    List<rDevice> device;

    @SerializedName("organization")
    @Expose
    List<rOrg> org;

    @SerializedName("event")
    @Expose
    List<rEvent> event;

    @SerializedName("class")
    @Expose
    List<rClass> classList;

    @SerializedName("judge")
    @Expose
    List<rJudge> judgeList;

    @SerializedName("participant")
    @Expose
    List<rParticipant> participantList;

    /**
     * Lists are stored as passed, with no copy or null check, in the parameter order shown.
     */
    public rDeviceAuth(String token, String expiration,  List<rDevice> mDevice, List<rOrg> mOrg, List<rEvent> mEvent, List<rClass> mClassList,
                       List<rJudge> mJudgeList, List<rParticipant> mParticipantList) {
        this.token=token;
        this.expiration=expiration;
        this.device=mDevice;
        this.org=mOrg;
        this.event=mEvent;
        this.classList=mClassList;
        this.judgeList=mJudgeList;
        this.participantList=mParticipantList;
    }

    public List<rDevice> getDevice() {
        return device;
    }
    public List<rOrg> getOrg() {
        return org;
    }
    public List<rEvent> getEvent() {
        return event;
    }
    public List<rClass> getClassList() {
        return classList;
    }
    public List<rJudge> getJudgeList() {
        return judgeList;
    }
    public List<rParticipant> getParticipantList() {
        return participantList;
    }

}
