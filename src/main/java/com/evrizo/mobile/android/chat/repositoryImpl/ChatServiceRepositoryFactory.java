/*
 * Creates a ChatServiceRepositoryImpl from the given ContactRepository by calling its constructor,
 * with no other setup.
 */
package com.evrizo.mobile.android.chat.repositoryImpl;

import com.evrizo.mobile.android.contacts.core.repository.ContactRepository;


public final class ChatServiceRepositoryFactory {
  public static ChatServiceRepositoryImpl create(ContactRepository contactRepository) {
    return new ChatServiceRepositoryImpl(contactRepository);
  }
}
