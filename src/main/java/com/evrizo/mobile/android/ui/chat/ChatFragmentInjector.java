/*
 * Injection entry point that ChatDetailBaseFragment casts its component to.
 */
package com.evrizo.mobile.android.ui.chat;

public interface ChatFragmentInjector {
    void inject(ChatSearchFragment chatSearchFragment);
}
