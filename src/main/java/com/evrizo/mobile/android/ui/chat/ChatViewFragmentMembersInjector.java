/*
 * Assigns the given ViewModelFactory reference straight to the fragment's factory field, with no
 * null check.
 */
package com.evrizo.mobile.android.ui.chat;

import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel;


public final class ChatViewFragmentMembersInjector {
  public static void injectViewModelFactory(ChatViewFragment instance,
      ChatViewViewModel.ViewModelFactory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
