package org.gallarel.android.sdk.internal.session.room.create;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.crypto.DeviceListManager;
import org.gallarel.android.sdk.internal.network.token.AccessTokenProvider;
import org.gallarel.android.sdk.internal.session.content.FileUploader;
import org.gallarel.android.sdk.internal.session.identity.EnsureIdentityTokenTask;
import org.gallarel.android.sdk.internal.session.identity.data.IdentityStore;

/**
 * Supplies a CreateRoomBodyBuilder from six providers. The constructor only stores the providers,
 * so none is asked for a value until get().
 */
public final class CreateRoomBodyBuilder_Factory implements d_2<CreateRoomBodyBuilder> {
  private final a_2<EnsureIdentityTokenTask> ensureIdentityTokenTaskProvider;

  private final a_2<DeviceListManager> deviceListManagerProvider;

  private final a_2<IdentityStore> identityStoreProvider;

  private final a_2<FileUploader> fileUploaderProvider;

  /**
   * This is typed only as a String, so any String provider type-checks here. The compiler will not
   * catch one that carries some other string.
   */
  private final a_2<String> userIdProvider;

  private final a_2<AccessTokenProvider> accessTokenProvider;

  public CreateRoomBodyBuilder_Factory(
      a_2<EnsureIdentityTokenTask> ensureIdentityTokenTaskProvider,
      a_2<DeviceListManager> deviceListManagerProvider,
      a_2<IdentityStore> identityStoreProvider,
      a_2<FileUploader> fileUploaderProvider,
      a_2<String> userIdProvider,
      a_2<AccessTokenProvider> accessTokenProvider) {
    this.ensureIdentityTokenTaskProvider = ensureIdentityTokenTaskProvider;
    this.deviceListManagerProvider = deviceListManagerProvider;
    this.identityStoreProvider = identityStoreProvider;
    this.fileUploaderProvider = fileUploaderProvider;
    this.userIdProvider = userIdProvider;
    this.accessTokenProvider = accessTokenProvider;
  }

  public static CreateRoomBodyBuilder_Factory create(
      a_2<EnsureIdentityTokenTask> ensureIdentityTokenTaskProvider,
      a_2<DeviceListManager> deviceListManagerProvider,
      a_2<IdentityStore> identityStoreProvider,
      a_2<FileUploader> fileUploaderProvider,
      a_2<String> userIdProvider,
      a_2<AccessTokenProvider> accessTokenProvider) {
    return new CreateRoomBodyBuilder_Factory(ensureIdentityTokenTaskProvider, deviceListManagerProvider, identityStoreProvider, fileUploaderProvider, userIdProvider, accessTokenProvider);
  }

  /**
   * Arguments are passed positionally, so this order must stay in step with
   * CreateRoomBodyBuilder's constructor.
   */
  public static CreateRoomBodyBuilder newInstance(
      EnsureIdentityTokenTask ensureIdentityTokenTask, DeviceListManager deviceListManager,
      IdentityStore identityStore, FileUploader fileUploader, String userId,
      AccessTokenProvider accessTokenProvider) {
    return new CreateRoomBodyBuilder(ensureIdentityTokenTask, deviceListManager, identityStore, fileUploader, userId, accessTokenProvider);
  }

  @Override
  public CreateRoomBodyBuilder get() {
    return newInstance(ensureIdentityTokenTaskProvider.get(), deviceListManagerProvider.get(), identityStoreProvider.get(), fileUploaderProvider.get(), userIdProvider.get(), accessTokenProvider.get());
  }
}
