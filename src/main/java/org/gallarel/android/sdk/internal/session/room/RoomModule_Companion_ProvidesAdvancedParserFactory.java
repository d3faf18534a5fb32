package org.gallarel.android.sdk.internal.session.room;

import jd.d_2;
import jd.g_2;

import org.commonmark.parser.Parser;

public final class RoomModule_Companion_ProvidesAdvancedParserFactory implements d_2<Parser> {
  @Override
  public Parser get() {
    return providesAdvancedParser();
  }

  /**
   * The factory has no fields, so a single shared instance is handed out. The holder class creates
   * it on first use.
   */
  public static RoomModule_Companion_ProvidesAdvancedParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Parser providesAdvancedParser() {
    return g_2.e(RoomModule.Companion.providesAdvancedParser());
  }

  /**
   * The JVM initialises this class once, on first access, which makes the lazy singleton
   * thread-safe without locks.
   */
  private static final class InstanceHolder {
    private static final RoomModule_Companion_ProvidesAdvancedParserFactory INSTANCE = new RoomModule_Companion_ProvidesAdvancedParserFactory();
  }
}
