/*
 * Copies a ContactRepository straight into a receiver's contactRepository field; the component's
 * injectMembers step relies on this kind of field assignment.
 */
package com.evrizo.mobile.android.firebase;

import com.evrizo.mobile.android.contacts.core.repository.ContactRepository;


public final class FirebaseMessageReceiverMembersInjector {

  public static void injectContactRepository(FirebaseMessageReceiver instance, ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }
}
