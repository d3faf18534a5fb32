/*
 * Builds QueryStringValueProcessor objects around a Normalizer. get asks the stored provider for a
 * Normalizer on each call and hands it to newInstance, so every call yields a new processor.
 */
package org.gallarel.android.sdk.internal.query;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.util.Normalizer;

public final class QueryStringValueProcessor_Factory implements Factory<QueryStringValueProcessor> {
  private final Provider<Normalizer> normalizerProvider;

  public QueryStringValueProcessor_Factory(Provider<Normalizer> normalizerProvider) {
    this.normalizerProvider = normalizerProvider;
  }

  @Override
  public QueryStringValueProcessor get() {
    return newInstance(normalizerProvider.get());
  }

  public static QueryStringValueProcessor_Factory create(
      Provider<Normalizer> normalizerProvider) {
    return new QueryStringValueProcessor_Factory(normalizerProvider);
  }

  /**
   * Callers that already hold a Normalizer can use this directly and skip the provider.
   */
  public static QueryStringValueProcessor newInstance(Normalizer normalizer) {
    return new QueryStringValueProcessor(normalizer);
  }
}
