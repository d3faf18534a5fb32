package com.evrizo.mobile.android.rx.services.contacts.model

import android.graphics.Bitmap

/**
 * A contact with its vCard and picture, any of which may be missing. The three fields are public
 * and mutable so that screens can fill them in as each part arrives.
 */
class CombinedContactInfo(contactInfo: ContactDTO?, vcard: VcardDTO?, image: Bitmap?) {
    @JvmField
    var contactDTO: ContactDTO? = contactInfo

    @JvmField
    var vcardDTO: VcardDTO? = vcard

    @JvmField
    var bitmap: Bitmap? = image
}
