/*
 * Builds OneTimeKeysUploader objects from the Olm device, the object signer, the key-upload task,
 * a clock and an Android Context, each supplied by a provider. get resolves the five providers in
 * that order and hands the values to newInstance, which calls the constructor. The factory caches
 * nothing, so each get returns a new uploader.
 */
package org.gallarel.android.sdk.internal.crypto;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.tasks.UploadKeysTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class OneTimeKeysUploader_Factory implements Factory<OneTimeKeysUploader> {
  private final Provider<MXOlmDevice> olmDeviceProvider;

  /**
   * ObjectSigner_Factory in this package can serve as this provider; it builds a new signer on
   * every get.
   */
  private final Provider<ObjectSigner> objectSignerProvider;

  private final Provider<UploadKeysTask> uploadKeysTaskProvider;

  private final Provider<Clock> clockProvider;

  /**
   * The Android Context is injected through a provider like the other dependencies, so the context
   * object comes from whatever the caller supplies at get time.
   */
  private final Provider<Context> contextProvider;

  public OneTimeKeysUploader_Factory(Provider<MXOlmDevice> olmDeviceProvider,
      Provider<ObjectSigner> objectSignerProvider,
      Provider<UploadKeysTask> uploadKeysTaskProvider,
      Provider<Clock> clockProvider, Provider<Context> contextProvider) {
    this.olmDeviceProvider = olmDeviceProvider;
    this.objectSignerProvider = objectSignerProvider;
    this.uploadKeysTaskProvider = uploadKeysTaskProvider;
    this.clockProvider = clockProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OneTimeKeysUploader get() {
    return newInstance(olmDeviceProvider.get(), objectSignerProvider.get(), uploadKeysTaskProvider.get(), clockProvider.get(), contextProvider.get());
  }

  public static OneTimeKeysUploader_Factory create(
      Provider<MXOlmDevice> olmDeviceProvider,
      Provider<ObjectSigner> objectSignerProvider,
      Provider<UploadKeysTask> uploadKeysTaskProvider,
      Provider<Clock> clockProvider,
      Provider<Context> contextProvider) {
    return new OneTimeKeysUploader_Factory(olmDeviceProvider, objectSignerProvider, uploadKeysTaskProvider, clockProvider, contextProvider);
  }

  /**
   * Direct construction path that get also uses, so both routes pass arguments in the same order.
   */
  public static OneTimeKeysUploader newInstance(MXOlmDevice olmDevice, ObjectSigner objectSigner,
      UploadKeysTask uploadKeysTask, Clock clock, Context context) {
    return new OneTimeKeysUploader(olmDevice, objectSigner, uploadKeysTask, clock, context);
  }
}
