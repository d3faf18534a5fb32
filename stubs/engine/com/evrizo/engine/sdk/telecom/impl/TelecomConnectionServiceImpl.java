// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): whether the engine hands its calls to
// Android's Telecom. The stand-in only has the self-managed mode, so this follows that setting.
package com.evrizo.engine.sdk.telecom.impl;

import android.content.Context;

import com.evrizo.engine.sdk.EngineFactory;

public class TelecomConnectionServiceImpl {
    public static boolean isEnabled(Context context) {
        return EngineFactory.hasInstance(context) && EngineFactory.getInstance(context).isUseSelfManagedConnectionService();
    }
}
