/*
 * Gson-mapped presence event holding start and end times as strings, a private flag, a priority, a
 * source, and activity, busy-type and access settings. All fields are private and the class
 * declares no accessors.
 */
package com.evrizo.mobile.android.rx.services.contacts.model;

import com.google.gson.annotations.SerializedName;

public class PresenceEventDTO {

    @SerializedName("presenceId")
    private String presenceId;
    /**
     * Hyphenated JSON keys such as dt-start and dt-end are not valid Java identifiers, so
     * SerializedName maps them to camel-case fields.
     */
    @SerializedName("dt-start")
    private String dtStart;
    @SerializedName("dt-end")
    private String dtEnd;
    /**
     * The only field without a SerializedName, unlike every other field here.
     */
    private boolean deleted;
    /**
     * The JSON key "private" is a Java keyword, so it is bound to the field privateFlag.
     */
    @SerializedName("private")
    private boolean privateFlag;
    @SerializedName("priority")
    private  int priority;
    @SerializedName("modifiable")
    private  boolean modifiable;
    @SerializedName("source")
    private  String source;
    @SerializedName("activity")
    private  String activity;
    @SerializedName("busyType")
    private  String busyType;
    @SerializedName("activityAccess")
    private  String activityAccess;
    @SerializedName("roleAccess")
    private  String roleAccess;
    @SerializedName("noteAccess")
    private  String noteAccess;
    @SerializedName("futurePresenceAccess")
    private  String futurePresenceAccess;

}
