package com.evrizo.mobile.android.rx.services.contacts.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactsDTO {

    /**
     * Empty by default, so getContacts returns a list rather than null until something assigns one.
     */
    @SerializedName("contact")
    private List<ContactDTO> contact = new ArrayList<>();


    @SerializedName("query")
    private String query;

    @SerializedName("syncToken")
    private String syncToken;

    public List<ContactDTO> getContacts() {
        return contact;
    }

    public String getQuery() {
        return query;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setContact(List<ContactDTO> contact) {
        this.contact = contact;
    }
}
