/*
 * Callback receiving a collection of strings once it is ready.
 */
package com.evrizo.mobile.android;

import java.util.Collection;

public interface StringCollectionListener {
    void onCollectionReady(Collection<String> list);
}
