/*
 * Exposes the fully qualified CreateEditGroupViewModel class name as a non-final public static
 * String.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class CreateEditGroupViewModelName {

    public static String createEditGroupClassName = 
        "com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel";
}
