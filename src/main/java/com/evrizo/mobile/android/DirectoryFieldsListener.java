/*
 * Receives either parsed directory fields or an HTTP status code with a message.
 */
package com.evrizo.mobile.android;

import java.util.ArrayList;

public interface DirectoryFieldsListener {
    void onFieldsLoaded(ArrayList<DirectoryField> fields);
    void onFieldsError(int statusCode, String message);
}
