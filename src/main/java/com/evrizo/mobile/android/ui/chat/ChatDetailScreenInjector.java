/*
 * Injection entry point that ChatGroupBaseFragment casts its component to.
 */
package com.evrizo.mobile.android.ui.chat;

public interface ChatDetailScreenInjector {
    void inject(ChatInfoFragment chatInfoFragment);
}
