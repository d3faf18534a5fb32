package org.gallarel.android.sdk.internal.session.room;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.SessionManager;
import org.gallarel.android.sdk.internal.session.room.aggregation.livelocation.LiveLocationAggregationProcessor;
import org.gallarel.android.sdk.internal.session.room.aggregation.poll.PollAggregationProcessor;
import org.gallarel.android.sdk.internal.session.room.aggregation.utd.EncryptedReferenceAggregationProcessor;
import org.gallarel.android.sdk.internal.session.room.state.StateEventDataSource;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Builds an EventRelationsAggregationProcessor from nine providers. It holds nothing but those
 * providers, so one factory can serve any number of requests.
 */
public final class EventRelationsAggregationProcessor_Factory implements d_2<EventRelationsAggregationProcessor> {
  private final a_2<String> userIdProvider;

  private final a_2<StateEventDataSource> stateEventDataSourceProvider;

  /**
   * This has the same type as userIdProvider, and the two are told apart only by position.
   * Swapping them in any argument list still compiles but mixes up the user and session ids.
   */
  private final a_2<String> sessionIdProvider;

  private final a_2<SessionManager> sessionManagerProvider;

  private final a_2<LiveLocationAggregationProcessor> liveLocationAggregationProcessorProvider;

  private final a_2<PollAggregationProcessor> pollAggregationProcessorProvider;

  private final a_2<EncryptedReferenceAggregationProcessor> encryptedReferenceAggregationProcessorProvider;

  private final a_2<EventEditValidator> editValidatorProvider;

  private final a_2<Clock> clockProvider;

  public EventRelationsAggregationProcessor_Factory(a_2<String> userIdProvider,
      a_2<StateEventDataSource> stateEventDataSourceProvider,
      a_2<String> sessionIdProvider,
      a_2<SessionManager> sessionManagerProvider,
      a_2<LiveLocationAggregationProcessor> liveLocationAggregationProcessorProvider,
      a_2<PollAggregationProcessor> pollAggregationProcessorProvider,
      a_2<EncryptedReferenceAggregationProcessor> encryptedReferenceAggregationProcessorProvider,
      a_2<EventEditValidator> editValidatorProvider,
      a_2<Clock> clockProvider) {
    this.userIdProvider = userIdProvider;
    this.stateEventDataSourceProvider = stateEventDataSourceProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.liveLocationAggregationProcessorProvider = liveLocationAggregationProcessorProvider;
    this.pollAggregationProcessorProvider = pollAggregationProcessorProvider;
    this.encryptedReferenceAggregationProcessorProvider = encryptedReferenceAggregationProcessorProvider;
    this.editValidatorProvider = editValidatorProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public EventRelationsAggregationProcessor get() {
    return newInstance(userIdProvider.get(), stateEventDataSourceProvider.get(), sessionIdProvider.get(), sessionManagerProvider.get(), liveLocationAggregationProcessorProvider.get(), pollAggregationProcessorProvider.get(), encryptedReferenceAggregationProcessorProvider.get(), editValidatorProvider.get(), clockProvider.get());
  }

  /**
   * Returns a new factory on every call; nothing is cached here.
   */
  public static EventRelationsAggregationProcessor_Factory create(a_2<String> userIdProvider,
      a_2<StateEventDataSource> stateEventDataSourceProvider,
      a_2<String> sessionIdProvider,
      a_2<SessionManager> sessionManagerProvider,
      a_2<LiveLocationAggregationProcessor> liveLocationAggregationProcessorProvider,
      a_2<PollAggregationProcessor> pollAggregationProcessorProvider,
      a_2<EncryptedReferenceAggregationProcessor> encryptedReferenceAggregationProcessorProvider,
      a_2<EventEditValidator> editValidatorProvider,
      a_2<Clock> clockProvider) {
    return new EventRelationsAggregationProcessor_Factory(userIdProvider, stateEventDataSourceProvider, sessionIdProvider, sessionManagerProvider, liveLocationAggregationProcessorProvider, pollAggregationProcessorProvider, encryptedReferenceAggregationProcessorProvider, editValidatorProvider, clockProvider);
  }

  /**
   * Argument order must match the EventRelationsAggregationProcessor constructor exactly. userId
   * and sessionId are both Strings, so the compiler would not catch them being swapped.
   */
  public static EventRelationsAggregationProcessor newInstance(String userId,
      StateEventDataSource stateEventDataSource, String sessionId,
      SessionManager sessionManager,
      LiveLocationAggregationProcessor liveLocationAggregationProcessor,
      PollAggregationProcessor pollAggregationProcessor,
      EncryptedReferenceAggregationProcessor encryptedReferenceAggregationProcessor,
      EventEditValidator editValidator, Clock clock) {
    return new EventRelationsAggregationProcessor(userId, stateEventDataSource, sessionId, sessionManager, liveLocationAggregationProcessor, pollAggregationProcessor, encryptedReferenceAggregationProcessor, editValidator, clock);
  }
}
