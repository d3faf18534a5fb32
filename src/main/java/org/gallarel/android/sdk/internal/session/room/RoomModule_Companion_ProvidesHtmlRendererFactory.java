/*
 * Exposes the commonmark HtmlRenderer from RoomModule.Companion.providesHtmlRenderer as an
 * input-free Dagger binding. create() always hands back the one lazily built holder instance.
 */
package org.gallarel.android.sdk.internal.session.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.commonmark.renderer.html.HtmlRenderer;

public final class RoomModule_Companion_ProvidesHtmlRendererFactory implements Factory<HtmlRenderer> {
  @Override
  public HtmlRenderer get() {
    return providesHtmlRenderer();
  }

  public static RoomModule_Companion_ProvidesHtmlRendererFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HtmlRenderer providesHtmlRenderer() {
    // A null from the module method raises a NullPointerException here instead of passing on a
    // null renderer.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.providesHtmlRenderer());
  }

  private static final class InstanceHolder {
    private static final RoomModule_Companion_ProvidesHtmlRendererFactory INSTANCE = new RoomModule_Companion_ProvidesHtmlRendererFactory();
  }
}
