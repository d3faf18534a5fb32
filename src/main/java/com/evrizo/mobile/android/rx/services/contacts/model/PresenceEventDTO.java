package com.evrizo.mobile.android.rx.services.contacts.model;

import json.JsonName;

public class PresenceEventDTO {

    @JsonName("presenceId")
    private String presenceId;
    /**
     * The JSON keys contain hyphens, so the field names use camel case instead.
     */
    @JsonName("dt-start")
    private String dtStart;
    @JsonName("dt-end")
    private String dtEnd;
    /**
     * The only field without a JsonName, unlike every other field here.
     */
    private boolean deleted;
    /**
     * Named privateFlag because private is a Java keyword. The JSON key stays private.
     */
    @JsonName("private")
    private boolean privateFlag;
    @JsonName("priority")
    private  int priority;
    @JsonName("modifiable")
    private  boolean modifiable;
    @JsonName("source")
    private  String source;
    @JsonName("activity")
    private  String activity;
    @JsonName("busyType")
    private  String busyType;
    @JsonName("activityAccess")
    private  String activityAccess;
    @JsonName("roleAccess")
    private  String roleAccess;
    @JsonName("noteAccess")
    private  String noteAccess;
    @JsonName("futurePresenceAccess")
    private  String futurePresenceAccess;

}
