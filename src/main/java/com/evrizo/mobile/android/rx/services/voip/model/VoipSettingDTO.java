package com.evrizo.mobile.android.rx.services.voip.model;

import json.JsonName;

public class VoipSettingDTO {
    /**
     * JSON keys are hyphenated, so each field needs an explicit JsonName.
     */
    @JsonName("pn-uri")
    private String pnUri;
    @JsonName("disable-incoming-voip-call")
    private boolean disableIncomingVoipCall;
}
