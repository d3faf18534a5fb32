package vcard;

import android.content.ContentProviderOperation;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Result of a vCard import: the operations to apply, after any parse error.
 */
public interface VcardUploadCallback {
    void onParseError(JSONException e);

    void onOperationsReady(ArrayList<ContentProviderOperation> operations);
}
