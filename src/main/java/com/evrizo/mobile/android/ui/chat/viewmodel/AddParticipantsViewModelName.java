/*
 * Exposes the fully qualified AddParticipantsViewModel class name as a non-final public static
 * String.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class AddParticipantsViewModelName {
    public static String addParticipantsClassName =
        "com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModel";
}
