/*
 * A single entry in a group call log, with its numbers, durations, classification enums and
 * optional agent, forwarding and handled-status details. fromBundle rebuilds an item from an
 * Android Bundle. It maps stored ints to enums through each enum's fromInt and delegates the
 * nested bundles to ContactInfo and HandledStatusInfo. Each of the three enums pairs a constant
 * with a fixed int. Each one offers two lookups: by int, returning null on no match, and by name,
 * returning a default on no match.
 */
package com.evrizo.mobile.android.groups;

import android.os.Bundle;

import app.groups.ContactInfo;

public class GroupsLogItem {

    private long itemId;
    private int groupId, callCount, callDuration, queueDuration;
    /**
     * Values 0 to 2 are the stored form, so renumbering a constant changes how saved ints are read
     * back.
     */
    public enum GroupCallHandledStatus {
        UNHANDLED(0),
        INPROGRESS(1),
        HANDLED(2);

        private int _value;

        GroupCallHandledStatus(int val) {
            this._value = val;
        }

        public int getValue() {
            return _value;
        }

        /**
         * A linear search over the constants. An int with no match, such as 5, gives null rather
         * than a default.
         */
        public static GroupCallHandledStatus fromInt(int val) {
            GroupCallHandledStatus status = null;
            for (GroupCallHandledStatus item : GroupCallHandledStatus.values()) {
                if (item.getValue() == val) {
                    status = item;
                    break;
                }
            }
            return status;
        }

        /**
         * Name lookup is exact and case-sensitive, so "handled" falls back to UNHANDLED. A null
         * argument makes valueOf throw NullPointerException, which this method does not catch.
         */
        public static GroupCallHandledStatus stringToEnum(String val) {
            try {
                return GroupCallHandledStatus.valueOf(val);
            } catch (java.lang.IllegalArgumentException ex) {
                return UNHANDLED;	// When not defined, its Unhandled.
            }
        }
    }

    public enum GroupCallItemType {
        ALL(0),
        ANSWERED(1),
        FORWARDED(2),
        MISSED(3);

        private int _value;

        GroupCallItemType(int val) {
            this._value = val;
        }

        public int getValue() {
            return _value;
        }

        /**
         * Gives null for any int outside 0 to 3, unlike stringToEnum, which falls back to ALL.
         */
        public static GroupCallItemType fromInt(int val) {
            GroupCallItemType filter = null;
            for (GroupCallItemType item : GroupCallItemType.values()) {
                if (item.getValue() == val) {
                    filter = item;
                    break;
                }
            }
            return filter;
        }

        /**
         * Only IllegalArgumentException is caught, so a null name still throws.
         */
        public static GroupCallItemType stringToEnum(String val) {
            try {
                return GroupCallItemType.valueOf(val);
            } catch (java.lang.IllegalArgumentException ex) {
                return ALL;	// When not defined, its ALL.
            }
        }
    }

    public enum GroupCallForwardReason {
        NONE(0),
        OVERFLOW(1),
        NO_AGENTS(2),
        NIGHTMODE(3),
        QUEUE_CLOSED(4);

        private int _value;

        GroupCallForwardReason(int val) {
            this._value = val;
        }

        public int getValue() {
            return _value;
        }

        /**
         * Gives null for ints outside 0 to 4.
         */
        public static GroupCallForwardReason fromInt(int val) {
            GroupCallForwardReason filter = null;
            for (GroupCallForwardReason item : GroupCallForwardReason.values()) {
                if (item.getValue() == val) {
                    filter = item;
                    break;
                }
            }
            return filter;
        }

        /**
         * An unknown name such as "BUSY" gives NONE, while null still throws NullPointerException
         * from valueOf.
         */
        public static GroupCallForwardReason stringToEnum(String val) {
            try {
                return GroupCallForwardReason.valueOf(val);
            } catch (java.lang.IllegalArgumentException ex) {
                return NONE;	// When not defined, its NONE.
            }
        }
    }

