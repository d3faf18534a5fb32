/*
 * Declares the contact operations the app uses and hands out one shared implementation; callers
 * reach the provider through getInstance.
 */
package com.evrizo.mobile.android.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

public abstract class ContactApi {
    private static ContactApi instance;

    /**
     * Creates a ContactAPISdk5 on the first call and returns that same object afterwards, so its
     * caches are shared by every caller.
     */
    public static ContactApi getInstance() {

        if (instance == null)
            instance = new ContactAPISdk5();

        return instance;
    }

    public abstract void setContentResolver(ContentResolver contentResolver);

    public abstract Cursor queryContactById(Context context, String cid);

    public abstract Cursor queryContactByPhone(Context context, String phone_number, String defaultCountry);

    public abstract Bitmap loadContactPhoto(Context context, String cId);

    public abstract Cursor searchContactsByName(String sortBy);

    public abstract Cursor searchContactsWithPhone(String sortBy);

    public abstract Intent createViewIntent(String id, String key);

    public abstract Cursor getPhoneNumbers(String id);

    public abstract boolean isInAppGroup(String contactId);

    public abstract String getContactName(String phone_number);

}
