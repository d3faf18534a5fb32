package vcard;

import com.evrizo.mobile.android.contacts.json.VcardHelperAPI5;

/**
 * Entry point for importing a contact's vCard into the local contacts provider.
 */
public final class VcardUploader {

    private static final VcardUploader instance = new VcardUploader();
    private final VcardParser parser = new VcardHelperAPI5();

    private VcardUploader() {
    }

    public static VcardUploader getInstance() {
        return instance;
    }

    public void importVcard(String json, String contactId, VcardUploadCallback callback) {
        parser.parse(json, contactId, callback);
    }
}
