/*
 * Builds DefaultGetUrlTask objects from a RawAPI and a com.zhuinden.monarchy.Monarchy. get
 * resolves the RawAPI provider first and the Monarchy provider second, then calls newInstance, so
 * each call produces a new task and invokes both providers.
 */
package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultGetUrlTask_Factory implements Factory<DefaultGetUrlTask> {
  private final Provider<RawAPI> rawAPIProvider;

  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  public DefaultGetUrlTask_Factory(Provider<RawAPI> rawAPIProvider,
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    this.rawAPIProvider = rawAPIProvider;
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public DefaultGetUrlTask get() {
    return newInstance(rawAPIProvider.get(), monarchyProvider.get());
  }

  public static DefaultGetUrlTask_Factory create(Provider<RawAPI> rawAPIProvider,
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    return new DefaultGetUrlTask_Factory(rawAPIProvider, monarchyProvider);
  }

  /**
   * Argument order matches the task constructor: the RawAPI comes before the Monarchy.
   */
  public static DefaultGetUrlTask newInstance(RawAPI rawAPI, com.zhuinden.monarchy.Monarchy monarchy) {
    return new DefaultGetUrlTask(rawAPI, monarchy);
  }
}
