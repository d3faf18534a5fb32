package com.evrizo.mobile.android.rx.services.contacts.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactsDTO {

    /**
     * Empty by default, so getContact returns a list rather than null until something assigns one.
     */
    @SerializedName("contact")
    private List<ContactDTO> contact = new ArrayList<>();


    @SerializedName("query")
    private String query;

    public List<ContactDTO> getContact() {
        return contact;
    }

    public String getQuery() {
        return query;
    }

    public void setContact(List<ContactDTO> contact) {
        this.contact = contact;
    }
}
