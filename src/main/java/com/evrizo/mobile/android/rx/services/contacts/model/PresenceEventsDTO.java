package com.evrizo.mobile.android.rx.services.contacts.model;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

public class PresenceEventsDTO {

    /**
     * The hyphenated JSON keys map onto camel-case field names.
     */
    @JsonName("calendar-sync-status")
    private String calendarSyncStatus;
    @JsonName("calendar-sync-end-date")
    private String calendarSyncEndDate;
    /**
     * Starts as an empty list.
     */
    @JsonName("presence")
    private List<PresenceEventDTO> presence= new ArrayList<>();
}
