package com.evrizo.mobile.android.rx.services.events.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a reply, in the list-wrapper form of the company server's other replies (one
 * singular key holding the list). Empty until a reply fills it, never null.
 */
public class EventsList {

    @SerializedName("event")
    private List<Event> events = new ArrayList<>();

    public List<Event> getEvents() {
        return events;
    }

    @Override
    public String toString() {
        return "EventsList{" + events + "}";
    }
}
