package vcard;

/**
 * Turns one contact's vCard JSON into provider operations and hands them to the callback, a
 * VcardUploadCallback.
 */
public interface VcardParser {
    void parse(String data, String contactId, Object callback);
}
