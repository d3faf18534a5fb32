/*
 * Injection entry point that ChatListBaseFragment casts its component to.
 */
package com.evrizo.mobile.android.ui.chat;

public interface ChatListFragmentInjector {
    void inject(ChatListFragment chatListFragment);
}
