/*
 * Assigns a Session to an existing ChatServiceRepositoryImpl by writing straight into its session
 * field.
 */
package com.evrizo.mobile.android.chat.repositoryImpl;

import org.gallarel.android.sdk.api.session.Session;


public final class ChatServiceMembersInjector {
  public static void injectSession(ChatServiceRepositoryImpl instance, Session session) {
    instance.session = session;
  }
}
