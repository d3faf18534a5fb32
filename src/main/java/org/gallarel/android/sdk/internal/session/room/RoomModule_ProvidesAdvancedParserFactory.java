package org.gallarel.android.sdk.internal.session.room;

import jd.d_2;
import jd.g_2;

import org.commonmark.parser.Parser;

public final class RoomModule_ProvidesAdvancedParserFactory implements d_2<Parser> {
  @Override
  public Parser get() {
    return providesAdvancedParser();
  }

  /**
   * Hands out the shared instance. The holder class delays creating it until the first call.
   */
  public static RoomModule_ProvidesAdvancedParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Parser providesAdvancedParser() {
    return g_2.e(RoomModule.providesAdvancedParser());
  }

  private static final class InstanceHolder {
    private static final RoomModule_ProvidesAdvancedParserFactory INSTANCE = new RoomModule_ProvidesAdvancedParserFactory();
  }
}
