package org.gallarel.android.sdk.internal.database;

import ce.a_2;

import jd.d_2;

public final class RealmSessionProvider_Factory implements d_2<RealmSessionProvider> {
    private final a_2<wc.d_2> monarchyProvider;

    public RealmSessionProvider_Factory(a_2<wc.d_2> monarchyProvider) {
        this.monarchyProvider = monarchyProvider;
    }

    @Override
    public RealmSessionProvider get() {
        // Returns a new RealmSessionProvider per call around the value monarchyProvider yields
        // then; no instance is kept.
        return newInstance(monarchyProvider.get());
    }

    public static RealmSessionProvider_Factory create(a_2<wc.d_2> monarchyProvider) {
        return new RealmSessionProvider_Factory(monarchyProvider);
    }

    public static RealmSessionProvider newInstance(wc.d_2 monarchy) {
        return new RealmSessionProvider(monarchy);
    }
}
