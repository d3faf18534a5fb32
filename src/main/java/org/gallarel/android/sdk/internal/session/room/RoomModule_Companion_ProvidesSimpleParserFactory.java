/*
 * Exposes the commonmark Parser from RoomModule.Companion.providesSimpleParser as a Dagger binding
 * with no inputs. It is backed by a single factory object created on first use.
 */
package org.gallarel.android.sdk.internal.session.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.commonmark.parser.Parser;

public final class RoomModule_Companion_ProvidesSimpleParserFactory implements Factory<Parser> {
  @Override
  public Parser get() {
    return providesSimpleParser();
  }

  public static RoomModule_Companion_ProvidesSimpleParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Parser providesSimpleParser() {
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.providesSimpleParser());
  }

  /**
   * Class initialization runs only when create() first reads INSTANCE, so the factory is created
   * once and only when it is first needed.
   */
  private static final class InstanceHolder {
    private static final RoomModule_Companion_ProvidesSimpleParserFactory INSTANCE = new RoomModule_Companion_ProvidesSimpleParserFactory();
  }
}
