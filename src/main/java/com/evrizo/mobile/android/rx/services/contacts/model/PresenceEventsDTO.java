/*
 * Gson-mapped calendar sync status and end date, plus a list of presence events that starts empty
 * rather than null; hyphenated JSON keys are mapped through SerializedName.
 */
package com.evrizo.mobile.android.rx.services.contacts.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PresenceEventsDTO {

    @SerializedName("calendar-sync-status")
    private String calendarSyncStatus;
    @SerializedName("calendar-sync-end-date")
    private String calendarSyncEndDate;
    @SerializedName("presence")
    private List<PresenceEventDTO> presence= new ArrayList<>();
}
