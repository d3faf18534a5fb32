/*
 * Dagger factory that builds a DefaultSessionParamsCreator from an IsValidClientServerApiTask
 * obtained through a Provider. get() resolves the provider and delegates to newInstance(), which
 * calls the constructor.
 */
package org.gallarel.android.sdk.internal.auth;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultSessionParamsCreator_Factory implements Factory<DefaultSessionParamsCreator> {
  /**
   * Queried again on every get(), so each creator receives whatever object the binding yields at
   * that moment.
   */
  private final Provider<IsValidClientServerApiTask> isValidClientServerApiTaskProvider;

  public DefaultSessionParamsCreator_Factory(
      Provider<IsValidClientServerApiTask> isValidClientServerApiTaskProvider) {
    this.isValidClientServerApiTaskProvider = isValidClientServerApiTaskProvider;
  }

  @Override
  public DefaultSessionParamsCreator get() {
    return newInstance(isValidClientServerApiTaskProvider.get());
  }

  public static DefaultSessionParamsCreator_Factory create(
      Provider<IsValidClientServerApiTask> isValidClientServerApiTaskProvider) {
    return new DefaultSessionParamsCreator_Factory(isValidClientServerApiTaskProvider);
  }

  public static DefaultSessionParamsCreator newInstance(IsValidClientServerApiTask isValidClientServerApiTask) {
    return new DefaultSessionParamsCreator(isValidClientServerApiTask);
  }
}
