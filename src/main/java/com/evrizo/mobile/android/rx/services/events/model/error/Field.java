package com.evrizo.mobile.android.rx.services.events.model.error;

import com.google.gson.annotations.SerializedName;

/**
 * One field error of a rejected request: a code such as "contact.presence.invalid.date" and its
 * text.
 */
public class Field {
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
