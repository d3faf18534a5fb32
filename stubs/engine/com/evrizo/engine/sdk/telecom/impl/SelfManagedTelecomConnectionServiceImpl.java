// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): whether the engine's calls go through a
// self-managed Telecom connection service.
package com.evrizo.engine.sdk.telecom.impl;

import android.content.Context;

public class SelfManagedTelecomConnectionServiceImpl {
    public static boolean isEnabled(Context context) {
        return TelecomConnectionServiceImpl.isEnabled(context);
    }
}
