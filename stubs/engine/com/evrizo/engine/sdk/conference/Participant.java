// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): a person invited to a conference.
package com.evrizo.engine.sdk.conference;

public interface Participant {
    String getId();

    void setId(String id);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getEmail();

    void setEmail(String email);

    String getBusinessPhone();

    void setBusinessPhone(String businessPhone);

    String getMobilePhone();

    void setMobilePhone(String mobilePhone);

    String getDisplayName();
}
