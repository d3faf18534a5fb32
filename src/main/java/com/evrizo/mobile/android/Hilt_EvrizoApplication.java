package com.evrizo.mobile.android;

import android.app.Application;

import checks.Casts;
import app.checks.ValueSupplier;
import component.ComponentInitializer;
import component.LazyComponent;
import modules.AppModule;

public abstract class Hilt_EvrizoApplication extends Application implements ValueSupplier {
  private final LazyComponent componentManager = new LazyComponent(new ComponentInitializer() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder().appModule(new AppModule(Hilt_EvrizoApplication.this)).build();
    }
  });

  public final LazyComponent componentManager() { return componentManager; }

  private boolean injected = false;

  /**
   * The flag makes repeated calls a no-op, so init runs at most once per application instance.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AppInitCallback) component()).init((EvrizoApplication) Casts.cast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so init has run before the rest of startup.
    inject();
    super.onCreate();
  }

  @Override
  public final Object component() { return componentManager().component(); }
}
