package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import jd.d_2;

public final class DefaultGetUrlTask_Factory implements d_2<DefaultGetUrlTask> {
  private final a_2<RawAPI> rawAPIProvider;

  private final a_2<wc.d_2> monarchyProvider;

  public DefaultGetUrlTask_Factory(a_2<RawAPI> rawAPIProvider,
      a_2<wc.d_2> monarchyProvider) {
    this.rawAPIProvider = rawAPIProvider;
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public DefaultGetUrlTask get() {
    // Java evaluates arguments left to right, so rawAPIProvider is queried before
    // monarchyProvider. Each get() yields a new task.
    return newInstance(rawAPIProvider.get(), monarchyProvider.get());
  }

  public static DefaultGetUrlTask_Factory create(a_2<RawAPI> rawAPIProvider,
      a_2<wc.d_2> monarchyProvider) {
    return new DefaultGetUrlTask_Factory(rawAPIProvider, monarchyProvider);
  }

  public static DefaultGetUrlTask newInstance(RawAPI rawAPI, wc.d_2 monarchy) {
    return new DefaultGetUrlTask(rawAPI, monarchy);
  }
}
