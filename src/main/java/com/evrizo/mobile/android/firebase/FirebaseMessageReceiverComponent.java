/*
 * Declares the single call that injects dependencies into a FirebaseMessageReceiver.
 */
package com.evrizo.mobile.android.firebase;

public interface FirebaseMessageReceiverComponent {
  void injectMembers(FirebaseMessageReceiver arg);
}
