// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): holds the audio device kinds.
package com.evrizo.engine.sdk.audiohandling;

public final class AppRTCAudioManager {
    private AppRTCAudioManager() {
    }

    public enum AudioDevice {
        EARPIECE,
        SPEAKER_PHONE,
        WIRED_HEADSET,
        BLUETOOTH
    }
}