    /**
     * Both enum fields start as null, and they stay null when set through fromInt with an unknown
     * code.
     */
    private GroupCallItemType itemType = null;
    private GroupCallForwardReason forwardReason = null;
    private String startTime, callMetaData, diversionNumber,
            callerNumber;
    private boolean noteIncluded;
    private ContactInfo agent, forwardedTo;
    private HandledStatusInfo handledStatus;

    /**
     * A missing number key reads as 0, so itemType becomes ALL and forwardReason becomes NONE.
     * Missing strings stay null.
     */
    public static GroupsLogItem fromBundle(Bundle bundle) {
        GroupsLogItem groupsLogItem = new GroupsLogItem();

        groupsLogItem.itemId = bundle.getLong("itemId");
        groupsLogItem.groupId = bundle.getInt("groupId");
        groupsLogItem.callCount = bundle.getInt("callCount");
        groupsLogItem.itemType = GroupCallItemType.fromInt(bundle.getInt("itemType"));
        groupsLogItem.forwardReason = GroupCallForwardReason.fromInt(bundle.getInt("forwardReason"));
        groupsLogItem.startTime = bundle.getString("startTime");
        groupsLogItem.callDuration = bundle.getInt("callDuration");
        groupsLogItem.queueDuration = bundle.getInt("queueDuration");
        groupsLogItem.callMetaData = bundle.getString("callMetaData");
        groupsLogItem.diversionNumber = bundle.getString("diversionNumber");
        groupsLogItem.callerNumber = bundle.getString("callerNumber");
        groupsLogItem.noteIncluded = bundle.getBoolean("noteIncluded");

        // The nested bundles are optional: when one is absent, the matching field keeps its null
        // default.
        Bundle agentBundle = bundle.getBundle("agent");
        if (agentBundle != null) {
            groupsLogItem.agent = ContactInfo.fromBundle(agentBundle);
        }

        Bundle forwardedToBundle = bundle.getBundle("forwardedTo");
        if (forwardedToBundle != null) {
            groupsLogItem.forwardedTo = ContactInfo.fromBundle(forwardedToBundle);
        }

        Bundle handledStatusBundle = bundle.getBundle("handledStatus");
        if (handledStatusBundle != null) {
            groupsLogItem.handledStatus = HandledStatusInfo.fromBundle(handledStatusBundle);
        }
        return groupsLogItem;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemType(GroupCallItemType itemType) {
        this.itemType = itemType;
    }

    public void setNoteIncluded(boolean noteIncluded) {
        this.noteIncluded = noteIncluded;
    }

    public void setQueueDuration(int queueDuration) {
        this.queueDuration = queueDuration;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public ContactInfo getAgent() {
        return agent;
    }

    public int getCallCount() {
        return callCount;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public String getCallMetaData() {
        return callMetaData;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getDiversionNumber() {
        return diversionNumber;
    }

    public GroupCallForwardReason getForwardReason() {
        return forwardReason;
    }

    public ContactInfo getForwardedTo() {
        return forwardedTo;
    }

    public int getGroupId() {
        return groupId;
    }

    public HandledStatusInfo getHandledStatus() {
        return handledStatus;
    }

    public long getItemId() {
        return itemId;
    }

    public GroupCallItemType getItemType() {
        return itemType;
    }

    public int getQueueDuration() {
        return queueDuration;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isNoteIncluded() {
        return noteIncluded;
    }

    public void setAgent(ContactInfo agent) {
        this.agent = agent;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallMetaData(String callMetaData) {
        this.callMetaData = callMetaData;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public void setDiversionNumber(String diversionNumber) {
        this.diversionNumber = diversionNumber;
    }

    public void setForwardReason(GroupCallForwardReason forwardReason) {
        this.forwardReason = forwardReason;
    }

    public void setForwardedTo(ContactInfo forwardedTo) {
        this.forwardedTo = forwardedTo;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHandledStatus(HandledStatusInfo handledStatus) {
        this.handledStatus = handledStatus;
    }
}
