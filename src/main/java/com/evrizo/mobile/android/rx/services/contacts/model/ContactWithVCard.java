/*
 * Pairs a contact with its vCard in two public mutable fields set by the constructor.
 */
package com.evrizo.mobile.android.rx.services.contacts.model;

public class ContactWithVCard {

    public ContactDTO contactDTO;
    public VcardDTO vcardDTO;

    public ContactWithVCard(ContactDTO contactDTO, VcardDTO vcardDTO) {
        this.contactDTO = contactDTO;
        this.vcardDTO = vcardDTO;
    }
}
