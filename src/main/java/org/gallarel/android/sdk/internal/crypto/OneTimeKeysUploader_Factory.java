package org.gallarel.android.sdk.internal.crypto;

import android.content.Context;

import ce.ViewModelProviderEntry;

import jd.Factory;

import org.gallarel.android.sdk.internal.crypto.tasks.UploadKeysTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Creates a OneTimeKeysUploader from the olm device, an ObjectSigner, the upload task, a clock and
 * an Android Context. Both ObjectSigner and this uploader take an MXOlmDevice. Whether they see
 * the same one depends on how olmDeviceProvider and objectSignerProvider are wrapped.
 */
public final class OneTimeKeysUploader_Factory implements Factory<OneTimeKeysUploader> {
  private final ViewModelProviderEntry<MXOlmDevice> olmDeviceProvider;

  private final ViewModelProviderEntry<ObjectSigner> objectSignerProvider;

  private final ViewModelProviderEntry<UploadKeysTask> uploadKeysTaskProvider;

  private final ViewModelProviderEntry<Clock> clockProvider;

  private final ViewModelProviderEntry<Context> contextProvider;

  public OneTimeKeysUploader_Factory(ViewModelProviderEntry<MXOlmDevice> olmDeviceProvider,
      ViewModelProviderEntry<ObjectSigner> objectSignerProvider,
      ViewModelProviderEntry<UploadKeysTask> uploadKeysTaskProvider,
      ViewModelProviderEntry<Clock> clockProvider, ViewModelProviderEntry<Context> contextProvider) {
    this.olmDeviceProvider = olmDeviceProvider;
    this.objectSignerProvider = objectSignerProvider;
    this.uploadKeysTaskProvider = uploadKeysTaskProvider;
    this.clockProvider = clockProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OneTimeKeysUploader get() {
    // Each of the five providers is asked once per call, from left to right, so the Context is
    // resolved last.
    return newInstance(olmDeviceProvider.get(), objectSignerProvider.get(), uploadKeysTaskProvider.get(), clockProvider.get(), contextProvider.get());
  }

  public static OneTimeKeysUploader_Factory create(
      ViewModelProviderEntry<MXOlmDevice> olmDeviceProvider,
      ViewModelProviderEntry<ObjectSigner> objectSignerProvider,
      ViewModelProviderEntry<UploadKeysTask> uploadKeysTaskProvider,
      ViewModelProviderEntry<Clock> clockProvider,
      ViewModelProviderEntry<Context> contextProvider) {
    return new OneTimeKeysUploader_Factory(olmDeviceProvider, objectSignerProvider, uploadKeysTaskProvider, clockProvider, contextProvider);
  }

  /**
   * Argument order matches the OneTimeKeysUploader constructor.
   */
  public static OneTimeKeysUploader newInstance(MXOlmDevice olmDevice, ObjectSigner objectSigner,
      UploadKeysTask uploadKeysTask, Clock clock, Context context) {
    return new OneTimeKeysUploader(olmDevice, objectSigner, uploadKeysTask, clock, context);
  }
}
