/*
 * Loading runs in three steps: requestConfigUpdate tells each listener that a load started and
 * subscribes to the server fetch, which sends a result to apply and an error to fail. apply stages
 * user and server strings as pending MobileConfig values, writes feature flags at once, and
 * commits the pending values with applyPendingChanges. It then rebuilds the activity,
 * directory-field and role maps from scratch and reports one ConfigChange to every listener. fail
 * reports the HTTP status, or 0, with the error. The maps and URLs belong to the singleton, and
 * each successful apply replaces them; the getters read that shared state.
 */
package com.evrizo.mobile.android;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.evrizo.mobile.android.rx.services.configuration.UserConfigurationManager;
import com.evrizo.mobile.android.rx.services.configuration.model.ActivityDTO;
import com.evrizo.mobile.android.rx.services.configuration.model.UserconfigDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import channel.ChatSettings;
import logging.Logger2;

/**
 * Loads the user's configuration from the server (UserConfigurationManager) and puts it where the
 * app reads it: user, domain, server values and feature flags into MobileConfig, activities, roles
 * and links in memory. Listeners hear when a load starts, ends with a change, or fails.
 */
public class UserConfigManager {

    /**
     * apply picks SMG_CONFIG only when the earlier server URL, realm and client id were set and
     * have changed; every other load, including the first, reports USER_CONFIG.
     */
    public enum ConfigChange {
        USER_CONFIG,
        SMG_CONFIG
    }

    private static final String TAG = "UserConfigManager";
    /** Server feature names whose flag key is not "Feature" + name. */
    private static final Map<String, MobileConfig.Keys> FEATURE_KEYS = new LinkedHashMap<>();

    static {
        // featureKey checks this table before it tries "Feature" + name, so "commLog" sets
        // FeatureLog and no key named FeatureCommLog is looked up.
        FEATURE_KEYS.put("commLog", MobileConfig.Keys.FeatureLog);
        FEATURE_KEYS.put("acdAttendantGroups", MobileConfig.Keys.FeatureACD);
        FEATURE_KEYS.put("mobileVoIP", MobileConfig.Keys.FeatureVoip);
        FEATURE_KEYS.put("mobileTransferType", MobileConfig.Keys.FeatureTransfer);
        FEATURE_KEYS.put("httpInitiatedTransfer", MobileConfig.Keys.FeatureHTTPTransfer);
        FEATURE_KEYS.put("scheduledPresence", MobileConfig.Keys.FeatureSchedulePresence);
        // The "collaboration" flag lands in ImEnabled, the key that isImEnabled reads.
        FEATURE_KEYS.put("collaboration", MobileConfig.Keys.ImEnabled);
        FEATURE_KEYS.put("miTeamCollaboration", MobileConfig.Keys.FeatureLinkedOrgCollaboration);
    }

    private static UserConfigManager instance;

    /**
     * Copy-on-write lets a listener add or remove listeners while a notification loop runs; that
     * loop still walks the list as it was when it began.
     */
    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Insertion order keeps the server's order, so getActivityList and getRoleList return items in
     * the order they arrived. A repeated id keeps its first position but holds the later value.
     */
    private final Map<String, UserActivity> activities = new LinkedHashMap<>();
    private final Map<String, Role> roles = new LinkedHashMap<>();
    private final Map<String, DirectoryField> directoryFields = new LinkedHashMap<>();
    private String legalUrl;
    private String privacyUrl;

    public static synchronized UserConfigManager getInstance() {
        if (instance == null) {
            instance = new UserConfigManager();
        }
        return instance;
    }

