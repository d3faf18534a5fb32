// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): keeps the selected audio route and tells
// the AudioManagerEvents listeners. The devices come from Android's AudioManager; no sound is played.
package com.evrizo.engine.sdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.evrizo.engine.sdk.audiohandling.AppRTCAudioManager.AudioDevice;
import com.evrizo.engine.sdk.audiohandling.AudioManagerEvents;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioController {
    private Context context;
    private final CopyOnWriteArrayList<AudioManagerEvents> listeners = new CopyOnWriteArrayList<>();
    private Set<AudioDevice> available = EnumSet.of(AudioDevice.EARPIECE, AudioDevice.SPEAKER_PHONE);
    private AudioDevice selected = AudioDevice.EARPIECE;
    private String bluetoothDeviceName;

    AudioController(Context context) {
        this.context = context;
    }

    void attach(Context context) {
        this.context = context;
    }

    // The tones and the vibration below belong to ringing and alerting, which the stand-in does not sound.
    public void setOutboundCallAlertToneResourceId(int resId) {
    }

    public void setInboundCallAlertToneResourceId(int resId) {
    }

    public void setEndedCallAlertToneResourceId(int resId) {
    }

    public void setFailedCallAlertToneResourceId(int resId) {
    }

    public void setOutboundBusyCallAlertToneResourceId(int resId) {
    }

    public void setVibrationForInboundCallsEnabled(boolean enabled) {
    }

    /** Stops a ringing or alerting sound; none plays in the stand-in. */
    public void stopSound() {
    }

    public Set<AudioDevice> getAvailableAudioDevices() {
        return EnumSet.copyOf(available);
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    public boolean isSpeakerPhoneOn() {
        return selected == AudioDevice.SPEAKER_PHONE;
    }

    public void setSpeakerPhoneOn(boolean on) {
        selectAudioDeviceOutput(on ? AudioDevice.SPEAKER_PHONE : defaultDevice());
    }

    /** A device that is not available is ignored. */
    public void selectAudioDeviceOutput(AudioDevice device) {
        if (available.contains(device) && device != selected) {
            selected = device;
            notifyListeners();
        }
    }

    /**
     * Reads the outputs from Android: a wired or USB headset takes the earpiece's place, a Bluetooth
     * SCO device adds BLUETOOTH. A selected device that went away falls back to the default one.
     */
    public void refreshAudioDevicesList() {
        Set<AudioDevice> devices = EnumSet.of(AudioDevice.SPEAKER_PHONE);
        String btName = null;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                switch (info.getType()) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                        devices.add(AudioDevice.WIRED_HEADSET);
                        break;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        devices.add(AudioDevice.BLUETOOTH);
                        btName = info.getProductName() == null ? null : info.getProductName().toString();
                        break;
                    default:
                        break;
                }
            }
        }
        if (!devices.contains(AudioDevice.WIRED_HEADSET)) {
            devices.add(AudioDevice.EARPIECE);
        }
        available = devices;
        bluetoothDeviceName = btName;
        if (!available.contains(selected)) {
            selected = defaultDevice();
        }
        notifyListeners();
    }

    public void startRtcAudioManager() {
        refreshAudioDevicesList();
    }

    /** Nothing to release: the stand-in opens no audio. */
    public void stopRtcAudioManager() {
    }

    public void initAudioRoute() {
        refreshAudioDevicesList();
    }

    public void resetAudioRoute() {
        selectAudioDeviceOutput(defaultDevice());
    }

    public void registerAudioManagerEventsListener(AudioManagerEvents listener) {
        listeners.addIfAbsent(listener);
    }

    public void unRegisterAudioDevicesListener(AudioManagerEvents listener) {
        listeners.remove(listener);
    }

    private AudioDevice defaultDevice() {
        if (available.contains(AudioDevice.BLUETOOTH)) {
            return AudioDevice.BLUETOOTH;
        }
        return available.contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET : AudioDevice.EARPIECE;
    }

    private void notifyListeners() {
        for (AudioManagerEvents listener : listeners) {
            listener.onAudioDeviceChanged(selected, getAvailableAudioDevices());
        }
    }
}
