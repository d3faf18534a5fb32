/*
 * Abstract type that combines Dagger Hilt's activity-retained component and entry-point
 * interfaces; it declares no members itself.
 */
package com.evrizo.mobile.android;

public abstract class BaseListFragmentHost implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

}
