package com.evrizo.mobile.android;

import com.evrizo.mobile.android.firebase.FirebaseMessageReceiverComponent;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Abstract base of the service component: the push receiver's injector and the Hilt service
 * component. It adds no members of its own.
 */
public abstract class EvrizoListenerBase implements
        FirebaseMessageReceiverComponent,
        ServiceComponent,
        GeneratedComponent {
}
