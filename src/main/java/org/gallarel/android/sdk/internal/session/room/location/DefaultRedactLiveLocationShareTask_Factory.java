/*
 * Produces DefaultRedactLiveLocationShareTask objects for Dagger from three providers: a Realm
 * database configuration, the local echo event factory and the event sender processor. get pulls
 * one value from each provider and passes them to newInstance, which calls the task constructor;
 * create is the static way to build the factory itself.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.room.send.LocalEchoEventFactory;
import org.gallarel.android.sdk.internal.session.room.send.queue.EventSenderProcessor;

public final class DefaultRedactLiveLocationShareTask_Factory implements Factory<DefaultRedactLiveLocationShareTask> {
  /**
   * Fetched anew at each get rather than captured once. The task receives whatever configuration
   * the provider returns at that moment.
   */
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  private final Provider<LocalEchoEventFactory> localEchoEventFactoryProvider;

  private final Provider<EventSenderProcessor> eventSenderProcessorProvider;

  public DefaultRedactLiveLocationShareTask_Factory(
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider,
      Provider<EventSenderProcessor> eventSenderProcessorProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
    this.localEchoEventFactoryProvider = localEchoEventFactoryProvider;
    this.eventSenderProcessorProvider = eventSenderProcessorProvider;
  }

  @Override
  public DefaultRedactLiveLocationShareTask get() {
    // Arguments are resolved left to right (configuration, echo factory, sender processor),
    // matching newInstance's parameter order.
    return newInstance(realmConfigurationProvider.get(), localEchoEventFactoryProvider.get(), eventSenderProcessorProvider.get());
  }

  public static DefaultRedactLiveLocationShareTask_Factory create(
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider,
      Provider<EventSenderProcessor> eventSenderProcessorProvider) {
    return new DefaultRedactLiveLocationShareTask_Factory(realmConfigurationProvider, localEchoEventFactoryProvider, eventSenderProcessorProvider);
  }

  /**
   * Static builder that needs no providers; get delegates here so the constructor call appears in
   * one place.
   */
  public static DefaultRedactLiveLocationShareTask newInstance(
      RealmConfiguration realmConfiguration, LocalEchoEventFactory localEchoEventFactory,
      EventSenderProcessor eventSenderProcessor) {
    return new DefaultRedactLiveLocationShareTask(realmConfiguration, localEchoEventFactory, eventSenderProcessor);
  }
}
