package com.evrizo.mobile.android.chat.repositoryImpl;

import com.evrizo.mobile.android.contacts.core.repository.ContactRepository;

import jd.d_2;

public final class ChatServiceRepositoryFactory implements d_2<ChatServiceRepositoryImpl> {
  /**
   * Builds a new instance on every call; nothing is cached.
   */
  public static ChatServiceRepositoryImpl create(ContactRepository contactRepository) {
    return new ChatServiceRepositoryImpl(contactRepository);
  }
}
