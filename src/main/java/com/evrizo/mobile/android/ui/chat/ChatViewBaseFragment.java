/*
 * Adds Hilt injection to a plain BaseFragment and injects it as a ChatViewFragment through
 * ChatViewFragmentInjector, at most once. On attach, a wrapper around the host context is built
 * and cached. getContext() and the layout inflater expose that wrapper. generatedComponent()
 * delegates to a manager created lazily under a lock.
 */
package com.evrizo.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evrizo.mobile.android.ui.fragments.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChatViewBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked first null check in componentManager() never sees a half-built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Records whether Hilt's getContext fix is disabled; it is set in the same branch that first
   * creates componentContext.
   */
  private boolean contextWrapperReady;

  /**
   * Runs after super.onAttach so the host context exists; the wrapper is built only on the first
   * call.
   */
  private void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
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

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectOnce() {
    if (!injected) {
      // Set ahead of injection, so a later onAttach overload, or a failure inside inject, never
      // leads to a second attempt.
      injected = true;
      ((ChatViewFragmentInjector) generatedComponent()).inject((ChatViewFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Gives null when detached unless the fix is disabled, in which case the cached wrapper
    // outlives the attach.
    if (super.getContext() == null && !contextWrapperReady) {
      return null;
    }

    ensureContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Ensures Hilt is setup before injection.
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Rebinds the inflater to a wrapper tied to this fragment, so inflated views see it as their
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Ensures Hilt is setup before injection
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Stops the fragment from attaching to a different activity than the one its wrapper was built
    // for.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }
}
