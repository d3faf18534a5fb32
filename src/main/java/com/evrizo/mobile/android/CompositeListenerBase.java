package com.evrizo.mobile.android;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Abstract base of the view-model component: the Hilt view-model component and the entry point
 * through which HiltViewModelFactory reads its view-model maps. It adds no members of its own.
 */
public abstract class CompositeListenerBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
