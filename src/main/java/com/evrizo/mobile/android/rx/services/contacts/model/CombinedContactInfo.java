package com.evrizo.mobile.android.rx.services.contacts.model;

import android.graphics.Bitmap;

/**
 * A contact with its vCard and picture, any of which may be missing. The three fields are public
 * and mutable so that screens can fill them in as each part arrives.
 */
public class CombinedContactInfo {

    public ContactDTO contactDTO;
    public VcardDTO vcardDTO;
    public Bitmap bitmap;

    public CombinedContactInfo(ContactDTO contactDTO, VcardDTO vcardDTO, Bitmap bitmap) {
        this.contactDTO = contactDTO;
        this.vcardDTO = vcardDTO;
        this.bitmap = bitmap;
    }
}
