package org.gallarel.android.sdk.internal.session.room;

import jd.d_2;
import jd.g_2;

import org.commonmark.renderer.html.HtmlRenderer;

public final class RoomModule_ProvidesHtmlRendererFactory implements d_2<HtmlRenderer> {
  @Override
  public HtmlRenderer get() {
    return providesHtmlRenderer();
  }

  /**
   * Stateless, so all callers share one instance, created lazily through the holder class.
   */
  public static RoomModule_ProvidesHtmlRendererFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HtmlRenderer providesHtmlRenderer() {
    return g_2.e(RoomModule.providesHtmlRenderer());
  }

  /**
   * Built once by JVM class initialisation on first access, with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final RoomModule_ProvidesHtmlRendererFactory INSTANCE = new RoomModule_ProvidesHtmlRendererFactory();
  }
}
