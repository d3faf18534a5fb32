package com.evrizo.mobile.android.chat.repositoryImpl;

import org.gallarel.android.sdk.api.session.Session;

import xc.b_2;

public final class ChatServiceMembersInjector implements b_2<ChatServiceRepositoryImpl> {
  /**
   * Sets the session field directly on an already constructed instance.
   */
  public static void injectSession(ChatServiceRepositoryImpl instance, Session session) {
    instance.session = session;
  }
}
