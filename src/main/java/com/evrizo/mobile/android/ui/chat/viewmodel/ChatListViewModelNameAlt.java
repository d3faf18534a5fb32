/*
 * Exposes the ChatListViewModel class name again, in a separate non-final static field.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class ChatListViewModelNameAlt {
    public static String chatListClassNameAlt =
        "com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModel";
}
