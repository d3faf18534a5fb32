/*
 * Assembles DefaultGetHomeServerCapabilitiesTask from eight dependencies: the capabilities and
 * media API clients, a Monarchy handle, the global error receiver, a well-known lookup task, an
 * integration-manager config extractor, the homeserver connection config and the user ID. The
 * constructor stores one provider per dependency, and get() resolves all eight and passes them to
 * newInstance, which constructs the task. Lookups happen only in get(), so creating the factory
 * builds none of those dependencies.
 */
package org.gallarel.android.sdk.internal.session.homeserver;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.auth.data.HomeServerConnectionConfig;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;
import org.gallarel.android.sdk.internal.session.integrationmanager.IntegrationManagerConfigExtractor;
import org.gallarel.android.sdk.internal.session.media.MediaAPI;
import org.gallarel.android.sdk.internal.wellknown.GetWellknownTask;

import com.zhuinden.monarchy.Monarchy;

public final class DefaultGetHomeServerCapabilitiesTask_Factory implements Factory<DefaultGetHomeServerCapabilitiesTask> {
  private final Provider<CapabilitiesAPI> capabilitiesAPIProvider;

  private final Provider<MediaAPI> mediaAPIProvider;

  private final Provider<Monarchy> monarchyProvider;

  private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

  private final Provider<GetWellknownTask> getWellknownTaskProvider;

  private final Provider<IntegrationManagerConfigExtractor> configExtractorProvider;

  /**
   * The connection config is resolved on each get(), so a task built later receives whatever
   * config the provider returns at that moment.
   */
  private final Provider<HomeServerConnectionConfig> homeServerConnectionConfigProvider;

  /**
   * Every parameter type here is distinct, so the compiler rejects an argument list in the wrong
   * order. The user ID is the sole String and stays last to match the task constructor.
   */
  private final Provider<String> userIdProvider;

  public DefaultGetHomeServerCapabilitiesTask_Factory(
      Provider<CapabilitiesAPI> capabilitiesAPIProvider,
      Provider<MediaAPI> mediaAPIProvider,
      Provider<Monarchy> monarchyProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider,
      Provider<GetWellknownTask> getWellknownTaskProvider,
      Provider<IntegrationManagerConfigExtractor> configExtractorProvider,
      Provider<HomeServerConnectionConfig> homeServerConnectionConfigProvider,
      Provider<String> userIdProvider) {
    this.capabilitiesAPIProvider = capabilitiesAPIProvider;
    this.mediaAPIProvider = mediaAPIProvider;
    this.monarchyProvider = monarchyProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    this.getWellknownTaskProvider = getWellknownTaskProvider;
    this.configExtractorProvider = configExtractorProvider;
    this.homeServerConnectionConfigProvider = homeServerConnectionConfigProvider;
    this.userIdProvider = userIdProvider;
  }

  @Override
  public DefaultGetHomeServerCapabilitiesTask get() {
    // Eight lookups run per call, in field order. If any provider throws, the remaining providers
    // are not called and no task is constructed.
    return newInstance(capabilitiesAPIProvider.get(), mediaAPIProvider.get(), monarchyProvider.get(), globalErrorReceiverProvider.get(), getWellknownTaskProvider.get(), configExtractorProvider.get(), homeServerConnectionConfigProvider.get(), userIdProvider.get());
  }

  public static DefaultGetHomeServerCapabilitiesTask_Factory create(
      Provider<CapabilitiesAPI> capabilitiesAPIProvider,
      Provider<MediaAPI> mediaAPIProvider,
      Provider<Monarchy> monarchyProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider,
      Provider<GetWellknownTask> getWellknownTaskProvider,
      Provider<IntegrationManagerConfigExtractor> configExtractorProvider,
      Provider<HomeServerConnectionConfig> homeServerConnectionConfigProvider,
      Provider<String> userIdProvider) {
    return new DefaultGetHomeServerCapabilitiesTask_Factory(capabilitiesAPIProvider, mediaAPIProvider, monarchyProvider, globalErrorReceiverProvider, getWellknownTaskProvider, configExtractorProvider, homeServerConnectionConfigProvider, userIdProvider);
  }

  /**
   * Callers that already hold all eight objects can use this directly and skip provider
   * resolution. Each call creates a distinct task.
   */
  public static DefaultGetHomeServerCapabilitiesTask newInstance(CapabilitiesAPI capabilitiesAPI,
      MediaAPI mediaAPI, Monarchy monarchy, GlobalErrorReceiver globalErrorReceiver,
      GetWellknownTask getWellknownTask, IntegrationManagerConfigExtractor configExtractor,
      HomeServerConnectionConfig homeServerConnectionConfig, String userId) {
    return new DefaultGetHomeServerCapabilitiesTask(capabilitiesAPI, mediaAPI, monarchy, globalErrorReceiver, getWellknownTask, configExtractor, homeServerConnectionConfig, userId);
  }
}
