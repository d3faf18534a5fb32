/*
 * Builds DefaultOpenIdService from a single GetOpenIdTokenTask provider. get resolves the task,
 * and newInstance calls the service constructor with it.
 */
package org.gallarel.android.sdk.internal.session.openid;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultOpenIdService_Factory implements Factory<DefaultOpenIdService> {
  private final Provider<GetOpenIdTokenTask> getOpenIdTokenTaskProvider;

  public DefaultOpenIdService_Factory(
      Provider<GetOpenIdTokenTask> getOpenIdTokenTaskProvider) {
    this.getOpenIdTokenTaskProvider = getOpenIdTokenTaskProvider;
  }

  @Override
  public DefaultOpenIdService get() {
    // The task is fetched only when get runs, so constructing the factory does not yet require a
    // task.
    return newInstance(getOpenIdTokenTaskProvider.get());
  }

  public static DefaultOpenIdService_Factory create(
      Provider<GetOpenIdTokenTask> getOpenIdTokenTaskProvider) {
    return new DefaultOpenIdService_Factory(getOpenIdTokenTaskProvider);
  }

  public static DefaultOpenIdService newInstance(GetOpenIdTokenTask getOpenIdTokenTask) {
    return new DefaultOpenIdService(getOpenIdTokenTask);
  }
}
