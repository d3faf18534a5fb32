/*
 * Injection entry point that ChatViewBaseFragment casts its component to.
 */
package com.evrizo.mobile.android.ui.chat;

public interface ChatViewFragmentInjector {
    void inject(ChatViewFragment chatViewFragment);
}
