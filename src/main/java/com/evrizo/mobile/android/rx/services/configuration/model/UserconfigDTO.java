/*
 * Gson-mapped model of a user configuration response: server version, phone number, display name,
 * user id, domain, expiry values, legal and privacy links, feature flags, emergency numbers, a
 * call control prefix and a nested userconfig block. Each field is filled from the JSON key in its
 * @SerializedName. Wrapper classes such as FeaturesDTO, AnswerPlacesDTO, FieldsDTO and RolesDTO
 * each hold one list under a singular key, so every JSON array sits one object deeper than the
 * field that reaches it.
 */
package com.evrizo.mobile.android.rx.services.configuration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserconfigDTO {
    @SerializedName("serverVersion")
    public String serverVersion;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("displayName")
    public String displayName;
    /**
     * Expiry values arrive as strings and nothing in this model parses them.
     */
    @SerializedName("expiry")
    public ExpiryDTO expiryDTO;
    @SerializedName("legalUrl")
    public String legalUrl;
    @SerializedName("privacyUrl")
    public String privacyUrl;
    @SerializedName("features")
    public FeaturesDTO featuresDTO;
    @SerializedName("userconfig")
    public UserConfig userConfig;
    /**
     * The JSON key contains a hyphen, so the annotation is required, and the numbers are kept as a
     * list of strings.
     */
    @SerializedName("emergency-number")
    public List<String> emergencyNumber;
    @SerializedName("callControlPrefix")
    public String callControlPrefix;
    @SerializedName("domain")
    public String domain;
    @SerializedName("userId")
    public String userId;

    public class ExpiryDTO {
        @SerializedName("homeInterval")
        public String homeInterval;
        @SerializedName("roamingInterval")
        public String roamingInterval;
        @SerializedName("downloadDate")
        public String downloadDate;
    }

    public class FeaturesDTO {
        @SerializedName("feature")
        public List<FeatureDTO> featureDTOS;
    }

    /**
     * A feature has an enabled flag plus an optional string value; when the JSON has no enabled
     * key, the boolean keeps its default of false.
     */
    public class FeatureDTO {
        @SerializedName("name")
        public String name;
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("value")
        public String value;
    }

    /**
     * Nested userconfig block; its activities reuse ActivitiesDTO from this package, and the
     * topics, call routing and SMS flags are read from hyphenated keys.
     */
    public class UserConfig {
        @SerializedName("answerplaces")
        public AnswerPlacesDTO answerPlacesDTO;
        @SerializedName("fields")
        public FieldsDTO fieldsDTO;
        @SerializedName("defaultPresenceState")
        public String defaultPresenceState;
        @SerializedName("roles")
        public RolesDTO rolesDTO;
        /**
         * Paired with defaultPresenceState above; a missing key leaves this flag false.
         */
        @SerializedName("fallbackToDefaultPresenceState")
        public boolean fallbackToDefaultPresenceState;
        @SerializedName("activities")
        public ActivitiesDTO activitiesDTO;
        @SerializedName("topics-enabled")
        public boolean topicsEnabled;
        @SerializedName("callrouting-enabled")
        public boolean callroutingEnabled;
        @SerializedName("sms-allowed")
        public boolean smsAllowed;
    }

    public class AnswerPlacesDTO {
        @SerializedName("answerplace")
        public List<AnswerPlaceDTO> answerPlaceDTOS;
    }

    public class AnswerPlaceDTO {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }

    public class FieldsDTO {
        @SerializedName("field")
        public List<FieldDTO> fieldDTOS;
    }

    public class FieldDTO {
        @SerializedName("id")
        public String id;
        @SerializedName("label")
        public String label;
    }

    /**
     * Wraps the JSON "role" array, so roles are reached through rolesDTO.roleDTOList.
     */
    public class RolesDTO {
        @SerializedName("role")
        public List<RoleDTO> roleDTOList;
    }

    public class RoleDTO {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("stateName")
        public String stateName;
    }

}
