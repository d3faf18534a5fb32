/*
 * Supplies DefaultGetPreviewUrlTask objects to Dagger by taking a MediaAPI, a GlobalErrorReceiver
 * and a Monarchy from three providers and handing them to the task constructor. create wraps the
 * providers in a factory, get resolves them, and newInstance is the one place that calls the
 * constructor, so both paths build the task the same way.
 */
package org.gallarel.android.sdk.internal.session.media;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

import com.zhuinden.monarchy.Monarchy;

public final class DefaultGetPreviewUrlTask_Factory implements Factory<DefaultGetPreviewUrlTask> {
  private final Provider<MediaAPI> mediaAPIProvider;

  private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

  private final Provider<Monarchy> monarchyProvider;

  public DefaultGetPreviewUrlTask_Factory(Provider<MediaAPI> mediaAPIProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider,
      Provider<Monarchy> monarchyProvider) {
    this.mediaAPIProvider = mediaAPIProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public DefaultGetPreviewUrlTask get() {
    // The providers are queried in constructor-argument order each time, so every get yields a new
    // task.
    return newInstance(
        mediaAPIProvider.get(), globalErrorReceiverProvider.get(), monarchyProvider.get());
  }

  public static DefaultGetPreviewUrlTask_Factory create(
      Provider<MediaAPI> mediaAPIProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider,
      Provider<Monarchy> monarchyProvider) {
    return new DefaultGetPreviewUrlTask_Factory(
        mediaAPIProvider, globalErrorReceiverProvider, monarchyProvider);
  }

  public static DefaultGetPreviewUrlTask newInstance(
      MediaAPI mediaAPI, GlobalErrorReceiver globalErrorReceiver, Monarchy monarchy) {
    return new DefaultGetPreviewUrlTask(mediaAPI, globalErrorReceiver, monarchy);
  }
}