    /**
     * The contains check keeps a listener from being added twice, so it gets one call for each
     * event.
     */
    public void addListener(ConfigChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    /** Fetches the configuration from the server and applies it. */
    public void requestConfigUpdate() {
        for (ConfigChangeListener l : listeners) {
            l.onConfigLoadStarted();
        }
        UserConfigurationManager.getInstance(EvrizoApplication.requireInstance())
                .fetchUserConfiguration()
                .subscribe(this::apply, this::fail);
    }

    private void fail(Throwable e) {
        // The HTTP status when the error is a VolleyError carrying a response; 0 for a VolleyError
        // with no response and for any other throwable.
        int code = e instanceof VolleyError && ((VolleyError) e).networkResponse != null
                ? ((VolleyError) e).networkResponse.statusCode : 0;
        Logger2.error(TAG, "config load failed: " + code + " " + e);
        for (ConfigChangeListener l : listeners) {
            l.onConfigError(code, e);
        }
    }

    void apply(UserconfigDTO dto) {
        MobileConfig config = MobileConfig.getInstance();
        String smgBefore = smgConfig(config);
        // These strings only take effect at applyPendingChanges. A null field leaves the stored
        // value as it was.
        pending(config, MobileConfig.Keys.UserName, dto.userId);
        pending(config, MobileConfig.Keys.UserDomain, dto.domain);
        pending(config, MobileConfig.Keys.UserDisplayName, dto.displayName);
        pending(config, MobileConfig.Keys.ServerVersion, dto.serverVersion);
        pending(config, MobileConfig.Keys.TransferPrefix, dto.callControlPrefix);
        if (dto.featuresDTO != null && dto.featuresDTO.featureDTOS != null) {
            for (UserconfigDTO.FeatureDTO feature : dto.featuresDTO.featureDTOS) {
                // For example, "mobileVoIP" gives FeatureVoip from the table, and "Chat" gives
                // FeatureChat through keyNamed("FeatureChat"). Names that match no key give null
                // and set no flag.
                MobileConfig.Keys flag = featureKey(feature.name);
                if (flag != null) {
                    config.putBoolean(flag, feature.enabled);
                }
                // A non-empty value is stored under the key whose name equals the feature name,
                // ignoring case; if no such key exists, the value is dropped.
                if (feature.name != null && !TextUtils.isEmpty(feature.value)) {
                    MobileConfig.Keys valueKey = keyNamed(feature.name);
                    if (valueKey != null) {
                        config.putPendingString(valueKey, feature.value);
                    }
                }
            }
        }
        // A missing list keeps the earlier emergency numbers; a present one replaces them.
        if (dto.emergencyNumber != null) {
            config.putEmergencyNumbers(new HashSet<>(dto.emergencyNumber));
        }
        config.applyPendingChanges();

        // The maps are cleared before they are refilled, so entries the server no longer sends
        // disappear. If a section is missing, its map stays empty.
        activities.clear();
        roles.clear();
        UserconfigDTO.UserConfig userConfig = dto.userConfig;
        if (userConfig != null && userConfig.activitiesDTO != null && userConfig.activitiesDTO.activityDTOList != null) {
            for (ActivityDTO a : userConfig.activitiesDTO.activityDTOList) {
                UserActivity activity = new UserActivity(a.id, a.name, a.available);
                activity.setName(a.name);
                activities.put(a.id, activity);
            }
        }
        directoryFields.clear();
        if (userConfig != null && userConfig.fieldsDTO != null && userConfig.fieldsDTO.fieldDTOS != null) {
            for (UserconfigDTO.FieldDTO f : userConfig.fieldsDTO.fieldDTOS) {
                DirectoryField field = new DirectoryField(f.label, null);
                field.setId(f.id);
                directoryFields.put(f.id, field);
            }
        }
        if (userConfig != null && userConfig.rolesDTO != null && userConfig.rolesDTO.roleDTOList != null) {
            for (UserconfigDTO.RoleDTO r : userConfig.rolesDTO.roleDTOList) {
                roles.put(r.id, new Role(r.id, r.name));
            }
        }
        legalUrl = dto.legalUrl;
        privacyUrl = dto.privacyUrl;

        String smgAfter = smgConfig(config);
        // With smgBefore "" on a first load, the result is USER_CONFIG even if the SMG values are
        // now set. With a stored URL, realm and client id and a different combined string after
        // the commit, it is SMG_CONFIG.
        ConfigChange change = !TextUtils.isEmpty(smgBefore) && !smgBefore.equals(smgAfter)
                ? ConfigChange.SMG_CONFIG : ConfigChange.USER_CONFIG;
        for (ConfigChangeListener l : listeners) {
            l.onConfigChanged(change);
        }
    }

    /**
     * Missing values count as "", so the three values can be compared as one string.
     */
    private static String smgConfig(MobileConfig config) {
        return config.getString(MobileConfig.Keys.SmgConfigServerUrl, "")
                + config.getString(MobileConfig.Keys.SmgConfigRealm, "")
                + config.getString(MobileConfig.Keys.SmgConfigMobileClientId, "");
    }

    private static void pending(MobileConfig config, MobileConfig.Keys key, String value) {
        if (value != null) {
            config.putPendingString(key, value);
        }
    }

    private static MobileConfig.Keys featureKey(String name) {
        if (name == null) {
            return null;
        }
        MobileConfig.Keys key = FEATURE_KEYS.get(name);
        return key != null ? key : keyNamed("Feature" + name);
    }

    private static MobileConfig.Keys keyNamed(String name) {
        for (MobileConfig.Keys k : MobileConfig.Keys.values()) {
            // Both sides are lowercased with Locale.ROOT, so "featurechat" matches FeatureChat
            // whatever the device language. Each call scans every key.
            if (k.name().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
                return k;
            }
        }
        return null;
    }

    /**
     * The legacy chat's event channel: the server's channel endpoint, polled with this device's
     * ticket by the signed-in user, publishing and subscribing to instant messages.
     */
    public ChatSettings getCredentials() {
        // The same one-element set serves both as the published capabilities and as the
        // subscriptions. The channel id is the user's address, and the device id is
        // ApiEndpoints.getUserName(). The settings are built fresh from current values on each
        // call.
        Set<String> im = Collections.singleton("im");
        return new ChatSettings(MobileConfig.getInstance().getUserAddress(),
                ApiEndpoints.getServerAddress() + "/api/eventchannel/v1", ApiEndpoints.getUserName(),
                ApiEndpoints.getTicket(), im, im);
    }

    public boolean isImEnabled() {
        return MobileConfig.getInstance().getBoolean(MobileConfig.Keys.ImEnabled, false);
    }

    public String getLegalUrl() {
        return legalUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public UserActivity getActivity(String id) {
        return id == null ? null : activities.get(id);
    }

    /**
     * This and getUserActivities return the map's live view, which changes on the next apply;
     * getActivityList returns a copy.
     */
    public Collection<UserActivity> getActivities() {
        return activities.values();
    }

    public Collection<UserActivity> getUserActivities() {
        return activities.values();
    }

    public ArrayList<UserActivity> getActivityList() {
        return new ArrayList<>(activities.values());
    }

    public Role getRole(String id) {
        return id == null ? null : roles.get(id);
    }

    public Role getRoleById(String id) {
        return getRole(id);
    }

    /**
     * Returns the first role in server order whose name is equal; TextUtils.equals also lets a
     * null name match a role with a null name.
     */
    public Role getRoleByName(String name) {
        for (Role role : roles.values()) {
            if (TextUtils.equals(role.getName(), name)) {
                return role;
            }
        }
        return null;
    }

    public DirectoryField getDirectoryField(String id) {
        return id == null ? null : directoryFields.get(id);
    }

    public Collection<Role> getRoles() {
        return roles.values();
    }

    public ArrayList<Role> getRoleList() {
        return new ArrayList<>(roles.values());
    }
}
