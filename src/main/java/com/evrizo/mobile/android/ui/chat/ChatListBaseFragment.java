package com.evrizo.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evrizo.mobile.android.ui.fragments.BaseFragment;

import app.checks.b_2;
import app.checks.c_2;
import app.checks.d_2;

/**
 * Base for a fragment that runs injection through ChatListFragmentInjector once, on first attach.
 */
public abstract class ChatListBaseFragment extends BaseFragment implements b_2 {
  /**
   * Volatile so the unlocked null test in componentManager() sees a fully built instance.
   */
  private volatile fd.f_2 componentManager;

  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean contextWrapperReady;

  private void ensureContextWrapper() {
    // Runs its body once per instance; later calls keep the first wrapper and flag, even after
    // detach.
    if (componentContext == null) {
      componentContext = fd.f_2.b(super.getContext(), this);
      contextWrapperReady = bd.a_2.a(super.getContext());
    }
  }

  public final fd.f_2 componentManager() {
    // lazily created; subclasses may change it through createComponentManager()
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected fd.f_2 createComponentManager() {
    return new fd.f_2(this);
  }

  protected void injectOnce() {
    if (!injected) {
      // Set before inject, so a nested call returns at once and a failing inject is not retried.
      injected = true;
      ((ChatListFragmentInjector) u()).inject((ChatListFragment) d_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Null only until a wrapper exists; once contextWrapperReady is true, the cached wrapper is
    // returned without a host.
    if (super.getContext() == null && !contextWrapperReady) {
      return null;
    }

    ensureContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ed.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  // Ensures Hilt is setup before injection.
  @Override
  public void onAttach(Context context) {
    // Fragment.onAttach(Context) calls onAttach(Activity) when an activity hosts it, so both paths
    // run; the guards keep the work single.
    super.onAttach(context);
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(fd.f_2.c(inflater, this));
  }

  @Override
  public final Object u() {
    return componentManager().u();
  }

  // Ensures Hilt is setup before injection
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Checked before ensureContextWrapper, so on first attach the wrapper is still null and this
    // passes.
    c_2.c(componentContext == null || fd.f_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }
}
