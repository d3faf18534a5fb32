/*
 * Produces DefaultGetRawPreviewUrlTask instances from a MediaAPI provider and a
 * GlobalErrorReceiver provider. Unlike the preview URL task factory, it passes no Monarchy to the
 * task.
 */
package org.gallarel.android.sdk.internal.session.media;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultGetRawPreviewUrlTask_Factory
        implements Factory<DefaultGetRawPreviewUrlTask> {
  private final Provider<MediaAPI> mediaAPIProvider;

  private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultGetRawPreviewUrlTask_Factory(
      Provider<MediaAPI> mediaAPIProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
    this.mediaAPIProvider = mediaAPIProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultGetRawPreviewUrlTask get() {
    // Both providers are resolved at call time, not in the constructor, so the factory can be
    // created before its dependencies can be supplied.
    return newInstance(mediaAPIProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultGetRawPreviewUrlTask_Factory create(
      Provider<MediaAPI> mediaAPIProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultGetRawPreviewUrlTask_Factory(mediaAPIProvider, globalErrorReceiverProvider);
  }

  public static DefaultGetRawPreviewUrlTask newInstance(
      MediaAPI mediaAPI, GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultGetRawPreviewUrlTask(mediaAPI, globalErrorReceiver);
  }
}
