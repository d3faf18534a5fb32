/*
 * Holds one distribution group with its flags, its queue statistics, its roles and its agents, all
 * as Parcelable objects that can be passed between Android components. Each class's Parcel
 * constructor reads fields in exactly the order its writeToParcel writes them. The nested agent,
 * role and statistics objects are written and read through their own CREATOR or constructor.
 * Agents can be returned sorted case-insensitively by full name through an inner comparator.
 */
package com.evrizo.mobile.android.groups;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DistributionGroup implements Parcelable {
    private int id;
    private String name, type, domain;
    private boolean loggedIn, nightMode;
    private List<RoleDTO> roles;
    private List<AgentDTO> agents;
    /**
     * Starts as an all-zero object, so a group built with the no-arg constructor has non-null
     * statistics until setStatistics replaces them.
     */
    private StatisticsDTO statistics = new StatisticsDTO();

    public DistributionGroup() {}

    /**
     * The read order must match writeToParcel field for field: id, name, type, domain, the two
     * flag bytes, statistics, roles, then agents. Changing one side alone shifts every later
     * field.
     */
    protected DistributionGroup(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        domain = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        loggedIn = in.readByte() != 0;
        nightMode = in.readByte() != 0;
        statistics = in.readParcelable(StatisticsDTO.class.getClassLoader());
        roles = in.createTypedArrayList(RoleDTO.CREATOR);
        agents = in.createTypedArrayList(AgentDTO.CREATOR);
    }

    public List<AgentDTO> getAgents() {
        return agents;
    }

    public String getDomain() {
        return domain;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RoleDTO> getRoles() {
        return roles;
    }

    public StatisticsDTO getStatistics() {
        return statistics;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setAgents(List<AgentDTO> agents) {
        this.agents = agents;
    }

    /**
     * Sorts the stored list in place, so the order seen through getAgents changes as well. The
     * agents list must have been set before this is called.
     */
    public List<AgentDTO> getSortedAgents() {
        Collections.sort(agents, new AgentNameComparator());
        return agents;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(int id) {this.id = id;}

    public void setLoggedIn(boolean loggedIn) {this.loggedIn = loggedIn;}

    public void setName(String name) {
        this.name = name;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setRoles(List<RoleDTO> roles) {
        this.roles = roles;
    }

    public void setStatistics(StatisticsDTO statistics) {
        this.statistics = statistics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(domain);
        dest.writeByte((byte) (loggedIn ? 1 : 0));
        dest.writeByte((byte) (nightMode ? 1 : 0));
        dest.writeParcelable(statistics, flags);
        dest.writeTypedList(roles);
        dest.writeTypedList(agents);
    }

    public static class AgentDTO implements Parcelable {
        private String firstName;
        private String lastName;
        private boolean loggedIn;
        private int skillLevel;
        private String id;

        public AgentDTO() {}

        /**
         * The arrays are allocated before reading because readStringArray and readBooleanArray
         * fill an existing array. Their lengths, three and one, must match what writeToParcel
         * writes.
         */
        public AgentDTO(Parcel in) {
            String[] data = new String[3];
            in.readStringArray(data);
            id = data[0];
            firstName = data[1];
            lastName = data[2];
            boolean[] boolData = new boolean[1];
            in.readBooleanArray(boolData);
            loggedIn = boolData[0];
            skillLevel = in.readInt();
        }

        public static final Creator<AgentDTO> CREATOR = new Creator<AgentDTO>() {
            @Override
            public AgentDTO createFromParcel(Parcel in) {
                return new AgentDTO(in);
            }

            @Override
            public AgentDTO[] newArray(int size) {
                return new AgentDTO[size];
            }
        };

        public String getFirstName() {
            return firstName;
        }

        /**
         * Builds the name from whichever parts are non-empty. For example, "Ana" and "Li" give
         * "Ana Li", a missing first name with "Li" gives " Li" with a leading space, and both
         * empty give "".
         */
        public String getFullName() {
            String fullName = "";
            if (!TextUtils.isEmpty(firstName)) {
                fullName += firstName;
            }
            if (!TextUtils.isEmpty(lastName)) {
                fullName += " " + lastName;
            }

            return fullName;
        }

        public String getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public int getSkillLevel() {
            return skillLevel;
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        public void setSkillLevel(int skillLevel) {
            this.skillLevel = skillLevel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringArray(new String[] {id, firstName, lastName});
            dest.writeBooleanArray(new boolean[] {loggedIn});
            dest.writeInt(skillLevel);
        }

        /**
         * Two agents are equal only when id, first name, last name, skill level and login state
         * all match. Strings are compared with TextUtils.equals, so two null values count as
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof AgentDTO) {
                AgentDTO newAgent = (AgentDTO)o;
                if (!TextUtils.equals(id, newAgent.getId())) return false;
                if (!TextUtils.equals(firstName, newAgent.getFirstName())) return false;
                if (!TextUtils.equals(lastName, newAgent.getLastName())) return false;
                if (skillLevel != newAgent.getSkillLevel()) return false;
                if (loggedIn != newAgent.isLoggedIn()) return false;
                return true;
            } else {
                return false;
            }
        }
    }

    public static class RoleDTO implements Parcelable {
        private String type;

        public RoleDTO() {}

        /**
         * Reads the one string that writeToParcel writes.
         */
        protected RoleDTO(Parcel in) {
            type = in.readString();
        }

        public static final Creator<RoleDTO> CREATOR = new Creator<RoleDTO>() {
            @Override
            public RoleDTO createFromParcel(Parcel in) {
                return new RoleDTO(in);
            }

            @Override
            public RoleDTO[] newArray(int size) {
                return new RoleDTO[size];
            }
        };

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
        }
    }

    public static class StatisticsDTO implements Parcelable {
        private int loggedInAgents;
        private int freeAgents;
        private int callsInQueue;

        public StatisticsDTO() {}

        /**
         * Reads the three counts in the same order writeToParcel writes them: logged-in agents,
         * free agents, then calls in queue.
         */
        protected StatisticsDTO(Parcel in) {
            loggedInAgents = in.readInt();
            freeAgents = in.readInt();
            callsInQueue = in.readInt();
        }

        public static final Creator<StatisticsDTO> CREATOR = new Creator<StatisticsDTO>() {
            @Override
            public StatisticsDTO createFromParcel(Parcel in) {
                return new StatisticsDTO(in);
            }

            @Override
            public StatisticsDTO[] newArray(int size) {
                return new StatisticsDTO[size];
            }
        };

        public int getCallsInQueue() {
            return callsInQueue;
        }

        public int getFreeAgents() {
            return freeAgents;
        }

        public int getLoggedInAgents() {
            return loggedInAgents;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setCallsInQueue(int callsInQueue) {
            this.callsInQueue = callsInQueue;
        }

        public void setFreeAgents(int freeAgents) {
            this.freeAgents = freeAgents;
        }

        public void setLoggedInAgents(int loggedInAgents) {
            this.loggedInAgents = loggedInAgents;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(loggedInAgents);
            dest.writeInt(freeAgents);
            dest.writeInt(callsInQueue);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Creator<DistributionGroup> CREATOR = new Creator<DistributionGroup>() {
        @Override
        public DistributionGroup createFromParcel(Parcel in) {
            return new DistributionGroup(in);
        }

        @Override
        public DistributionGroup[] newArray(int size) {
            return new DistributionGroup[size];
        }
    };

    /**
     * Compares lowercased full names, so "bob" sorts after "Alice". An agent with only a last name
     * has a name that starts with a space, so it sorts before every name that starts with a
     * letter.
     */
    private class AgentNameComparator implements Comparator<AgentDTO> {
        @Override
        public int compare(AgentDTO a, AgentDTO b) {
            return a.getFullName().toLowerCase().compareTo(b.getFullName().toLowerCase());
        }
    }
}
