/*
 * Abstract type that joins ActivityInjector with Dagger Hilt's activity component and entry-point
 * interfaces; it adds no members of its own.
 */
package com.evrizo.mobile.android;

import com.evrizo.mobile.android.ui.ActivityInjector;

public abstract class BaseHostActivity implements
        ActivityInjector,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
