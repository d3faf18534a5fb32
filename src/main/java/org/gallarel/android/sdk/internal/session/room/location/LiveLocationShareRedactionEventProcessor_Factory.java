/*
 * Supplies LiveLocationShareRedactionEventProcessor instances, which take no dependencies, through
 * a single shared factory object.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import dagger.internal.Factory;

public final class LiveLocationShareRedactionEventProcessor_Factory implements Factory<LiveLocationShareRedactionEventProcessor> {
  @Override
  public LiveLocationShareRedactionEventProcessor get() {
    // Builds a new processor on every call. Only the factory, not the processor, is a singleton.
    return newInstance();
  }

  public static LiveLocationShareRedactionEventProcessor_Factory create() {
    // Returns the one holder-owned factory rather than allocating per call; the factory has no
    // fields, so every caller can share it.
    return InstanceHolder.INSTANCE;
  }

  public static LiveLocationShareRedactionEventProcessor newInstance() {
    return new LiveLocationShareRedactionEventProcessor();
  }

  /**
   * The holder's static field is initialized only when this class is first accessed, which the JVM
   * does once under its class-initialization lock. This gives a lazily created single instance
   * without explicit synchronization.
   */
  private static final class InstanceHolder {
    private static final LiveLocationShareRedactionEventProcessor_Factory INSTANCE = new LiveLocationShareRedactionEventProcessor_Factory();
  }
}
