package com.evrizo.mobile.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Themed dialog that wraps its context and inflater through a lazily created component manager. It
 * injects itself through ProfileViewInjector once, on attach.
 */
public abstract class HiltThemedDialogFragment extends ThemedDialogFragment implements GeneratedComponentManagerHolder {

    // Used to cache the context created from the holder, to avoid re-creation.
    private ContextWrapper contextWrapper;
    /**
     * Records the check on the original context. When this is true, getContext keeps returning the
     * cached wrapper even after the plain context becomes null.
     */
    private boolean contextInjected;
    // Lazy component holder, only created if needed.
    private volatile FragmentComponentManager componentManager;
    // Lock guarding the lazy creation of componentManager.
    private final Object componentLock = new Object();
    // Whether the component has been injected.
    private boolean injected = false;

    /**
     * Initializes the context if it's not already initialized due to a previous call.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Gets the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. Because the field is volatile, the unlocked first read sees a
        // fully built manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /**
     * Creates the component manager that manages the component holding the state of this class.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects the Fragment if it hasn't been injected yet.
     */
    protected void inject() {
        // Both onAttach overloads call this method, so the flag makes injection happen only once.
        if (!injected) {
            injected = true;
            ((ProfileViewInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    // Returns the component context wrapper instead of the plain context.
    @Override
    public Context getContext() {
        // Returns null only before an attach, or when the original context failed the check.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this dialog use the cloned inflater rather than the host's one.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /** Delegates to the component manager. */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is built once and never rebuilt. This condition therefore holds only on
        // first attach or when reattaching to the same activity.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
