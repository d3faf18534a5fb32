/*
 * Dagger factory that builds a DefaultHomeServerHistoryService around a Monarchy instance supplied
 * by a Provider. get() resolves that provider on each call and passes the result to newInstance(),
 * which just invokes the constructor.
 */
package org.gallarel.android.sdk.internal.auth;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zhuinden.monarchy.Monarchy;

public final class DefaultHomeServerHistoryService_Factory implements Factory<DefaultHomeServerHistoryService> {
  private final Provider<Monarchy> monarchyProvider;

  public DefaultHomeServerHistoryService_Factory(Provider<Monarchy> monarchyProvider) {
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public DefaultHomeServerHistoryService get() {
    // A new service object is created on every get() call.
    return newInstance(monarchyProvider.get());
  }

  public static DefaultHomeServerHistoryService_Factory create(
      Provider<Monarchy> monarchyProvider) {
    return new DefaultHomeServerHistoryService_Factory(monarchyProvider);
  }

  public static DefaultHomeServerHistoryService newInstance(Monarchy monarchy) {
    return new DefaultHomeServerHistoryService(monarchy);
  }
}
