/*
 * Turns JSON text into DistributionGroup objects. parseGroups finds the groups array and hands
 * each element to parseGroup as re-serialized text. parseGroup fills the group's fields, its
 * statistics, its roles and its agents, with parseAgent building each agent. Missing keys are
 * replaced by fixed defaults rather than rejected.
 */
package com.evrizo.mobile.android.groups;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionGroupParser {
    /**
     * These key names must match the JSON field names exactly, and lookups are case-sensitive.
     * typeKey and isLoggedInKey are used at both group level and nested level.
     */
    private String rootKey = "acdAttendantGroups";
    private String groupsKey = "groups";
    private String groupKey = "groupDTO";
    private String idKey = "id";
    private String nameKey = "name";
    private String typeKey = "type";
    private String domainKey = "domain";
    private String isLoggedInKey = "isLoggedIn";
    private String isNightModeKey = "isNightMode";
    private String statisticKey = "statistic";
    private String numberOfLoggedInAgentsKey = "numberOfLoggedInAgents";
    private String numberOfFreeAgentsKey = "numberOfFreeAgents";
    private String numberOfCallsInQueueKey = "numberOfCallsInQueue";
    private String rolesKey = "roles";
    private String roleKey = "roleDTO";
    private String agentsKey = "agents";
    private String agentKey = "agentDTO";
    private String firstNameKey = "firstName";
    private String lastNameKey = "lastName";
    private String skillLevelKey = "skillLevel";

    /**
     * Missing fields get defaults: an empty string for the id and the names, -1 for skill level
     * and false for login state.
     */
    private DistributionGroup.AgentDTO parseAgent(JSONObject jsonObject) {
        DistributionGroup.AgentDTO agent = new DistributionGroup.AgentDTO();

        agent.setId(jsonObject.optString(idKey, ""));
        agent.setFirstName(jsonObject.optString(firstNameKey, ""));
        agent.setLastName(jsonObject.optString(lastNameKey, ""));
        agent.setSkillLevel(jsonObject.optInt(skillLevelKey, -1));
        agent.setLoggedIn(jsonObject.optBoolean(isLoggedInKey, false));

        return agent;
    }

    /**
     * Malformed JSON throws a JSONException. A JSONException can also come from
     * parseGroup for bad role or agent entries.
     */
    public List<DistributionGroup> parseGroups(String jsonString) throws JSONException {
        List<DistributionGroup> groups = new ArrayList<DistributionGroup>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw e;
        }

        // Two shapes are accepted, {"acdAttendantGroups":{"groups":[...]}} and a top-level
        // {"groups":[...]}. When the root object is present but has no groups array, the result is
        // an empty list with no fallback to the top level.
        if (jsonObject != null) {
            JSONObject rootObject = jsonObject.optJSONObject(rootKey);
            if (rootObject != null) {
                JSONArray groupsArray = rootObject.optJSONArray(groupsKey);
                if (groupsArray != null) {
                    for (int i = 0; i < groupsArray.length(); i++) {
                        // Each element is expected to be a JSON object. It is turned back into
                        // text because parseGroup takes a string.
                        String string = groupsArray.optJSONObject(i).toString();
                        groups.add(parseGroup(string));
                    }
                }
            } else {
                JSONArray groupsArray = jsonObject.optJSONArray(groupsKey);
                if (groupsArray != null) {
                    for (int i = 0; i < groupsArray.length(); i++) {
                        String string = groupsArray.optJSONObject(i).toString();
                        groups.add(parseGroup(string));
                    }
                }
            }
        }

        return groups;
    }

    public DistributionGroup parseGroup(String string) throws JSONException {
        JSONObject jsonObject = null;
        // Unlike parseGroups, a parse error is swallowed here. The result is then a bare group
        // with id 0, null name, null roles and agents, and zeroed statistics.
        try {
            jsonObject = new JSONObject(string);
        } catch (JSONException e) {}

        DistributionGroup group = new DistributionGroup();

        if (jsonObject != null) {
            // An id of -1 marks a group object that has no id key, as distinct from 0 for text
            // that failed to parse.
            group.setId(jsonObject.optInt(idKey, -1));
            group.setName(jsonObject.optString(nameKey, ""));
            group.setType(jsonObject.optString(typeKey, ""));
            group.setDomain(jsonObject.optString(domainKey, ""));
            group.setLoggedIn(jsonObject.optBoolean(isLoggedInKey, false));
            group.setNightMode(jsonObject.optBoolean(isNightModeKey, false));

            // Statistics are replaced only when the object exists. Inside it, each missing count
            // becomes -1, while a missing object keeps the all-zero default.
            JSONObject statisticObject = jsonObject.optJSONObject(statisticKey);
            if (statisticObject != null) {
                DistributionGroup.StatisticsDTO statistics = new DistributionGroup.StatisticsDTO();
                statistics.setLoggedInAgents(statisticObject.optInt(numberOfLoggedInAgentsKey, -1));
                statistics.setFreeAgents(statisticObject.optInt(numberOfFreeAgentsKey, -1));
                statistics.setCallsInQueue(statisticObject.optInt(numberOfCallsInQueueKey, -1));
                group.setStatistics(statistics);
            }

            // Roles may arrive as an array or as a single object under the same key. Either way
            // the group gets a list, which may be empty.
            JSONArray rolesArray = jsonObject.optJSONArray(rolesKey);
            List<DistributionGroup.RoleDTO> roles = new ArrayList<DistributionGroup.RoleDTO>();
            if (rolesArray != null) {
                for (int i = 0; i < rolesArray.length(); i++) {
                    // getJSONObject throws a JSONException for a non-object element, and that
                    // exception leaves the method through its throws clause.
                    JSONObject roleObject = rolesArray.getJSONObject(i);
                    if (roleObject != null) {
                        DistributionGroup.RoleDTO role = new DistributionGroup.RoleDTO();
                        role.setType(roleObject.optString(typeKey, ""));
                        roles.add(role);
                    }
                }

                group.setRoles(roles);
            } else {
                JSONObject roleObject = jsonObject.optJSONObject(rolesKey);
                if (roleObject != null) {
                    DistributionGroup.RoleDTO role = new DistributionGroup.RoleDTO();
                    role.setType(roleObject.optString(typeKey, ""));
                    roles.add(role);
                }

                group.setRoles(roles);
            }

            // Agents follow the same array-or-single-object rule as roles, and setAgents always
            // receives a list, possibly an empty one.
            JSONArray agentsArray = jsonObject.optJSONArray(agentsKey);
            List<DistributionGroup.AgentDTO> agents = new ArrayList<DistributionGroup.AgentDTO>();
            if (agentsArray != null) {
                for (int i = 0; i < agentsArray.length(); i++) {
                    JSONObject agentObject = agentsArray.getJSONObject(i);
                    if (agentObject != null) {
                        agents.add(parseAgent(agentObject));
                    }
                }
            } else {
                JSONObject agentObject = jsonObject.optJSONObject(agentsKey);
                if (agentObject != null) {
                    agents.add(parseAgent(agentObject));
                }
            }

            group.setAgents(agents);
        }

        return group;
    }
}
