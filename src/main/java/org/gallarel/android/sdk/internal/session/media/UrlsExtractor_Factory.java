/*
 * Supplies UrlsExtractor instances, which need no dependencies. One factory object is shared
 * through a lazily initialised holder class, while get still builds a new extractor on each call.
 */
package org.gallarel.android.sdk.internal.session.media;

import dagger.internal.Factory;

public final class UrlsExtractor_Factory implements Factory<UrlsExtractor> {
  @Override
  public UrlsExtractor get() {
    return newInstance();
  }

  public static UrlsExtractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UrlsExtractor newInstance() {
    return new UrlsExtractor();
  }

  private static final class InstanceHolder {
    private static final UrlsExtractor_Factory INSTANCE = new UrlsExtractor_Factory();
  }
}
