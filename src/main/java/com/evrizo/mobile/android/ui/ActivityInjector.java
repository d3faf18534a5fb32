package com.evrizo.mobile.android.ui;

/**
 * Implemented by the activity component; MainFragmentActivity casts its component to it for
 * injection.
 */
public interface ActivityInjector {
    void inject(MainFragmentActivity mainFragmentActivity);
}
