/*
 * Holds the signed-in user's distribution-group context and the call-log counters from the last
 * server reply. setUserInfo supplies the user id and domain. setGroupContext or setGroups supplies
 * the groups and agents. The URL builders put the user id after the distribution-group base URL,
 * so setUserInfo is expected to run before them. parseCallLog turns a reply into GroupsLogItem
 * objects through parseLogItem and updates the counters that the getters return. The role checks
 * compare the stored groups and agents with the SIP address from getSipAddress.
 */
package com.evrizo.mobile.android.groups;

import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.groups.ContactInfo;

import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.groups.GroupsLogItem.GroupCallForwardReason;
import com.evrizo.mobile.android.groups.GroupsLogItem.GroupCallHandledStatus;
import com.evrizo.mobile.android.groups.GroupsLogItem.GroupCallItemType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsStateHolder {

    private boolean flushCache = false;
    /**
     * Stays -1 before any reply and after a reply without hintCount.
     */
    private int hintCount = -1;
    /**
     * The three call counts start at 0 and become -1 after a reply that omits them.
     */
    private int callCountAnswered;
    private int callCountForwarded;
    private int callCountMissed;
    private ArrayList<DistributionGroup> groups = null;
    private ArrayList<DistributionGroup.AgentDTO> agents = null;
    /**
     * A value of -1 means there is no single-group context; when it is set, isSupervisor and
     * isAgentInGroup use the agents list instead of groups.
     */
    private int groupId = -1;
    private String defaultGroupName;
    private String tenantId = null;
    private String domain = null;
    private String userId = null;
    private String deviceId = null;

    /**
     * Builds base/userId/calllog/assigned[/groupId][?olderThan=..][&limit=..], where -1 leaves out
     * that part. For example, groupId 7, limit 20 and olderThanItemId -1 give
     * .../calllog/assigned/7?limit=20. Returns null when ApiEndpoints has no base URL.
     */
    public String buildAssignedCallLogUrl(int groupId, int limit, long olderThanItemId) {
        Uri baseUrl = ApiEndpoints.getDistGroupUrl();
        if (baseUrl == null) {
            return null;
        }

        Uri.Builder url = baseUrl.buildUpon();
        url.appendPath(this.userId);
        url.appendPath("calllog");
        url.appendPath("assigned");

        if (groupId != -1) {
            url.appendPath(groupId + "");
        }

        if(olderThanItemId != -1) {
            url.appendQueryParameter("olderThan", olderThanItemId + "");
        }

        if(limit != -1) {
            url.appendQueryParameter("limit", limit + "");
        }
        return url.build().toString();

    }
    /**
     * Same layout as the assigned variant but without the assigned segment, plus optional
     * callerNumber and itemType query parameters.
     */
    public String buildCallLogUrl(int groupId, int limit, long olderThanItemId,
                                  GroupCallItemType filterCallItemType,
                                  boolean filterCallItemTypePrepared, String searchCallerNumber) {
        Uri baseUrl = ApiEndpoints.getDistGroupUrl();
        if (baseUrl == null) {
            return null;
        }

        Uri.Builder url = baseUrl.buildUpon();
        url.appendPath(this.userId);
        url.appendPath("calllog");

        if (groupId != -1) {
            url.appendPath(groupId + "");
        }

        if (!TextUtils.isEmpty(searchCallerNumber)) {
            url.appendQueryParameter("callerNumber", searchCallerNumber);
        }

        // The type filter is sent, as the enum name, only when the caller marks it prepared and it
        // is not ALL, so ALL means no filtering.
        if (filterCallItemTypePrepared && filterCallItemType != GroupCallItemType.ALL) {
            url.appendQueryParameter("itemType", filterCallItemType.name());
        }

        if(olderThanItemId != -1) {
            url.appendQueryParameter("olderThan", olderThanItemId + "");
        }

        if(limit != -1) {
            url.appendQueryParameter("limit", limit + "");
        }
        return url.build().toString();
    }

    /**
     * For an assigned call the first segment is the given group id string instead of the user id,
     * giving base/groupId/calllog/itemId; an itemId of -1 drops the last segment.
     */
    public String buildCallItemUrl(long itemId, String groupId, boolean isAssignedCall) {
        Uri baseUrl = ApiEndpoints.getDistGroupUrl();
        if (baseUrl == null) {
            return null;
        }

        Uri.Builder url = baseUrl.buildUpon();
        if(isAssignedCall){
            url.appendPath(groupId);
        } else {
            url.appendPath(this.userId);
        }

        url.appendPath("calllog");

        if (itemId != -1) {
            url.appendPath(itemId + "");
        }
        return url.build().toString();
    }

    /**
     * Does nothing when activity is null or the number is empty.
     */
    public void dialNumber(AppCompatActivity activity, String number) {
        if (activity != null && !TextUtils.isEmpty(number)) {
            EvrizoCallsManager.getInstance().makeCall(number, activity, null, null);
        }
    }

    /**
     * Returns the first agent whose id equals sipAddress, or null when there is no match or the
     * list is null.
     */
    public DistributionGroup.AgentDTO findAgent(String sipAddress, ArrayList<DistributionGroup.AgentDTO> agents) {
        if(agents == null) {
            return null;
        }

        for (DistributionGroup.AgentDTO agent : agents) {
            if(agent.getId().equals(sipAddress)) {
                return agent;
            }
        }

        return null;
    }

    /**
     * When groupId matches the stored context id, only the stored agents list is consulted, so a
     * null list gives null even if groups holds that group. Otherwise the group list is searched
     * and the group's agents are cast to ArrayList.
     */
    public ArrayList<DistributionGroup.AgentDTO> getAgentsForGroup(int groupId) {
        if(this.groupId != -1 && this.groupId == groupId) {
            if (agents != null) {
                return agents;
            }
        }
        else if(this.groups != null){
            for (DistributionGroup group : groups) {
                if(group.getId() == groupId) {
                    return (ArrayList<DistributionGroup.AgentDTO>) group.getAgents();
                }
            }
        }
        return null;
    }

    public int getCallCountAnswered() {
        return callCountAnswered;
    }

    public int getCallCountForwarded() {
        return callCountForwarded;
    }

    public DistributionGroup findGroupById(int groupId) {
        DistributionGroup distGroup = null;
        if(this.groups != null) {
            for (int i = 0; i < this.groups.size(); i++) {

                distGroup = this.groups.get(i);

                if(distGroup.getId() == groupId) {
                    return distGroup;
                }
            }
        }
        return null;
    }

    /**
     * Without a group list, defaultGroupName answers only for the stored context id. With a list,
     * the name comes only from the list, even for that id.
     */
    public String getGroupName(int groupId) {
        if(groups == null) {
            if (groupId == this.groupId) {
                return defaultGroupName;
            }
            return null;
        }

        for (int i = 0; i < groups.size(); i++) {
            DistributionGroup distGroup = groups.get(i);

            if(distGroup.getId() == groupId) {
                return distGroup.getName();
            }
        }
        return null;
    }

    public int getHintCount() {
        return hintCount;
    }

    public int getCallCountMissed() {
        return callCountMissed;
    }

    /**
     * Joins user id and domain, so "u1" and "host" give "u1@host". Returns null if either part is
     * null or empty.
     */
    public String getSipAddress() {
        if (TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(domain)) {
            return null;
        }
        return this.userId + "@" + domain;
    }

    /**
     * Replaces all four context values together; a groupId of -1 sends the role checks back to the
     * groups list.
     */
    public void setGroupContext(int groupId, ArrayList<DistributionGroup> distributionGroups,
                                ArrayList<DistributionGroup.AgentDTO> agents, String defaultGroupName ) {
        this.groupId = groupId;
        this.groups = distributionGroups;
        this.agents = agents;
        this.defaultGroupName = defaultGroupName;
    }

    /**
     * In single-group context the argument is ignored, and the result is true when the SIP address
     * matches a stored agent id. Otherwise the result is true when the matching group has any role
     * whose lowercased type is "agent".
     */
    public boolean isAgentInGroup(int groupId) {

        if(this.groupId != -1) {
            if (agents != null) {
                for (DistributionGroup.AgentDTO agent : agents) {
                    if(agent.getId().equals(getSipAddress())) {
                        return true;
                    }
                }
            }

        } else if(groups != null) {
            DistributionGroup distGroup = findGroupById(groupId);

            if(distGroup != null) {
                for (DistributionGroup.RoleDTO role : distGroup.getRoles()) {
                    if ("agent".equals(role.getType().toLowerCase())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the handled status names an agent whose id equals the user's SIP address. A
     * null item, status or agent gives false.
     */
    public boolean isHandledByMe(GroupsLogItem logItem) {
        if(logItem == null) {
            return false;
        }

        HandledStatusInfo handledStatus = logItem.getHandledStatus();
        if(handledStatus != null) {
            ContactInfo agent = handledStatus.getAgent();
            if (agent != null && agent.getId().equals(getSipAddress())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any single-group context counts as supervisor whatever the argument. Otherwise the matching
     * group needs a "supervisor" role, compared case-insensitively.
     */
    public boolean isSupervisor(int groupId) {

        if(this.groupId != -1) {
            return true;
        }

        if(groups != null) {
            DistributionGroup distGroup = findGroupById(groupId);

            if(distGroup != null) {
                for (DistributionGroup.RoleDTO role : distGroup.getRoles()) {
                    if ("supervisor".equalsIgnoreCase(role.getType())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The counters are overwritten before items are read, so the getters reflect this reply even
     * if no item parses. Null input returns null; a missing callLogItem array returns an empty
     * list.
     */
    public ArrayList<GroupsLogItem> parseCallLog(JSONObject jsonObject) {

        if(jsonObject == null) {
            return null;
        }
        jsonObject.optString("generatedAt", null);

        flushCache = jsonObject.optBoolean("flushCache", false);
        hintCount = jsonObject.optInt("hintCount", -1);
        callCountAnswered = jsonObject.optInt("callCountAnswered", -1);
        callCountForwarded = jsonObject.optInt("callCountForwarded", -1);
        callCountMissed = jsonObject.optInt("callCountMissed", -1);

        ArrayList<GroupsLogItem> logItems = new ArrayList<>();

        JSONArray jsonArray = jsonObject.optJSONArray("callLogItem");

        if (jsonArray != null) {
            for(int i=0; i< jsonArray.length(); i++) {
                // An entry that is not a JSON object is printed and skipped, so the list can be
                // shorter than the array.
                try {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    GroupsLogItem logItem = parseLogItem(jsonObj);
                    logItems.add(logItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return logItems;
    }

    /**
     * When fields are missing, the ids and call count default to -1, the durations to 0, and the
     * strings and nested objects to null.
     */
    public GroupsLogItem parseLogItem(JSONObject jsonObject) {
        if(jsonObject == null) {
            return null;
        }

        GroupsLogItem  logItem = new GroupsLogItem();
        logItem.setItemId(jsonObject.optLong("itemId", -1));
        logItem.setGroupId(jsonObject.optInt("groupId", -1));
        logItem.setCallCount(jsonObject.optInt("callCount", -1));

        // Without a fallback, optString returns "" for a missing key, so the isEmpty test is what
        // maps an absent type to null.
        String val = jsonObject.optString("itemType");
        GroupCallItemType grpType = val != null && !val.isEmpty() ? GroupCallItemType.stringToEnum(val) : null;
        logItem.setItemType(grpType);

        val = jsonObject.optString("forwardReason");
        GroupCallForwardReason forwardReason = (val != null && !val.isEmpty()) ? GroupCallForwardReason.stringToEnum(val) : null;
        logItem.setForwardReason(forwardReason);
        logItem.setStartTime(jsonObject.optString("startTime", null));
        logItem.setCallDuration(jsonObject.optInt("callDuration", 0));
        logItem.setQueueDuration(jsonObject.optInt("queueDuration", 0));
        logItem.setCallMetaData(jsonObject.optString("callMetaData", null));
        logItem.setDiversionNumber(jsonObject.optString("diversionNumber", null));
        logItem.setCallerNumber(jsonObject.optString("callerNumber", null));
        logItem.setNoteIncluded(jsonObject.optBoolean("noteIncluded", false));

        ContactInfo contactInfo = null;
        JSONObject obj = jsonObject.optJSONObject("agent");
        if(obj != null) {
            contactInfo = new ContactInfo();
            contactInfo.setId(obj.optString("id", null));
            contactInfo.setName(obj.optString("name", null));
            contactInfo.setNumber(obj.optString("number", null));
        }

        logItem.setAgent(contactInfo);

        contactInfo = null;
        // forwardedTo is read like agent but also carries a contact field.
        obj = jsonObject.optJSONObject("forwardedTo");
        if(obj != null) {
            contactInfo = new ContactInfo();
            contactInfo.setId(obj.optString("id", null));
            contactInfo.setName(obj.optString("name", null));
            contactInfo.setNumber(obj.optString("number", null));
            contactInfo.setContact(obj.optString("contact", null));
        }

        logItem.setForwardedTo(contactInfo);
        HandledStatusInfo handledStatusInfo = null;
        obj = jsonObject.optJSONObject("handledStatus");

        if(obj != null) {
            handledStatusInfo = new HandledStatusInfo();
            val = obj.optString("state");
            GroupCallHandledStatus handlerStatus = (val != null && !val.isEmpty()) ? GroupCallHandledStatus.stringToEnum(val) : null;
            handledStatusInfo.setState(handlerStatus);

            // This agent's id comes from userId, not id, and isHandledByMe compares it with the
            // SIP address.
            JSONObject jobj = obj.optJSONObject("agent");
            ContactInfo ci = null;
            if (jobj != null) {
                ci = new ContactInfo();
                ci.setId(jobj.optString("userId", null));
                ci.setName(jobj.optString("name", null));
                ci.setNumber(jobj.optString("number", null));
            }

            val = obj.optString("timeStamp", null);
            String note = obj.optString("note", null);
            handledStatusInfo.setAgent(ci);
            handledStatusInfo.setTimeStamp(val);
            handledStatusInfo.setNote(note);
        }

        logItem.setHandledStatus(handledStatusInfo);
        return logItem;
    }

    public void setGroups(ArrayList<DistributionGroup> groups) {
        this.groups = groups;
    }

    /**
     * userId and domain feed getSipAddress and the URL paths.
     */
    public void setUserInfo(String tenantId, String domain, String userId, String deviceId) {
        this.tenantId = tenantId;
        this.domain = domain;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    /**
     * Hides items from groups where the user is not an agent, and answered or forwarded items. The
     * rest show when unassigned or assigned to this user. For example, a MISSED item with no agent
     * in the user's group is shown.
     */
    public boolean shouldShowItem(GroupsLogItem item) {
        boolean agentInGroup = isAgentInGroup(item.getGroupId());

        if(!agentInGroup) {
            return false;
        }

        if(item.getItemType() == GroupCallItemType.ANSWERED ||
                item.getItemType() == GroupCallItemType.FORWARDED) {
            return false;
        }
        return  item.getAgent() == null || item.getAgent().getId().equals(getSipAddress());
    }
}
