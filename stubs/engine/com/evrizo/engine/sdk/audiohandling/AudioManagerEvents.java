// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): audio route changes.
package com.evrizo.engine.sdk.audiohandling;

import java.util.Set;

public interface AudioManagerEvents {
    void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices);
}
