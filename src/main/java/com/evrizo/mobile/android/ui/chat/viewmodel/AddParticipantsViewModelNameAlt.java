/*
 * Exposes the AddParticipantsViewModel class name again, in a separate non-final static field.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class AddParticipantsViewModelNameAlt {
    public static String addParticipantsClassNameAlt =
        "com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModel";
}
