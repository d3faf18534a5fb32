/*
 * Builds DefaultSendStaticLocationTask objects from a LocalEchoEventFactory and an
 * EventSenderProcessor. It has the same dependency pair as the live location task factory, and its
 * get, create and newInstance follow the same flow: providers are read per call, then passed to
 * one constructor call.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.room.send.LocalEchoEventFactory;
import org.gallarel.android.sdk.internal.session.room.send.queue.EventSenderProcessor;

public final class DefaultSendStaticLocationTask_Factory implements Factory<DefaultSendStaticLocationTask> {
  /**
   * Resolved lazily: nothing is requested from this provider until get is invoked.
   */
  private final Provider<LocalEchoEventFactory> localEchoEventFactoryProvider;

  private final Provider<EventSenderProcessor> eventSenderProcessorProvider;

  public DefaultSendStaticLocationTask_Factory(
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider,
      Provider<EventSenderProcessor> eventSenderProcessorProvider) {
    this.localEchoEventFactoryProvider = localEchoEventFactoryProvider;
    this.eventSenderProcessorProvider = eventSenderProcessorProvider;
  }

  @Override
  public DefaultSendStaticLocationTask get() {
    // Each call builds a fresh task; any sharing of the echo factory or processor between tasks is
    // decided by the providers.
    return newInstance(localEchoEventFactoryProvider.get(), eventSenderProcessorProvider.get());
  }

  public static DefaultSendStaticLocationTask_Factory create(
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider,
      Provider<EventSenderProcessor> eventSenderProcessorProvider) {
    return new DefaultSendStaticLocationTask_Factory(localEchoEventFactoryProvider, eventSenderProcessorProvider);
  }

  /**
   * Static path used by get and by callers holding the dependencies already; both end in this
   * single constructor call.
   */
  public static DefaultSendStaticLocationTask newInstance(
      LocalEchoEventFactory localEchoEventFactory, EventSenderProcessor eventSenderProcessor) {
    return new DefaultSendStaticLocationTask(localEchoEventFactory, eventSenderProcessor);
  }
}
