// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): the engine's settings, kept in memory.
package com.evrizo.engine.sdk;

import com.evrizo.engine.sdk.deviceactivation.DeviceActivationInfo;

import java.util.UUID;

/**
 * Keeps the engine's settings in plain fields, with no checks on any value set; the incoming calls
 * limit starts at 1, so CallService ignores a pushed call while one unfinished call is listed, and
 * each Configuration draws its SIP instance id once.
 */
public class Configuration {
    private boolean validateCertificates;
    private String certificateStorePath;
    private String userAgentHeader;
    private int incomingCallsLimit = 1;
    private String pushNotificationType;
    private String pushNotificationPackage;
    private String pushNotificationUri;
    private DeviceActivationInfo deviceActivationInfo;
    private final String sipInstanceId = "urn:uuid:" + UUID.randomUUID();

    Configuration() {
    }

    public boolean getValidateCertificates() {
        return validateCertificates;
    }

    public void setValidateCertificates(boolean validateCertificates) {
        this.validateCertificates = validateCertificates;
    }

    public String getCertificateStorePath() {
        return certificateStorePath;
    }

    public void setCertificateStorePath(String certificateStorePath) {
        this.certificateStorePath = certificateStorePath;
    }

    public String getUserAgentHeader() {
        return userAgentHeader;
    }

    public void setUserAgentHeader(String userAgentHeader) {
        this.userAgentHeader = userAgentHeader;
    }

    /** At most this many calls are open at once; a further incoming call is not taken. */
    public int getIncomingCallsLimit() {
        return incomingCallsLimit;
    }

    public void setIncomingCallsLimit(int incomingCallsLimit) {
        this.incomingCallsLimit = incomingCallsLimit;
    }

    public void setPushNotificationType(String pushNotificationType) {
        this.pushNotificationType = pushNotificationType;
    }

    String getPushNotificationType() {
        return pushNotificationType;
    }

    public String getPushNotificationUri() {
        return pushNotificationUri;
    }

    public void setPushNotificationUri(String packageName, String pushNotificationUri) {
        this.pushNotificationPackage = packageName;
        this.pushNotificationUri = pushNotificationUri;
    }

    String getPushNotificationPackage() {
        return pushNotificationPackage;
    }

    public DeviceActivationInfo getDeviceActivationInfo() {
        return deviceActivationInfo;
    }

    public void setDeviceActivationInfo(DeviceActivationInfo deviceActivationInfo) {
        this.deviceActivationInfo = deviceActivationInfo;
    }

    /** Stable for the life of the engine. */
    public String getSipInstanceId() {
        return sipInstanceId;
    }
}
