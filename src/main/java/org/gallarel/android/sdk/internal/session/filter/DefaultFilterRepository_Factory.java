/*
 * Produces a DefaultFilterRepository backed by a Monarchy instance. get() resolves the Monarchy
 * provider on each call, and newInstance wraps it in a new repository.
 */
package org.gallarel.android.sdk.internal.session.filter;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zhuinden.monarchy.Monarchy;

public final class DefaultFilterRepository_Factory implements Factory<DefaultFilterRepository> {
  private final Provider<Monarchy> monarchyProvider;

  public DefaultFilterRepository_Factory(Provider<Monarchy> monarchyProvider) {
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public DefaultFilterRepository get() {
    // Each call builds a separate repository object, even if the Monarchy it receives is shared.
    return newInstance(monarchyProvider.get());
  }

  public static DefaultFilterRepository_Factory create(
      Provider<Monarchy> monarchyProvider) {
    return new DefaultFilterRepository_Factory(monarchyProvider);
  }

  public static DefaultFilterRepository newInstance(Monarchy monarchy) {
    return new DefaultFilterRepository(monarchy);
  }
}
