package com.evrizo.mobile.android.rx.services.voip.model;

import com.google.gson.annotations.SerializedName;

public class VoipSettingDTO {
    /**
     * JSON keys are hyphenated, so each field needs an explicit SerializedName.
     */
    @SerializedName("pn-uri")
    private String pnUri;
    @SerializedName("disable-incoming-voip-call")
    private boolean disableIncomingVoipCall;
}
