/*
 * A plain holder for a contact's id, name, number and contact string, built from a Bundle or
 * filled in through setters.
 */
package app.groups;

import android.os.Bundle;

public class ContactInfo {

    private String id = null;
    private String name = null;
    private String number = null;
    private String contact = null;

    public static ContactInfo fromBundle(Bundle contactInfoBundle) {

        // Reads four string keys, and any key missing from the bundle leaves its field null. The
        // contact field can be set but has no getter.
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.id = contactInfoBundle.getString("id");
        contactInfo.name = contactInfoBundle.getString("name");
        contactInfo.number = contactInfoBundle.getString("number");
        contactInfo.contact = contactInfoBundle.getString("contact");

        return contactInfo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
