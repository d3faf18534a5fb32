/*
 * Exposes the fully qualified ChatListViewModel class name as a non-final static String.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class ChatListViewModelName {
    public static String chatListClassName = "com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModel";
}
