// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): the local DTMF tone player.
package com.evrizo.engine.sdk;

public class DefaultDtmfToneGenerator {
    /** Called for each digit sent on a call; the stand-in has no audio, so no tone sounds. */
    void play(char digit) {
    }

    /** Frees the tone player; the stand-in holds none. */
    public void release() {
    }
}
