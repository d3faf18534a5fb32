/*
 * Carries the handled state of a group call-log entry: its state, the handling agent, a timestamp
 * and a note. parseLogItem fills it through the setters, and fromBundle fills it from a Bundle.
 */
package com.evrizo.mobile.android.groups;

import android.os.Bundle;

import app.groups.ContactInfo;

import com.evrizo.mobile.android.groups.GroupsLogItem.GroupCallHandledStatus;

public class HandledStatusInfo {

    private GroupCallHandledStatus state;
    private ContactInfo agent;
    private String timeStamp = null;
    private String note = null;

    /**
     * Converts the state from an int through fromInt. Agent stays null when the nested agent
     * Bundle is absent, and timeStamp and note are copied from the bundle's strings.
     */
    public static HandledStatusInfo fromBundle(Bundle data) {
        HandledStatusInfo cf = new HandledStatusInfo();

        cf.state = GroupCallHandledStatus.fromInt(data.getInt("state"));

        Bundle agentBundle = data.getBundle("agent");

        if(agentBundle != null) {
            cf.agent = ContactInfo.fromBundle(agentBundle);
        }
        cf.timeStamp = data.getString("timeStamp");
        cf.note = data.getString("note");

        return cf;
    }

    public ContactInfo getAgent() {
        return agent;
    }

    public String getNote() {
        return note;
    }

    public GroupCallHandledStatus getState() {
        return state;
    }

    public void setAgent(ContactInfo agent) {
        this.agent = agent;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setState(GroupCallHandledStatus state) {
        this.state = state;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
