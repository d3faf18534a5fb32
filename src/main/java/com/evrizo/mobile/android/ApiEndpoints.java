/*
 * Builds the Android Uri values and Bearer header strings the app uses to reach its REST server,
 * chat home server and other configured services, reading server address, user domain, user name
 * and ticket from MobileConfig on each call instead of caching them. Most REST builders first
 * require a non-empty domain, server address and ticket, then add a path prefix, the domain and
 * user name as encoded path segments, and a jsonver=2 query parameter. When that check fails, some
 * builders return null and others Uri.EMPTY, so callers have to handle both. Chat, push key and
 * discovery URLs come straight from their own config keys without that check.
 */
package com.evrizo.mobile.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrizo.mobile.android.chat.MatrixConfigManager;
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager;

public class ApiEndpoints {
    /**
     * Query key for the response format version; every builder that adds it pairs it with the
     * value 2, giving ?jsonver=2.
     */
    private static String jsonVersionParam = "jsonver";

    public static Uri getCallRecordingUrl(String accessType) {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/call/recording/v1/" + accessType + "/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).build();
        return base;
    }

    /**
     * Same guard, null result and domain/user path as getCallRecordingUrl, for the server-sent
     * events stream of call state, also without a jsonver parameter.
     */
    public static Uri getCallStateSseUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/call/state/v1/sse/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).build();
        return base;
    }

    /**
     * Read with an empty-string default, which the builders' TextUtils.isEmpty guards treat the
     * same as a missing value.
     */
    public static String getUserDomain() {
        return MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, "");
    }

    public static String getServerAddress() {
        return MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, "");
    }

    /**
     * Prefixes the JWT access token with the Bearer scheme, taking the token exactly as
     * JwtTokenManager returns it with no check here.
     */
    public static String getBearerJwtToken() {
        return "Bearer " + JwtTokenManager.INSTANCE.getAccessToken();
    }

    public static Uri getUserLinksUrl() {
        Uri base = Uri.EMPTY;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/config/v1/user/links/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    /**
     * Takes the access token from the current Matrix session's credentials; with no session the
     * header is "Bearer " followed by an empty token.
     */
    public static String getMatrixAuthHeader() {
        MatrixConfigManager matrixConfigMgr = MatrixConfigManager.INSTANCE;
        String accessToken = "";
        if (matrixConfigMgr.getSession() != null) {
            accessToken = matrixConfigMgr.getSession().getSessionParams().getCredentials().getAccessToken();
        }
        return "Bearer " + accessToken;
    }

    /**
     * No emptiness guard, unlike the REST builders; buildUpon().build() rebuilds the parsed value
     * without adding anything.
     */
    public static Uri getMatrixHomeServerUrl() {
        Uri base = Uri.parse(MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixHomeServerBaseUrl, ""));
        base = base.buildUpon().build();
        return base;
    }

    public static Uri getPushKeysUrl() {
        Uri base = Uri.parse(MobileConfig.getInstance().getString(MobileConfig.Keys.FirebaseApi,""));
        base = base.buildUpon().appendPath("v1").appendPath("push-keys").build();
        return base;
    }

    public static Uri getScpApiUrl() {
        Uri base = Uri.parse(MobileConfig.getInstance().getString(MobileConfig.Keys.ScpApiUrl,""));
        base = base.buildUpon().build();
        return base;
    }

    public static Uri getSmgDiscoveryUrl() {
        Uri base = Uri.parse(MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigServerUrl, ""));
        base = base.buildUpon().appendPath("application-support-service").appendPath("realm").appendPath(MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigRealm, "")).appendPath("discovery").build();
        return base;
    }

    /**
     * Read from the EngineSettings shared preferences, not MobileConfig, and null when
     * server/instance has never been written; getMvoipSipInstancesUrl appends it without checking
     * it.
     */
    public static String getEngineServerInstance() {
        String result = EvrizoApplication.requireInstance().getSharedPreferences("EngineSettings", Context.MODE_PRIVATE).getString("server/instance", null);
        return result;
    }

    public static Uri getSmgConfigServerUrl() {
        Uri base = Uri.parse(MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigServerUrl, ""));
        base = base.buildUpon().build();
        return base;
    }

    /**
     * The ticket both gates most REST builders and is the Bearer value of getTicketAuthHeader.
     */
    public static String getTicket() {
        String result = MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, "");
        return result;
    }

    /**
     * Appended as the last path segment by the user-scoped builders, yet none of their guards
     * check it for emptiness.
     */
    public static String getUserName() {
        String result = MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, "");
        return result;
    }

    public static Uri getActivityDiversionMappingUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/activitydiversionmapping/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getAddressBookUrl() {
        Uri base = Uri.EMPTY;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/mobile/v1/addressbook/");
        base = base.buildUpon().appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getBuddyListUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty((getTicket())))
            return base;
        base = Uri.parse(getServerAddress() + "/api/buddy_list/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    /**
     * Unlike the other user-scoped builders it has no guard and never returns null, and it lacks
     * the v1 and accessType segments of getCallRecordingUrl.
     */
    public static Uri getCallRecordingBaseUrl() {
        Uri base = Uri.parse(getServerAddress() + "/api/call/recording/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getCurrentCallsUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/calls/");
        base = base.buildUpon().appendPath("current").appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getCallsUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/calls/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    /**
     * The guard covers only stored config: accessType and the engine instance from shared
     * preferences are appended unchecked, and a failed guard returns Uri.EMPTY.
     */
    public static Uri getMvoipSipInstancesUrl(String accessType) {
        Uri base = Uri.EMPTY;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/calls/");
        // Path: <accessType>/mvoip/sip-instances/<engine server instance>
        base = base.buildUpon().appendPath(accessType).appendPath("mvoip").appendPath("sip-instances").appendPath(getEngineServerInstance()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getCommunicationLogUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/communicationlog/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    // No ticket is required for this URL
    public static Uri getUserConfigUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/config/user/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getContactsInfoUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/contacts/info/");
        base = base.buildUpon().appendPath(getUserDomain()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getContactsListUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/contacts/list/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getContactsUpdateUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/contacts/update/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    /**
     * Returns a base without domain so getContactsInfoV1UserUrl can add it; that method relies on
     * the null returned here when the guard fails.
     */
    public static Uri getContactsInfoV1Url() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/contacts/v1/info/");
        base = base.buildUpon().appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getContactsInfoV1UserUrl() {
        Uri baseUrl = getContactsInfoV1Url();
        if (baseUrl == null) {
            return null;
        }
        Uri userUrl = baseUrl.buildUpon().appendPath(ApiEndpoints.getUserDomain()).build();
        return userUrl;
    }

    /**
     * Uses the address passed in rather than the stored one and needs no domain or ticket; empty
     * input gives Uri.EMPTY, and the URL has no trailing slash and no jsonver parameter.
     */
    public static Uri getDeviceActivationUrl(String serverAddress) {
        Uri base = Uri.EMPTY;
        if (TextUtils.isEmpty(serverAddress))
            return base;
        base = Uri.parse(serverAddress + "/api/device/activation");
        base = base.buildUpon().build();
        return base;
    }

    /**
     * Returns Uri.EMPTY, not null, when the guard fails.
     */
    public static Uri getDiversionUrl() {
        Uri base = Uri.EMPTY;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/diversion/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getEventUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/event/v1/");
        base = base.buildUpon().appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    /**
     * Only the server address is checked, and it is the only stored value in this URL.
     */
    public static Uri getMobileConfigUrl() {
        Uri base = null;
        if(TextUtils.isEmpty(getServerAddress()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/mobile/config/");
        base = base.buildUpon().appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getVoipSettingsUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/mobile/voip/settings");
        base = base.buildUpon().appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getPersonalContactsUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/personal_contacts/user/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getPresenceShortcutUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/presence/shortcut/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getAcdAttendantGroupUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/user/acd-attendant-group/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    /**
     * Domain-scoped like getContactsInfoUrl, with no user segment appended.
     */
    public static Uri getDistGroupUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty((getTicket())))
            return base;
        base = Uri.parse(getServerAddress() + "/api/user/distgroup/");
        base = base.buildUpon().appendPath(getUserDomain()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getUserInfoUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty(getTicket()))
            return base;
        base = Uri.parse(getServerAddress() + "/api/user/info/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    public static Uri getUserLineUrl() {
        Uri base = null;
        if (TextUtils.isEmpty(getUserDomain()) || TextUtils.isEmpty(getServerAddress()) || TextUtils.isEmpty((getTicket())))
            return base;
        base = Uri.parse(getServerAddress() + "/api/user/line/");
        base = base.buildUpon().appendPath(getUserDomain()).appendPath(getUserName()).appendQueryParameter(jsonVersionParam, "2").build();
        return base;
    }

    /**
     * With no stored ticket this yields "Bearer " with nothing after it.
     */
    public static String getTicketAuthHeader() {
        return "Bearer " + getTicket();
    }
}
