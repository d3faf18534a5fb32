// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): holds the one Engine of the process.
package com.evrizo.engine.sdk;

import android.content.Context;

public final class EngineFactory {
    private static Engine instance;

    private EngineFactory() {
    }

    public static synchronized Engine getInstance(Context context) {
        if (instance == null) {
            instance = new Engine(context.getApplicationContext());
        }
        instance.attach(context.getApplicationContext());
        return instance;
    }

    public static synchronized boolean hasInstance(Context context) {
        return instance != null;
    }
}
