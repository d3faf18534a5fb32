/*
 * Exposes the commonmark Parser returned by RoomModule.Companion.providesAdvancedParser as a
 * Dagger binding with no inputs, so a single shared factory object serves every request.
 */
package org.gallarel.android.sdk.internal.session.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.commonmark.parser.Parser;

public final class RoomModule_Companion_ProvidesAdvancedParserFactory implements Factory<Parser> {
  @Override
  public Parser get() {
    return providesAdvancedParser();
  }

  public static RoomModule_Companion_ProvidesAdvancedParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Parser providesAdvancedParser() {
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.providesAdvancedParser());
  }

  /**
   * The JVM initializes this holder class only when create() first reads INSTANCE. The factory is
   * therefore built lazily, exactly once, under class-initialization locking.
   */
  private static final class InstanceHolder {
    private static final RoomModule_Companion_ProvidesAdvancedParserFactory INSTANCE = new RoomModule_Companion_ProvidesAdvancedParserFactory();
  }
}
