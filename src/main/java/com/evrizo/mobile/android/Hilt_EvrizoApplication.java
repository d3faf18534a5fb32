/*
 * Base Application that creates a DaggerAppComponent on demand and injects the app once at
 * startup. componentManager wraps a supplier that builds the component around an
 * ApplicationContextModule for this instance, and generatedComponent asks the manager for that
 * component. inject casts the component to AppInitCallback and hands this application to init.
 */
package com.evrizo.mobile.android;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_EvrizoApplication extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder().appModule(new ApplicationContextModule(Hilt_EvrizoApplication.this)).build();
    }
  });

  public final ApplicationComponentManager componentManager() { return componentManager; }

  private boolean injected = false;

  protected void inject() {
    // The flag makes repeat calls do nothing, so init runs at most once per instance.
    if (!injected) {
      injected = true;
      ((AppInitCallback) generatedComponent()).init(UnsafeCasts.<EvrizoApplication>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() { return componentManager().generatedComponent(); }
}
