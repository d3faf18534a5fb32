/*
 * Exposes the CreateEditGroupViewModel class name again, in a separate non-final static field.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class CreateEditGroupViewModelNameAlt {
    public static String createEditGroupClassNameAlt =
        "com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel";
}
